/*
 * Spinner adapter that shows a title and an optional description for each TitleDescriptionItem.
 * The closed spinner and its drop-down share one layout and one binding routine and differ only in
 * how many description lines are allowed. Rows are recycled through convertView when one is
 * supplied.
 */
package pl.raldeza.androidmobill.global.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.raldeza.androidmobill.R;

public class CustomSpinnerAdapterTitleDescription extends ArrayAdapter {

    /**
     * The same list is given to ArrayAdapter, so positions passed by the framework index this list
     * directly.
     */
    private List<TitleDescriptionItem> titleDescriptionItems;

    public CustomSpinnerAdapterTitleDescription(@NonNull Context context, int resource, @NonNull List<TitleDescriptionItem> titleDescriptionItems) {
        super(context, resource, titleDescriptionItems);
        this.titleDescriptionItems = titleDescriptionItems;
    }

    /**
     * Inflates with attachToRoot false so the parent lays out the row itself; a non-null
     * convertView is reused instead.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent, boolean isDropDownView) {
        View viewToReturn = null;
        View view = convertView;

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.spinner_item_custom_title_desc, parent, false);
        }

        viewToReturn = view;

        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);

        TitleDescriptionItem titleDescriptionItem = titleDescriptionItems.get(position);

        // The drop-down shows the whole description, while the closed spinner clamps it to 2 lines
        // so the selected row stays compact.
        if (isDropDownView) {
            textViewDescription.setMaxLines(Integer.MAX_VALUE);
        } else {
            textViewDescription.setMaxLines(2);
        }

        textViewTitle.setText(titleDescriptionItem.getTitle());

        // Calls length(), so a description must not be null; an empty one hides the view and
        // leaves the title alone.
        if (titleDescriptionItem.getDescription().length() > 0) {
            textViewDescription.setVisibility(View.VISIBLE);
            textViewDescription.setText(titleDescriptionItem.getDescription());
        } else {
            textViewDescription.setVisibility(View.GONE);
        }

        return viewToReturn;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
    }

}
