/*
 * Accepts every value, including null, and has no error codes; it is the inner validator that
 * RegexValidator wraps.
 */
package com.prilato.util.validator;

public class EmptyValidator<T> implements Validator<T> {

    @Override
    public final boolean isValid(T t) {
        return true;
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {};
    }

}
