/*
 * Wraps another SpinnerAdapter and puts a prompt row in front of it: position 0 is the prompt and
 * position n maps to the wrapped position n-1. The prompt shows only as the closed spinner's view;
 * in the drop-down it is an empty view and it cannot be selected.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner's adapter so that its first row is a "nothing selected" prompt; the wrapped
 * items follow, one position later.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final SpinnerAdapter adapter;
    private final int nothingSelectedLayout;
    private final LayoutInflater layoutInflater;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = adapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Adds one for the prompt, so three wrapped items give four positions.
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no item; position 2, for example, returns the wrapped item at 1.
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : adapter.getItemId(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return layoutInflater.inflate(nothingSelectedLayout, parent, false);
        }
        // Passes null instead of convertView because a recycled view might be the prompt layout,
        // which the wrapped adapter could not reuse.
        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A bare empty View, so the prompt takes up no visible row in the open list.
            return new View(layoutInflater.getContext());
        }
        return adapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the prompt is disabled; wrapped rows are enabled here even if the wrapped adapter
        // would disable them.
        return position != 0;
    }
}
