/*
 * Judges each edit by building the text the field would hold after it, and accepts the edit only
 * if that whole text matches one pattern.
 */
package kz.dalvedex.hospital.Global.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets through only numbers with at most digitsBeforeZero digits before the decimal point and
 * digitsAfterZero after it.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        // Both counts are upper bounds, and either part may be empty. With (3, 2), "12,5" and "."
        // pass but "1234" fails.
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}([.,][0-9]{0," + digitsAfterZero + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (mPattern.matcher(result).matches()) {
            return null;
        }
        // Returning the empty string replaces the inserted text with nothing, which blocks the
        // edit.
        return "";
    }
}
