// Stand-in for com.redmadrobot.inputmask.MaskedTextChangedListener: formats an EditText by a mask ([A] letter, [0] digit, other chars literal).
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private static final char LETTER = 'A';
    private static final char DIGIT = '0';

    /** Mask elements: a slot is stored as its kind ('A' or '0'), a literal as itself. */
    private final List<Character> elements = new ArrayList<>();
    private final List<Boolean> isSlot = new ArrayList<>();
    private final EditText field;
    private final ValueListener valueListener;
    private boolean editing;
    private boolean inserting;

    public MaskedTextChangedListener(String format, EditText field, ValueListener valueListener) {
        this.field = field;
        this.valueListener = valueListener;
        boolean inBrackets = false;
        // Curly braces become literal characters of the mask here, whereas the library drops them
        // and copies the characters between them into the extracted value.
        for (char c : format.toCharArray()) {
            if (c == '[') {
                inBrackets = true;
            } else if (c == ']') {
                inBrackets = false;
            } else {
                elements.add(c);
                isSlot.add(inBrackets);
            }
        }
    }

    /** The mask with digit slots as '0', letter slots as 'a' and literals as they are. */
    public String placeholder() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            char c = elements.get(i);
            sb.append(isSlot.get(i) ? (c == LETTER ? 'a' : '0') : c);
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inserting = count > before;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editing) {
            return;
        }
        String input = editable.toString();
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int pos = 0;
        int slots = 0;
        int filledSlots = 0;
        for (int i = 0; i < elements.size(); i++) {
            char c = elements.get(i);
            if (isSlot.get(i)) {
                slots++;
                while (pos < input.length() && !fits(c, input.charAt(pos))) {
                    pos++;
                }
                if (pos < input.length()) {
                    formatted.append(input.charAt(pos));
                    extracted.append(input.charAt(pos));
                    filledSlots++;
                    pos++;
                } else {
                    for (i = i + 1; i < elements.size(); i++) {
                        if (isSlot.get(i)) {
                            slots++;
                        }
                    }
                }
            } else if (pos < input.length() || inserting) {
                // literals are written ahead while typing, not while deleting
                formatted.append(c);
                if (pos < input.length() && input.charAt(pos) == c) {
                    pos++;
                }
            } else {
                for (i = i + 1; i < elements.size(); i++) {
                    if (isSlot.get(i)) {
                        slots++;
                    }
                }
            }
        }
        String result = formatted.toString();
        if (!result.equals(input)) {
            editing = true;
            editable.replace(0, editable.length(), result);
            editing = false;
            field.setSelection(field.getText().length());
        }
        valueListener.onTextChanged(filledSlots == slots, extracted.toString());
    }

    /**
     * Only 'A' asks for a letter here, and every slot is mandatory; any other slot character, such
     * as the library's optional [9] and [a] or alphanumeric [_] and [-], asks for a digit.
     */
    private static boolean fits(char kind, char c) {
        return kind == LETTER ? Character.isLetter(c) : Character.isDigit(c);
    }
}
