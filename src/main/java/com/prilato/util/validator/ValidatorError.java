/*
 * Empty marker type implemented by each validator's nested error enum, so getErrors can return
 * them together.
 */
package com.prilato.util.validator;

public interface ValidatorError {

}
