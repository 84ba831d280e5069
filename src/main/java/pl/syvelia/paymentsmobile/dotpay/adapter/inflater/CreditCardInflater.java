/*
 * Renders the editable card holder form for one PaymentCardDataTemp item in a
 * GenericCustomListAdapter: masked card number, first name, last name, email and two checkboxes.
 * Each bind first detaches the watchers left on a recycled row, then writes the item's values into
 * the fields. It then attaches new watchers that strip spaces from what the user types and store
 * the result back into the item. The watchers live in the ViewHolder, so the next bind can remove
 * them before the row shows another item.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.CreditCardInfoValidatorListener;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardDataTemp;

public class CreditCardInflater implements GenericCustomListAdapter.ListItemInflater<PaymentCardDataTemp>{

    CreditCardInfoValidatorListener creditCardInfoValidatorListener;
    private LayoutInflater inflater;

    public static class ViewHolder {
        public TextView creditCardMask;
        public EditText firstName;
        public EditText lastName;
        public EditText email;
        public CheckBox checkBox1;
        public CheckBox checkBox2;
        /**
         * Kept so the next bind can detach them. Without that, typing into a recycled row would
         * also update the item it showed before.
         */
        public TextWatcher firstNameWatcher;
        public TextWatcher lastNameWatcher;
        public TextWatcher emailWatcher;
    }

    public CreditCardInflater(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final PaymentCardDataTemp item, View view, int position) {
        final ViewHolder holder;
        if(view == null){
            // Inflated with a null parent, so the inflater applies no layout params from the row
            // layout's root.
            view = inflater.inflate(R.layout.dpsdk_credit_card_item, null);

            holder = new CreditCardInflater.ViewHolder();

            holder.creditCardMask = (TextView) view.findViewById(R.id.creditCardMaskTv);
            holder.firstName = (EditText) view.findViewById(R.id.cardHolderNameTv);
            holder.lastName = (EditText) view.findViewById(R.id.cardHolderLastNameTv);
            holder.email = (EditText) view.findViewById(R.id.emailEv);
            holder.checkBox1 = (CheckBox) view.findViewById(R.id.termsOfpaymentChBox);
            holder.checkBox2 = (CheckBox) view.findViewById(R.id.personalDataProcessingAgreementChBox);

            view.setTag(holder);
        }
        else{
            holder = (CreditCardInflater.ViewHolder)view.getTag();
        }

        // Removal must come before setText. Otherwise filling the field would fire the old watcher
        // and copy this item's value into the previous item. On the first bind the stored watcher
        // is still null.
        holder.firstName.removeTextChangedListener(holder.firstNameWatcher);
        holder.firstName.setText(item.getFirstName());
        holder.firstNameWatcher = new DOTPAYTextWatcher(holder.firstName) {
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself before setText, because setting text calls
                // afterTextChanged again and would recurse. For example, typing "a b" becomes
                // "ab", the caret moves to the end and the watcher is attached again.
                editText.removeTextChangedListener(this);
                editText.setText(s.toString().replace(" ", ""));
                // setText moves the caret, so it is put back at the end of the stripped text.
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(this);
                // The item is updated only after stripping, so it stores the text without spaces.
                item.setFirstName(editText.getText().toString());
            }
        };
        holder.firstName.addTextChangedListener(holder.firstNameWatcher);
        holder.lastName.removeTextChangedListener(holder.lastNameWatcher);
        holder.lastName.setText(item.getLastName());
        // Same strip-and-store steps as the first name, writing to the item's last name.
        holder.lastNameWatcher = new DOTPAYTextWatcher(holder.lastName) {
            @Override
            public void afterTextChanged(Editable s) {
                editText.removeTextChangedListener(this);
                editText.setText(s.toString().replace(" ", ""));
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(this);
                item.setLastName(editText.getText().toString());
            }
        };
        holder.lastName.addTextChangedListener(holder.lastNameWatcher);
        holder.email.removeTextChangedListener(holder.emailWatcher);
        holder.email.setText(item.getEmail());
        // Same strip-and-store steps, writing to the item's email.
        holder.emailWatcher = new DOTPAYTextWatcher(holder.email) {
            @Override
            public void afterTextChanged(Editable s) {
                editText.removeTextChangedListener(this);
                editText.setText(s.toString().replace(" ", ""));
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(this);
                item.setEmail(editText.getText().toString());
            }
        };
        holder.email.addTextChangedListener(holder.emailWatcher);
        // The card number is only displayed; it gets no watcher.
        holder.creditCardMask.setText(item.getCardNumber());
        return view;
    }

    /**
     * Base watcher that keeps the EditText it serves. The subclasses in getView override only
     * afterTextChanged, and the other two callbacks stay empty.
     */
    class DOTPAYTextWatcher implements TextWatcher {

        public EditText editText;

        public DOTPAYTextWatcher(EditText editText) {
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
        }
    }

}
