/*
 * Accepts an address line of five or more characters, and gives only ADDRESS_LINE_INVALID when
 * asked for errors.
 */
package com.prilato.util.validator;

public class AddressLineValidator extends RegexValidator {

    /**
     * "1 Elm" passes; "Elm" fails.
     */
    private static final String ADDRESS_LINE_REGEX = "^.{5,}";

    public AddressLineValidator() {
        super(ADDRESS_LINE_REGEX);
    }
    
    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {AdressLineValidatorError.ADDRESS_LINE_INVALID};
    }

    public enum AdressLineValidatorError implements ValidatorError {
        ADDRESS_LINE_INVALID
    }
    
}
