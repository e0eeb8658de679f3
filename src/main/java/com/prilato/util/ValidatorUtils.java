/*
 * Static entry points that each build a new validator and return only its true or false verdict,
 * so callers never see the getErrors codes. The regex-based validators compile their pattern in
 * the constructor, so every call compiles it again. The email check keeps static patterns, and the
 * URL check hands off to Android.
 */
package com.prilato.util;

import com.prilato.util.validator.AddressLineValidator;
import com.prilato.util.validator.EmailAddressValidator;
import com.prilato.util.validator.FullNameValidator;
import com.prilato.util.validator.NameValidator;
import com.prilato.util.validator.PasswordValidator;
import com.prilato.util.validator.PhoneNumberValidator;
import com.prilato.util.validator.PostCodeValidator;
import com.prilato.util.validator.TownValidator;
import com.prilato.util.validator.UrlValidator;

public class ValidatorUtils {

    public static boolean validateEmail(String email){
        return new EmailAddressValidator().isValid(email);
    }

    /**
     * True for any input of six or more characters with no line terminator; what the characters
     * are is not checked.
     */
    public static boolean validatePassword(String password){
        return new PasswordValidator().isValid(password);
    }

    public static boolean validateName(String name){
        return new NameValidator().isValid(name);
    }

    public static boolean validatePhoneNumber(String phoneNumber){
        return new PhoneNumberValidator().isValid(phoneNumber);
    }

    public static boolean validateFullName(String fullName){
        return new FullNameValidator().isValid(fullName);
    }

    public static boolean validateAddressLine(String addressLine){
        return new AddressLineValidator().isValid(addressLine);
    }

    public static boolean validateTown(String town){
        return new TownValidator().isValid(town);
    }

    public static boolean validatePostCode(String postCode){
        return new PostCodeValidator().isValid(postCode);
    }

    public static boolean validateUrl(String url){
        return new UrlValidator().isValid(url);
    }

}
