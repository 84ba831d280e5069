/*
 * Shows transit lines in a RecyclerView and narrows them by a case-insensitive substring match on
 * each line's short name. The constructor keeps the full list and a separate copy, and the copy is
 * what the rows display. ItemFilter builds a new match list from the full list and then publishes
 * it into the displayed copy, after which the adapter redraws. Each row shows the short name, a
 * bus or tram icon and a prefixed description. Tapping a row hands the displayed route at that
 * position to the listener.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;

class LinesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full, unfiltered list that the filter scans. The caller's list reference is stored, so later
     * changes to that list show up in the next filtering pass.
     */
    private ArrayList<ModelPlanRoute> modelPlanRoutes;
    /**
     * Displayed list, read by getItemCount and by binding. It starts as a copy so that clearing it
     * in publishResults never empties the full list.
     */
    private ArrayList<ModelPlanRoute> filteredModelPlanRoutes;
    private OnRecyclerViewAdapterInteractionListener mListener;
    private Context context;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private ItemFilter itemFilter;

    public LinesRecyclerViewAdapter(Context context,
                                    ArrayList<ModelPlanRoute> modelPlanRoutes,
                                    OnRecyclerViewAdapterInteractionListener mListener) {
        this.context = context;
        this.modelPlanRoutes = modelPlanRoutes;
        this.filteredModelPlanRoutes = new ArrayList<>(modelPlanRoutes);
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return filteredModelPlanRoutes.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewLineName;
        private TextView textViewLineDesc;
        private ImageView imageViewTransportMode;
        private LinearLayout linearLayoutLine;

        public ItemViewHolder(View view) {
            super(view);
            textViewLineName = (TextView) view.findViewById(R.id.textViewLineName);
            textViewLineDesc = (TextView) view.findViewById(R.id.textViewLineDesc);
            imageViewTransportMode = (ImageView) view.findViewById(R.id.imageViewTransportMode);
            linearLayoutLine = (LinearLayout) view.findViewById(R.id.linearLayoutLine);
        }

        /**
         * Binds the row to the route at a displayed position. The click lambda captures that
         * position and reads the displayed list only when the row is tapped.
         */
        public void setPosition(int position) {
            setData(filteredModelPlanRoutes.get(position));
            linearLayoutLine.setOnClickListener(v -> mListener.onLineClicked(filteredModelPlanRoutes.get(position)));
        }

        /**
         * The mode is compared case-sensitively with "BUS". Any other value, including "bus", gets
         * the tram icon and the tram prefix.
         */
        private void setData(ModelPlanRoute modelPlanRoute) {
            textViewLineName.setText(modelPlanRoute.getShortName());
            String busLineNr = context.getString(R.string.schedule_table_bus_line_nr);
            String tramLineNr = context.getString(R.string.schedule_table_tram_line_nr);
            if (modelPlanRoute.getMode().equals("BUS")) {
                imageViewTransportMode.setImageResource(R.drawable.ic_bus_travel);
                // The description is the localized prefix string followed directly by the short
                // name.
                textViewLineDesc.setText(busLineNr + modelPlanRoute.getShortName());
            } else {
                imageViewTransportMode.setImageResource(R.drawable.ic_tram_travel);
                textViewLineDesc.setText(tramLineNr + modelPlanRoute.getShortName());
            }
        }
    }

    public Filter getFilter() {
        if (itemFilter == null)
            itemFilter = new ItemFilter();
        return itemFilter;
    }

    private class ItemFilter extends Filter {
        /**
         * Both the constraint and each short name are lowercased in the default locale, so "a1"
         * matches "A12". An empty constraint matches every route, because every string contains
         * "".
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            ArrayList<ModelPlanRoute> filterList = new ArrayList<>();
            for (int i = 0; i < modelPlanRoutes.size(); i++) {
                String itemName = modelPlanRoutes.get(i).getShortName().toLowerCase();
                if (itemName.contains(filterString)) {
                    filterList.add(modelPlanRoutes.get(i));
                }
            }
            results.count = filterList.size();
            results.values = filterList;
            return results;
        }

        /**
         * Replaces the displayed list's contents in place, leaving the full list untouched, and
         * then redraws all rows.
         */
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredModelPlanRoutes.clear();
            filteredModelPlanRoutes.addAll((ArrayList<ModelPlanRoute>) results.values);
            LinesRecyclerViewAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the host to receive the tapped route.
     */
    public interface OnRecyclerViewAdapterInteractionListener {
        void onLineClicked(ModelPlanRoute modelPlanRoute);
    }
}
