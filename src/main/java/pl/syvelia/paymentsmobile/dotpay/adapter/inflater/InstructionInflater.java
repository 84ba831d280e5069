/*
 * Builds rows for a list of payment instructions: each row shows the instruction's text followed
 * by all of its params in one label column and one value column. The row view is reused through a
 * ViewHolder stored in its tag. Every row is reported as disabled.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericListAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.OnClipboardListener;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Instruction;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Param;

public class InstructionInflater implements GenericListAdapter.ListItemInflater<Instruction> {

    private final LayoutInflater inflater;
    private OnClipboardListener onClipboardListener;
    private boolean isClipboard;

    /**
     * Takes a ready LayoutInflater instead of building one from a context.
     */
    public InstructionInflater(LayoutInflater inflater, OnClipboardListener onClipboardListener, boolean isClipboard) {
        this.onClipboardListener = onClipboardListener;
        this.inflater = inflater;
        this.isClipboard = isClipboard;
    }

    @Override
    public View getView(final Instruction item, View view, ViewGroup parent, int position, final int id) {
        ViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.dpsdk_instruction_transfer_item_view, parent, false);
            holder = new ViewHolder();
            holder.paymentInfo = (TextView) view.findViewById(R.id.infoPaymentText);
            holder.paramLayout = (LinearLayout) view.findViewById(R.id.paramHolder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.paymentInfo.setText(item.getText());
        // The layout has a single label/value pair, so the params are listed one per line in that
        // pair. With no params the pair is cleared.
        TextView account_label = (TextView) holder.paramLayout.findViewById(R.id.account_Tv);
        TextView account_value = (TextView) holder.paramLayout.findViewById(R.id.account);
        StringBuilder labels = new StringBuilder();
        StringBuilder values = new StringBuilder();
        // The separator is empty before the first param and a newline after it, so labels and
        // values line up line by line: params (A, 1) and (B, 2) give "A\nB" and "1\n2".
        String separator = "";
        // A null params list throws NullPointerException here.
        for(Param param : item.getParams()) {
            labels.append(separator).append(param.getLabel());
            values.append(separator).append(param.getValue());
            separator = "\n";
        }
        account_label.setText(labels);
        account_value.setText(values);

        return view;
    }

    @Override
    public boolean isEnabled(Instruction item, int position){
        // Returning false disables every instruction row, so none of them responds to selection.
        return false;
    }

    @Override
    public View getDropDownView(Instruction item, View convertView, ViewGroup parent, int position, int id) {
        return null;
    }

    /**
     * In this class getView fills only paymentInfo and paramLayout.
     */
    public static class ViewHolder {
        public Param param;
        public TextView paymentInfo;
        public LinearLayout paramLayout;
        public TextView userInput;
        public ImageView imageView;
    }
}
