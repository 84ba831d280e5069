/*
 * Lists the legs of one itinerary and picks one of two row layouts for each leg by whether it is a
 * transit leg. Non-transit rows show a mode icon, the start place, the duration, the distance and
 * the times. Transit rows also show the end place, the direction and the line name, and pick the
 * icon by route type. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the
 * two type codes, because binding casts the holder by that code.
 */
package pl.raldeza.androidmobill.main.models.trip_planner.layout;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerItinerary;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerLeg;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class TripLegsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnRecyclerViewAdapterInteractionListener mListener;

    /**
     * A private copy of the itinerary's legs, so later changes to the itinerary's own list do not
     * change what this adapter shows.
     */
    private ArrayList<ResponseRoutePlannerLeg> legs;

    /**
     * View type codes returned by getItemViewType; each code selects both the layout and the
     * holder class.
     */
    private static final int TYPE_NON_TRANSIT = 0;
    private static final int TYPE_TRANSIT = 1;


    /**
     * The itinerary's leg list must be non-null, since the copy is taken at once.
     */
    public TripLegsRecyclerViewAdapter(ResponseRoutePlannerItinerary itinerary, OnRecyclerViewAdapterInteractionListener listener) {
        this.legs = new ArrayList<>(itinerary.getLegs());
        mListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A type other than the two codes yields no holder; getItemViewType only ever returns
        // those two.
        switch (viewType) {
            case TYPE_NON_TRANSIT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_trip_leg_non_transit, parent, false);

                return new ItemViewHolderNonTransit(view);

            case TYPE_TRANSIT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_trip_leg_transit, parent, false);

                return new ItemViewHolderTransit(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type, so each cast matches the class that
        // onCreateViewHolder built for that code.
        switch (holder.getItemViewType()) {
            case TYPE_NON_TRANSIT:
                ((ItemViewHolderNonTransit) holder).setPosition(position);
                break;
            case TYPE_TRANSIT:
                ((ItemViewHolderTransit) holder).setPosition(position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. a leg whose isTransitLeg is true gets the transit layout, and every other leg gets
        // the non-transit one.
        if (legs.get(position).isTransitLeg())
            return TYPE_TRANSIT;
        else
            return TYPE_NON_TRANSIT;
    }

    @Override
    public int getItemCount() {
        return legs.size();
    }


    /**
     * Row for a leg without a transit line, such as walking; it names where the leg starts but not
     * where it ends.
     */
    private class ItemViewHolderNonTransit extends RecyclerView.ViewHolder {

        private TextView textViewFrom;
        private TextView textViewTo;
        private ImageView imageViewTransportMode;
        private TextView textViewFromPlace;
        private TextView textViewTime;
        private TextView textViewDistance;

        public ItemViewHolderNonTransit(View view) {
            super(view);

            textViewFrom = view.findViewById(R.id.textViewFrom);
            textViewTo = view.findViewById(R.id.textViewTo);
            imageViewTransportMode = view.findViewById(R.id.imageViewTransportMode);
            textViewFromPlace = view.findViewById(R.id.textViewFromPlace);
            textViewTime = view.findViewById(R.id.textViewTime);
            textViewDistance = view.findViewById(R.id.textViewDistance);
        }


        public void setPosition(int position) {
            setData(legs.get(position));
        }

        private void setData(ResponseRoutePlannerLeg leg) {
            textViewFromPlace.setText(leg.getFrom().getName());
            setImageViewTransportMode(leg);
            // Duration is shown in minutes and distance in metres as given, e.g. 7 and 540 become
            // "7 min" and "540 m".
            textViewTime.setText(leg.getDuration() + " min");
            textViewDistance.setText(leg.getDistance() + " m");
            textViewFrom.setText(MyDateUtils.getTimeStringFromMillis(leg.getStartTime()));
            textViewTo.setText(MyDateUtils.getTimeStringFromMillis(leg.getEndTime()));
        }

        private void setImageViewTransportMode(ResponseRoutePlannerLeg leg) {
            // The mode is upper-cased first, so "bicycle" and "Bicycle" both match; any mode other
            // than bicycle or car, including an unknown one, shows the walking icon.
            switch (leg.getMode().toUpperCase()) {
                case "BICYCLE":
                    imageViewTransportMode.setImageResource(R.drawable.bike);
                    break;
                case "CAR":
                    imageViewTransportMode.setImageResource(R.drawable.car_hatchback);
                    break;
                default:
                    imageViewTransportMode.setImageResource(R.drawable.ic_walking_travel);
            }
        }
    }

    /**
     * Row for a transit leg, showing both end places, the direction headsign and the line's short
     * name.
     */
    private class ItemViewHolderTransit extends RecyclerView.ViewHolder {

        private TextView textViewFrom;
        private TextView textViewTo;
        private ImageView imageViewTransportMode;
        private TextView textViewFromPlace;
        private TextView textViewToPlace;
        private TextView textViewTime;
        private TextView textViewTransitDirection;
        private TextView textViewLineName;
        private TextView textViewBuyTicket;

        /**
         * Holds the index last bound to this row.
         */
        private int position = 0;

        public ItemViewHolderTransit(View view) {
            super(view);

            textViewFrom = view.findViewById(R.id.textViewFrom);
            textViewTo = view.findViewById(R.id.textViewTo);
            imageViewTransportMode = view.findViewById(R.id.imageViewTransportMode);
            textViewFromPlace = view.findViewById(R.id.textViewFromPlace);
            textViewToPlace = view.findViewById(R.id.textViewToPlace);
            textViewTime = view.findViewById(R.id.textViewTime);
            textViewTransitDirection = view.findViewById(R.id.textViewTransitDirection);
            textViewLineName = view.findViewById(R.id.textViewLineName);
            textViewBuyTicket = view.findViewById(R.id.textViewTransitBuyTicket);
        }


        public void setPosition(int position) {
            this.position = position;
            setData(legs.get(position));
        }

        private void setData(ResponseRoutePlannerLeg leg) {
            textViewFromPlace.setText(leg.getFrom().getName());
            textViewToPlace.setText(leg.getTo().getName());
            setImageViewTransportMode(leg);
            textViewTime.setText(leg.getDuration() + " min");

            textViewFrom.setText(MyDateUtils.getTimeStringFromMillis(leg.getStartTime()));
            textViewTo.setText(MyDateUtils.getTimeStringFromMillis(leg.getEndTime()));

            textViewTransitDirection.setText(leg.getHeadsign());
            textViewLineName.setText(leg.getRouteShortName());

            // The ticket text is cleared on every bind, so no row carries ticket text set earlier.
            textViewBuyTicket.setText(null);

        }

        private void setImageViewTransportMode(ResponseRoutePlannerLeg leg) {
            // Only the two route types handled here change the icon; any other value leaves the
            // image view as it was, whether from the layout or from an earlier bind.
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
     * Declares no methods, so callers pass an empty implementation.
     */
    public interface OnRecyclerViewAdapterInteractionListener {

    }
}
