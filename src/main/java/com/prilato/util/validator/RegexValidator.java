/*
 * Base for the length-checking validators: a string is valid when it fully matches the compiled
 * pattern and the wrapped EmptyValidator also accepts it, which it always does.
 */
package com.prilato.util.validator;

import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;

public class RegexValidator extends ValidatorDecorator<String> {

    private final Pattern mPattern;

    RegexValidator(String regex) {
        super(new EmptyValidator<String>());
        mPattern = Pattern.compile(regex);
    }

    @Override
    public final boolean isValid(String toBeValidated) {
        // A null input throws NullPointerException from matcher instead of returning false.
        return mPattern.matcher(toBeValidated).matches()
               && getDecoratedValidator().isValid(toBeValidated);
    }

    @Override
    public ValidatorError[] getErrors() {
        // The subclasses in this package override this method, so their single error replaces this
        // list rather than adding to it.
        return ArrayUtils.add(getDecoratedValidator().getErrors(), RegexValidatorError.REGEX_NOT_MATCHED);
    }

    public enum RegexValidatorError implements ValidatorError {
        REGEX_NOT_MATCHED
    }

}
