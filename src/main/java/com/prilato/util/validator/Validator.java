/*
 * Package-private contract: a yes-or-no check plus the error codes that the validator can report.
 */
package com.prilato.util.validator;

interface Validator<T> {
    boolean isValid(T toBeValidated);
    ValidatorError[] getErrors();
}
