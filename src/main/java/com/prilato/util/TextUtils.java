package com.prilato.util;

import org.apache.commons.lang3.StringUtils;

public class TextUtils {

    public static String toTitleCase(String givenString) {
        // Blank or single-word input is returned unchanged, so "shoes" stays lowercase.
        if ((StringUtils.isBlank(givenString)) || (givenString.split(" ").length == 1))
            return givenString;

        String[] splitString = givenString.split(" ");

        StringBuilder sb = new StringBuilder();
        for (String subString : splitString) {
            // Only the first letter is upper-cased, e.g. "red shoes" gives "Red Shoes". Two spaces
            // in a row leave an empty piece, which stays empty.
            sb.append(StringUtils.capitalize(subString)).append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * This works like toTitleCase but puts each word on its own line: "red shoes" gives
     * "Red\nShoes".
     */
    public static String toNextLine(String givenString) {
        if ((StringUtils.isBlank(givenString)) || (givenString.split(" ").length == 1))
            return givenString;

        String[] splitString = givenString.split(" ");

        StringBuilder sb = new StringBuilder();
        for (String subString : splitString) {
            sb.append(StringUtils.capitalize(subString)).append("\n");
        }
        return sb.toString().trim();
    }

    /**
     * This gives two decimals in the default locale, e.g. 3.5 gives "3.50".
     */
    public static String formatPrice(Double amount) {
        return String.format("%.2f", amount);
    }
}
