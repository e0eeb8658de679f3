/*
 * Accepts a security number of three or four characters by length alone, so "12a" passes as well
 * as "1234"; "12345" fails.
 */
package com.prilato.util.validator;

public class SecurityNumberValidator extends RegexValidator {

    private static final String SECURITY_NUMBER_REGEX = "^.{3,4}";

    public SecurityNumberValidator() {
        super(SECURITY_NUMBER_REGEX);
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {SecurityNumberValidatorError.SECURITY_NUMBER_INVALID};
    }

    public enum SecurityNumberValidatorError implements ValidatorError {
        SECURITY_NUMBER_INVALID
    }

}
