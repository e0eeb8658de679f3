/*
 * Accepts a full name of at least five characters of any kind, and reports only
 * NAME_REGEX_INVALID; "Jo Li" passes, "Jo" fails.
 */
package com.prilato.util.validator;

public class FullNameValidator extends RegexValidator {

    private static final String FULL_NAME_REGEX = "^.{5,}";

    public FullNameValidator() {
        super(FULL_NAME_REGEX);
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {FullNameValidatorError.NAME_REGEX_INVALID};
    }

    public enum FullNameValidatorError implements ValidatorError {
        NAME_REGEX_INVALID
    }

}
