package com.prilato.ui.input;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * A filter to ensure no space characters are entered.
 */
public class NoSpacesInputFilter implements InputFilter {

    /**
     * This checks the whole text after the edit, not just the inserted characters.
     */
    @Override
    public final CharSequence filter(final CharSequence source,
                                     final int start,
                                     final int end,
                                     final Spanned dest,
                                     final int dstart,
                                     final int dend) {
        // Only process input characters
        if (end > start) {

            // If we find a space anywhere in newVal we reject it
            final String destTxt = dest.toString();
            // Example: dest "ab" with " c" inserted at 2 gives "ab c", which contains a space.
            final String resultingTxt = destTxt.substring(0, dstart) +
                    source.subSequence(start, end) +
                    destTxt.substring(dend);

            if (resultingTxt.contains(" ")) {
                // Spanned input is dropped entirely. Plain input keeps its characters minus
                // spaces, so " c" becomes "c".
                return source instanceof Spanned ? new SpannableString("") : source.toString().replaceAll(" ", "");
            }
        }

        // Null accepts the edit unchanged. This includes deletions, where end equals start.
        return null;
    }
}
