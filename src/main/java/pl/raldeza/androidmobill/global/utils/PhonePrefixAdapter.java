/*
 * BaseAdapter over the phone_prefixes string array resource, which is loaded once in the
 * constructor. The closed and drop-down views use different layouts, but each must contain a
 * TextView with id phonePrefix. findIndexFor maps a stored prefix back to a spinner position.
 */
package pl.raldeza.androidmobill.global.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import pl.raldeza.androidmobill.R;

public class PhonePrefixAdapter extends BaseAdapter{
    private Context context;
    private String[] prefixes;

    public PhonePrefixAdapter(Context context) {
        this.context = context;
        prefixes = context.getResources().getStringArray(R.array.phone_prefixes);
    }

    @Override
    public int getCount() {
        return prefixes.length;
    }

    @Override
    public String getItem(int i) {
        return prefixes[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    /**
     * Inflates only when no view is passed in, then sets the text for position i.
     */
    private View bindValues(int layoutId, int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        }

        ((TextView) view.findViewById(R.id.phonePrefix)).setText(getItem(i));

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindValues(R.layout.spinner_phone_prefix_item_drop_down, i, view, viewGroup);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindValues(R.layout.spinner_phone_prefix_item, i, view, viewGroup);
    }

    /**
     * Linear scan with exact equals, returning the first match; no match, including a null or ""
     * value not in the array, gives -1.
     */
    public int findIndexFor(String value) {
        for (int i = 0; i < prefixes.length; i++) {
            if (prefixes[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
