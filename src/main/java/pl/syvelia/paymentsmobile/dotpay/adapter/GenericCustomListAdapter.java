/*
 * Holds its own list of items, which starts empty and grows only through add, and each add redraws
 * the list. Rows are built by the inflater from the item, the recycled view and the position; the
 * parent view is not passed on.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are built by an inflater, one per item.
 */
public class GenericCustomListAdapter<T> extends BaseAdapter {

    public interface ListItemInflater<T> {
        View getView(T item, View convertView, int position);
    }

    private final ListItemInflater<T> inflater;
    /**
     * Created by the adapter itself and never exposed, so add is the only way to change the list;
     * items cannot be removed.
     */
    private final List<T> items = new ArrayList<>();
    protected final Context context;

    public GenericCustomListAdapter(ListItemInflater<T> inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    /**
     * Redraws on every single add, so adding n items triggers n refreshes.
     */
    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable and an item's id shifts if the
        // items before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflater.getView(getItem(position), convertView, position);
    }
}
