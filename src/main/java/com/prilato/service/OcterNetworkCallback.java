/*
 * Receives either one result or a bare error from an asynchronous request.
 */
package com.prilato.service;

public interface OcterNetworkCallback<T> {

    public void onResult(T entity);

    public void onError();
}
