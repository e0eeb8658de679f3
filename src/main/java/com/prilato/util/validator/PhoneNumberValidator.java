/*
 * Accepts exactly ten or eleven characters of any kind, not only digits: "0123456789" and
 * "012-345-678" both pass, while "+441234567890" fails.
 */
package com.prilato.util.validator;

public class PhoneNumberValidator extends RegexValidator {

    private static final String PHONE_NUMBER_REGEX = "^.{10,11}";

    public PhoneNumberValidator() {
        super(PHONE_NUMBER_REGEX);
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {PhoneNumberValidatorError.PHONE_NUMBER_INVALID};
    }

    public enum PhoneNumberValidatorError implements ValidatorError {
        PHONE_NUMBER_INVALID
    }

}
