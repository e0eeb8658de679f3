/*
 * Judges a URL entirely by Android's URLUtil.isValidUrl, with no pattern of its own, and reports
 * only URL_INVALID.
 */
package com.prilato.util.validator;

import android.webkit.URLUtil;

public class UrlValidator implements Validator<String> {

    @Override
    public final boolean isValid(String url) {
        return URLUtil.isValidUrl(url);
    }

    @Override
    public final ValidatorError[] getErrors() {
        return new ValidatorError[] {UrlValidatorError.URL_INVALID};
    }

    public enum UrlValidatorError implements ValidatorError {
        URL_INVALID
    }

}
