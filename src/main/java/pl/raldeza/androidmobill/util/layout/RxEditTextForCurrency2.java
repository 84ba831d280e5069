/*
 * Turns an EditText into an amount field counted in hundredths. Each edit is reduced to its
 * digits, read as a long and written back with a comma before the last two digits and the Polish
 * locale's currency symbol, so digits 12345 show as "123,45". The text-change subscription is
 * dropped while that text is written and recreated afterwards. Enter or loss of focus hides the
 * soft keyboard.
 */
package pl.raldeza.androidmobill.util.layout;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.util.MyStringUtils;

import rx.Subscription;

public class RxEditTextForCurrency2 {

    private EditText editText;
    /**
     * True right after each subscription, so the event textChangeEvents emits at once with the
     * current text is skipped rather than treated as an edit.
     */
    private boolean initialChangeTextSet = true;
    private long value;
    private Subscription editTextTextChangeSubscription;
    private String lastString;
    private int lastPositionSelection;

    public RxEditTextForCurrency2(EditText editText, long editTextValue) {
        this.editText = editText;
        setCloseKeyboardOnEnter();
        value = editTextValue;
        editText.setText(convertLongToCurrency());
        editText.requestFocus();

        // With a zero amount the text starts "0,00", and a click puts the cursor after the first
        // 0: typing 5 there gives "05,00", which is reformatted as "5,00".
        editText.setOnClickListener(view -> {
           if(value == 0) {
               editText.setSelection(1);
               lastPositionSelection = 1;
           }
        });
        subscribe();
    }

    private void setCloseKeyboardOnEnter() {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null) {
                System.out.println(event.getKeyCode());
            }
            // Only an Enter key event closes the keyboard and consumes the action; actions that
            // arrive without a KeyEvent return false and get default handling.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                closeKeyboard();
                return true;
            }
            return false;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
           if(!hasFocus) closeKeyboard();
        });
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The comma and the currency symbol are stripped along with every other non-digit, so typing 5
     * after "12,34" yields 12345; no digits at all means 0.
     */
    private void convertStringToLong() {
        String string = editText.getText().toString();
        string = string.replaceAll("[\\D]", "");
        if(string.isEmpty()) {
            value = 0;
        } else {
            value = Long.parseLong(string);
        }
    }

    /**
     * Pads with zeros before inserting the comma: 7 gives "0,07", 45 gives "0,45" and 12345 gives
     * "123,45", each followed by a space and the symbol.
     */
    private String convertLongToCurrency() {
        String longValue = "";
        if(value < 10) {
            longValue = "0,0" + value;
            System.out.println("<10 " + longValue);
        } else if(value < 100) {
            longValue = "0," + value;
        } else {
            longValue = String.valueOf(value);
            longValue = longValue.substring(0, longValue.length() - 2) + "," + longValue.substring(longValue.length() - 2);
        }
        longValue = longValue + " " + MyStringUtils.getCurrencySymbol(MyStringUtils.getPolishLocale());
        System.out.println(longValue);
        return longValue;
    }

    public void subscribe() {
        editTextTextChangeSubscription = subscriptionOnTextChange();
    }

    private Subscription subscriptionOnTextChange() {
        unsubscribe();
        initialChangeTextSet = true;
        return EditTextTextChangeListener.getObservable(editText, 0).subscribe(textViewTextChangeEvent -> {
            if (!initialChangeTextSet) {
                // Unsubscribing before setText stops the reformatted text from firing this handler
                // again. The subscribe call at the end reattaches it, and the flag skips its
                // immediate initial event.
                unsubscribe();

                convertStringToLong();

                if( lastString == null) {
                    lastPositionSelection = editText.getSelectionStart();
                } else {
                    if( lastString.length() < editText.getText().length()) {
                        lastPositionSelection = editText.getSelectionStart();
                    } else {
                        lastPositionSelection = editText.getSelectionStart();
                    }
                }

                editText.setText(convertLongToCurrency());
                // The cursor position taken before reformatting can exceed the new text length, so
                // it is limited to that length.
                editText.setSelection(Math.min(lastPositionSelection, editText.getText().length()));


                lastString = editText.getText().toString();

                // A zero amount moves the cursor after the leading 0, overriding the restored
                // position.
                if(value == 0) {
                    editText.setSelection(1);
                }

                subscribe();
            } else {
                initialChangeTextSet = false;
            }
        });
    }

    /**
     * Resets only the stored amount, not the text shown.
     */
    public void setEmptyText() {
        value = 0;
    }

    public long getValue() {
        return value;
    }

    public void unsubscribe() {
        if(editTextTextChangeSubscription != null) editTextTextChangeSubscription.unsubscribe();
    }


}
