/*
 * Builds rows for a list of params, each with a label, a value and a copy icon. When isClipboard
 * is set, tapping the icon passes the value currently shown to the OnClipboardListener. The row is
 * inflated once and reused through a ViewHolder kept in its tag. The flag is fixed at construction
 * and decides whether the icon is hidden or shown.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.OnClipboardListener;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Param;

public class ParamsInflater implements GenericCustomListAdapter.ListItemInflater<Param> {

    private final LayoutInflater inflater;
    private OnClipboardListener onClipboardListener;
    private boolean isClipboard;

    public ParamsInflater(Context context, OnClipboardListener onClipboardListener, boolean isClipboard) {
        this.onClipboardListener = onClipboardListener;
        this.inflater = LayoutInflater.from(context);
        this.isClipboard = isClipboard;
    }

    @Override
    public View getView(final Param item, View view, int position) {
        ViewHolder holder;
        if(view == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied.
            view = inflater.inflate(R.layout.dpsdk_param_transfer_item_view, null);
            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R.id.pt_label);
            holder.userInput = (TextView) view.findViewById(R.id.pt_value);
            holder.imageView = (ImageView) view.findViewById(R.id.imageButton);
            // With the flag off, the icon is hidden once at inflation; since the flag cannot
            // change, it is never shown again.
            if(!isClipboard) {
                holder.imageView.setVisibility(View.GONE);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.param = item;
        holder.label.setText(item.getLabel());
        holder.userInput.setText(item.getValue());

        if(isClipboard) {
            holder.imageView.setVisibility(View.VISIBLE);
            // The handler reads the value from the holder's TextView at click time, so it copies
            // whatever the row shows then rather than the text captured at bind.
            final ViewHolder clickHolder = holder;
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClipboardListener.onSelectClipboardIcon(clickHolder.userInput.getText().toString());
                }
            });
        }
        return view;
    }

    public static class ViewHolder {
        public Param param;
        public TextView label;
        public TextView userInput;
        public ImageView imageView;
        boolean isClipBoardIcon;
    }
}
