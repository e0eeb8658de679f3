/*
 * Accepts a town name of three or more characters and reports only TOWN_INVALID; "Ely" passes,
 * "Ab" fails.
 */
package com.prilato.util.validator;

public class TownValidator extends RegexValidator {

    private static final String TOWN_REGEX = "^.{3,}";

    public TownValidator() {
        super(TOWN_REGEX);
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {TownValidatorError.TOWN_INVALID};
    }

    public enum TownValidatorError implements ValidatorError {
        TOWN_INVALID
    }

}
