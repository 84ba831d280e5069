/*
 * Stores the row layout and passes it, together with each item and its position, to the inflater
 * for both normal and drop-down rows. It also asks the inflater whether each row is enabled, so
 * the inflater decides both how every row looks and which rows can be picked.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows, drop-down rows and enabled states come from an inflater.
 */
public class GenericListAdapter<T> extends ArrayAdapter<T> {

    public interface ListItemInflater<T> {
        View getView(T item, View convertView, ViewGroup parent, int position, int resource);

        View getDropDownView(T item, View convertView, ViewGroup parent, int position, int resource);

        boolean isEnabled(T item, int position);
    }

    private final ListItemInflater<T> inflater;
    /**
     * Kept here so that every inflater call receives the same layout the adapter was built with.
     */
    private final int resource;

    public GenericListAdapter(ListItemInflater<T> inflater, Context context, int resource, List<T> items) {
        super(context, resource, items);
        this.inflater = inflater;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem comes from ArrayAdapter, so the item passed on is the one at this position in
        // the list given to the constructor.
        return inflater.getView(getItem(position), convertView, parent, position, resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inflater.getDropDownView(getItem(position), convertView, parent, position, resource);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows the inflater reports as disabled cannot be clicked or selected in the list.
        return inflater.isEnabled(getItem(position), position);
    }
}
