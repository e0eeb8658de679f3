/*
 * Accepts an email address only if it is non-empty and fully matches both patterns. Together they
 * limit the characters before a single @ and require dot-separated domain labels ending in a
 * letters-only suffix of two or more.
 */
package com.prilato.util.validator;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class EmailAddressValidator implements Validator<String> {

    private static final Pattern EMAIL_PATTERN_LOCAL = Pattern.compile("(?!\\.)[^@%!/|`#&?]+@[^@]+");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("(?!\\.)([a-zA-Z0-9_\\.\\-#\\$%\\*/\\?\\|\\^\\{\\}`~&'\\+\\-=_])+"
                                                                           + "@((?:[-a-z0-9]+\\.)+[a-z]{2,})", Pattern.CASE_INSENSITIVE);

    @Override
    public final boolean isValid(String emailAddress) {
        // The isEmpty check runs first, so null returns false before either matcher is reached.
        return !StringUtils.isEmpty(emailAddress)
               && EMAIL_PATTERN.matcher(emailAddress).matches()
               && EMAIL_PATTERN_LOCAL.matcher(emailAddress).matches();
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {EmailAddressValidatorError.EMAIL_INVALID};
    }

    public enum EmailAddressValidatorError implements ValidatorError {
        EMAIL_INVALID
    }

}
