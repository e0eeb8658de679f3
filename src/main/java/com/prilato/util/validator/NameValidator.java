/*
 * Accepts a name of two or more characters, none of them a line terminator; getErrors replaces the
 * inherited list with NAME_REGEX_INVALID alone.
 */
package com.prilato.util.validator;

public class NameValidator extends RegexValidator {

    private static final String NAME_REGEX = "^.{2,}";

    public NameValidator() {
        super(NAME_REGEX);
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {NameValidatorError.NAME_REGEX_INVALID};
    }

    public enum NameValidatorError implements ValidatorError {
        NAME_REGEX_INVALID
    }

}
