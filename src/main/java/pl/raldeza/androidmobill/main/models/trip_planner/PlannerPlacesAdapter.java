/*
 * Shows PlannerPlace items as rows with up to three text lines and finds a place by its exact
 * name. getView inflates a row only when none is offered for reuse, then fills it through
 * createView. createView hides any line whose text is null or empty. Only the first line gets
 * data, the place name, so the other two are always hidden.
 */
package pl.raldeza.androidmobill.main.models.trip_planner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pl.raldeza.androidmobill.R;

public class PlannerPlacesAdapter extends ArrayAdapter<PlannerPlace> {

    private final Context context;
    private ArrayList<PlannerPlace> arrayList;

    public PlannerPlacesAdapter(Context context, ArrayList<PlannerPlace> arrayList) {
        super(context, 0, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row keeps its old texts and visibility, which the createView calls below
        // overwrite for all three lines.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_planner_place, null);
        }

        PlannerPlace place = getItem(position);
        if (convertView != null) {
            createView(place, convertView);
        }

        return convertView;
    }

    void createView(@NonNull PlannerPlace plannerPlace, @NonNull View view) {
        TextView name1 = view.findViewById(R.id.name1);
        TextView name2 = view.findViewById(R.id.name2);
        TextView name3 = view.findViewById(R.id.name3);

        createView(name1, plannerPlace.name);
        createView(name2, null);
        createView(name3, null);
    }

    /**
     * A missing TextView is skipped; clearing the text while hiding keeps a reused row from
     * carrying an earlier value.
     */
    void createView(@Nullable TextView view, @Nullable String text) {
        if(view == null)
            return;

        if(text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
            view.setText(null);
            return;
        }

        view.setVisibility(View.VISIBLE);
        view.setText(text);
    }

    /**
     * Drop-down rows come from the ArrayAdapter default, not from the layout that getView uses.
     */
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    /**
     * Returns the first item whose name equals the text exactly and case-sensitively, or null for
     * null text or no match; e.g. "Centrum" does not match "centrum".
     */
    public PlannerPlace find(@Nullable String placeText) {
        if(placeText == null)
            return null;

        for (int i = 0, count = getCount(); i < count; i++) {
            PlannerPlace plannerPlace = getItem(i);
            if(placeText.equals(plannerPlace.name))
                return plannerPlace;
        }
        return null;
    }
}
