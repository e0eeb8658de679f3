/*
 * Accepts a password of six or more characters of any kind, with no required character classes, so
 * "aaaaaa" passes and "abc12" fails.
 */
package com.prilato.util.validator;

public class PasswordValidator extends RegexValidator {

    private static final String PASSWORD_REGEX = "^.{6,}";

    public PasswordValidator() {
        super(PASSWORD_REGEX);
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {PasswordValidatorError.PASSWORD_INVALID};
    }

    public enum PasswordValidatorError implements ValidatorError {
        PASSWORD_INVALID
    }

}
