package com.prilato.datatypes.order;

/**
 * The caller ignores the body and counts any 2xx as enabled, so no member is read.
 */
public class ProductEnabledForCheckoutResponse {
}
