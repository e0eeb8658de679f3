package com.prilato.util.validator;

public class PostCodeValidator extends RegexValidator {

    /**
     * Upper-case UK postcode: outward code (A9, A99, AA9, AA99, A9A, AA9A), an optional single
     * space, then the inward code (9AA). "SW1A 1AA" and "M11AE" pass; "sw1a 1aa" and "SW1A" fail.
     */
    private static final String POST_CODE_REGEX = "^[A-Z]{1,2}[0-9][A-Z0-9]? ?[0-9][A-Z]{2}$";

    public PostCodeValidator() {
        super(POST_CODE_REGEX);
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {PostCodeValidatorError.POST_CODE_INVALID};
    }

    public enum PostCodeValidatorError implements ValidatorError {
        POST_CODE_INVALID
    }

}
