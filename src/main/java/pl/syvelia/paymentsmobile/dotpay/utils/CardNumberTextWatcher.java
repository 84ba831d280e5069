/*
 * Reformats an EditText's card number after every edit. afterTextChanged strips non-digits and
 * regroups the text through group. If the result differs, it writes it back and moves the cursor
 * to the end.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number in groups of four digits, e.g. "4111 1111 1111 1111".
 */
public class CardNumberTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * True while this watcher rewrites the text, because s.replace fires afterTextChanged again;
     * the early return stops that nested call.
     */
    private boolean formatting;

    public CardNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String grouped = group(s.toString());
        if (!grouped.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            // The cursor always goes to the end, so an edit in the middle leaves the cursor after
            // the last digit.
            editText.setSelection(s.length());
            formatting = false;
        }
    }

    /**
     * Digits only, a space after every fourth.
     */
    static String group(String text) {
        String digits = text.replaceAll("\\D", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // For "41111", i=4 adds a space before the fifth digit, giving "4111 1". No space is
            // added at i=0 or after the last digit.
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }
}
