/*
 * Wraps another validator and passes both calls straight to it; subclasses override isValid or
 * getErrors to add their own checks. Its package-private constructor limits construction to this
 * package.
 */
package com.prilato.util.validator;

public class ValidatorDecorator<T> implements Validator<T> {

    private final Validator<T> mDecoratedValidator;

    ValidatorDecorator(Validator<T> decoratedValidator) {
        mDecoratedValidator = decoratedValidator;
    }

    final Validator<T> getDecoratedValidator() {
        return mDecoratedValidator;
    }

    @Override
    public boolean isValid(T toBeValidated) {
        return getDecoratedValidator().isValid(toBeValidated);
    }

    @Override
    public ValidatorError[] getErrors() {
        return getDecoratedValidator().getErrors();
    }

}
