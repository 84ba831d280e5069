/*
 * Shows one compact item per leg in the list that the itinerary's getOnlyTransitLegs returns. Each
 * item has a route-type icon, the line's short name and a low-floor marker. A tap on any item
 * calls the listener's single method with no argument, so the listener cannot tell which vehicle
 * was tapped.
 */
package pl.raldeza.androidmobill.main.models.trip_planner.layout;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerItinerary;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerLeg;

public class TripVehiclesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnRecyclerViewAdapterInteractionListener mListener;

    private ArrayList<ResponseRoutePlannerLeg> transitResponseRouteLegs;

    /**
     * The only view type; getItemViewType returns it for every position, so onCreateViewHolder
     * always inflates the same layout.
     */
    private static final int TYPE_VEHICLE = 0;


    public TripVehiclesRecyclerViewAdapter(ResponseRoutePlannerItinerary itinerary, OnRecyclerViewAdapterInteractionListener listener) {
        this.transitResponseRouteLegs = itinerary.getOnlyTransitLegs();
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_VEHICLE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_transit_ic_name, parent, false);

                return new ItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's type like the other trip adapters, although every holder here
        // is an ItemViewHolder.
        switch (holder.getItemViewType()) {
            case TYPE_VEHICLE :
                ((ItemViewHolder) holder).setPosition(position);
                break;
        }


    }


    @Override
    public int getItemCount() {
        return transitResponseRouteLegs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_VEHICLE;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewLineName;
        private ImageView imageViewTransportMode;
        private LinearLayout itemTransitIcNameContainer;
        private TextView isLowFloorVehicle;

        public ItemViewHolder(View view) {
            super(view);

            textViewLineName = view.findViewById(R.id.textViewLineName);
            imageViewTransportMode = view.findViewById(R.id.imageViewTransportMode);
            itemTransitIcNameContainer = view.findViewById(R.id.itemTransitIcNameContainer);
            this.isLowFloorVehicle = view.findViewById(R.id.isLowFloorVehicle);

            // Attached once per holder, since the action does not depend on which leg is bound.
            itemTransitIcNameContainer.setOnClickListener(v -> {
                mListener.onVehicleClicked();
            });
        }

        public void setPosition(int position) {
            setData(transitResponseRouteLegs.get(position));
        }

        private void setData(ResponseRoutePlannerLeg leg) {
            loadImage(leg);
            textViewLineName.setText(leg.getRouteShortName());
            // The marker is made INVISIBLE, not GONE, so its space stays reserved in the item.
            if(!leg.getLowRider())
                isLowFloorVehicle.setVisibility(View.INVISIBLE);
        }

        private void loadImage(ResponseRoutePlannerLeg leg) {
            // As in the legs adapter, only these two route types set an icon; any other value
            // leaves the image view unchanged.
            switch (leg.getRouteType()) {
                case 3:     //Bus
                    imageViewTransportMode.setImageResource(R.drawable.ic_bus_travel);
                    break;
                case 0:     //Tram
                    imageViewTransportMode.setImageResource(R.drawable.ic_tram_travel);
                    break;
            }
        }
    }


    /**
     * Implemented by whoever builds this adapter; the routes list uses it to toggle a row's
     * details.
     */
    public interface OnRecyclerViewAdapterInteractionListener {
        public void onVehicleClicked();

    }
}
