/*
 * Lists trip itineraries as rows showing start and end time, total minutes, a horizontal strip of
 * vehicles and a collapsible vertical list of legs. Each bind builds two fresh nested adapters for
 * the row's itinerary and re-attaches click handlers. Tapping a vehicle or the arrow toggles the
 * details section. Tapping the map area reports the itinerary to the listener given at
 * construction.
 */
package pl.raldeza.androidmobill.main.models.trip_planner.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerItinerary;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class RoutesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnRecyclerViewAdapterInteractionListener mListener;
    private Context context;

    /**
     * Read by position on every bind and never copied, so changes to the caller's list must be
     * reported to this adapter.
     */
    private ArrayList<ResponseRoutePlannerItinerary> itineraries;


    public RoutesRecyclerViewAdapter(ArrayList<ResponseRoutePlannerItinerary> itineraries, OnRecyclerViewAdapterInteractionListener listener, Context context) {
        this.itineraries = itineraries;
        mListener = listener;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trip, parent, false);

        return new ItemViewHolder(view);
    }

    /**
     * Casts every holder to ItemViewHolder, which holds because onCreateViewHolder creates only
     * that type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setPosition(position);
    }


    @Override
    public int getItemCount() {
        return itineraries.size();
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerViewVehicles;
        private TextView textViewTimeFromTimeTo;
        private TextView textViewTotalTimeInMins;
        private LinearLayout imageViewExpandArrow;
        private ExpandableLayout expandableLayoutDetails;
        private RecyclerView recyclerViewTripLegs;
        private LinearLayout linearLayoutMap;

        /**
         * Set on each bind; the map click handler reads this field at click time, so it reports
         * the itinerary currently bound to the row.
         */
        private ResponseRoutePlannerItinerary itinerary;




        public ItemViewHolder(View view) {
            super(view);

            recyclerViewVehicles = view.findViewById(R.id.recyclerViewVehicles);
            textViewTimeFromTimeTo = view.findViewById(R.id.textViewTimeFromTimeTo);
            textViewTotalTimeInMins = view.findViewById(R.id.textViewTotalTimeInMins);
            imageViewExpandArrow = view.findViewById(R.id.imageViewExpandArrow);
            expandableLayoutDetails = view.findViewById(R.id.expandableLayoutDetails);
            recyclerViewTripLegs = view.findViewById(R.id.recyclerViewTripLegs);
            linearLayoutMap = view.findViewById(R.id.linearLayoutMap);
        }


        public void setPosition(int position) {
            itinerary = itineraries.get(position);
            setData(itinerary);
        }

        private void setData(ResponseRoutePlannerItinerary itinerary) {
            setTextViewTimeFromTimeTo(itinerary);


            // The duration is printed as given with a unit appended, e.g. a duration of 42 becomes
            // "42 min".
            textViewTotalTimeInMins.setText(itinerary.getDuration() + " min");

            setVehiclesAdapter(itinerary);
            setTripLegsAdapter(itinerary);

            setListeners();


        }

        private void setVehiclesAdapter(ResponseRoutePlannerItinerary itinerary) {
            // Tapping any vehicle item opens or closes the same details section that the arrow
            // toggles.
            TripVehiclesRecyclerViewAdapter adapter = new TripVehiclesRecyclerViewAdapter(itinerary, () -> {expandableLayoutDetails.toggle();});
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewVehicles.setLayoutManager(layoutManager);
            recyclerViewVehicles.setAdapter(adapter);
        }

        private void setTripLegsAdapter(ResponseRoutePlannerItinerary itinerary) {
            // The legs adapter gets an empty listener implementation, since that interface
            // declares no methods.
            TripLegsRecyclerViewAdapter adapter = new TripLegsRecyclerViewAdapter(itinerary, new TripLegsRecyclerViewAdapter.OnRecyclerViewAdapterInteractionListener() {
            });
            // Vertical scrolling is turned off, so drags inside the legs list are not consumed by
            // it and scroll the outer list instead.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;}
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerViewTripLegs.setLayoutManager(layoutManager);
            recyclerViewTripLegs.setAdapter(adapter);
        }

        /**
         * Handlers are replaced on every bind, so a reused row never keeps one from a previous
         * itinerary.
         */
        private void setListeners() {
            imageViewExpandArrow.setOnClickListener(v -> {
                expandableLayoutDetails.toggle();
            });

            linearLayoutMap.setOnClickListener(v -> {
                mListener.onMapClicked(itinerary);
            });
        }

        /**
         * MyDateUtils formats both millisecond values, and the results are joined as "start -
         * end".
         */
        private void setTextViewTimeFromTimeTo(ResponseRoutePlannerItinerary itinerary) {
            String startTimeString = MyDateUtils.getTimeStringFromMillis(itinerary.getStartTime());
            String endTimeString = MyDateUtils.getTimeStringFromMillis(itinerary.getEndTime());
            textViewTimeFromTimeTo.setText(startTimeString + " - " + endTimeString);
        }
    }


    /**
     * Implemented by the host to react when a row's map area is tapped.
     */
    public interface OnRecyclerViewAdapterInteractionListener {
        public void onMapClicked(ResponseRoutePlannerItinerary itinerary);

    }
}
