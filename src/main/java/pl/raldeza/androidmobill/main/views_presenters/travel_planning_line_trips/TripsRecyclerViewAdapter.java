/*
 * Adapter that shows a trip's stops as a vertical route in a RecyclerView, one row per TripStop,
 * with the stop name, its realtime arrival and a route-point icon. Rows are inflated from
 * item_trip_with_info. On each bind the row holder receives the position, picks the icon by
 * whether the stop is first, last or in between, and then fills in the texts.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.TripWithStopsAndStopTimes;

class TripsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference; its size is the row count and adapter positions index
     * straight into it.
     */
    private ArrayList<TripWithStopsAndStopTimes.TripStop> tripStops ;

    public TripsRecyclerViewAdapter(ArrayList<TripWithStopsAndStopTimes.TripStop> tripStops) {
        super();
        this.tripStops = tripStops;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trip_with_info, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder creates only ItemViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setPosition(position);
    }

    @Override
    public int getItemCount() {
        return tripStops.size();
    }

    /**
     * Inner rather than static, so it can read the adapter's tripStops to find its stop and the
     * list size.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{

        private TextView textViewStopName, textViewTime;
        private ImageView imageViewStop;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textViewStopName = (TextView) itemView.findViewById(R.id.textViewStopName);
            textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
            imageViewStop = (ImageView) itemView.findViewById(R.id.imageViewStop);
        }

        public void setPosition(int position) {
            setImageViewStop(position);
            TripWithStopsAndStopTimes.TripStop tripStop = tripStops.get(position);
            setData(tripStop);
        }

        /**
         * Each branch resets both gravity and image, because a recycled row keeps the settings of
         * its previous position. The first check wins, so a one-stop list shows the start icon.
         * With 5 stops, position 0 gets the start icon at the bottom, 4 the end icon at the top,
         * and 1 to 3 the centred middle icon. The cast requires the icon's parent to be a
         * LinearLayout.
         */
        private void setImageViewStop(int position) {

            if(position == 0){

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewStop.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM;
                imageViewStop.setLayoutParams(layoutParams);
                imageViewStop.setImageResource(R.drawable.ic_line_point_start);



            }else if(position == tripStops.size()-1){

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewStop.getLayoutParams();
                layoutParams.gravity = Gravity.TOP;
                imageViewStop.setLayoutParams(layoutParams);
                imageViewStop.setImageResource(R.drawable.ic_line_point_end);

            }else {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewStop.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                imageViewStop.setLayoutParams(layoutParams);
                imageViewStop.setImageResource(R.drawable.ic_line_point_middle);
            }
        }

        private void setData(TripWithStopsAndStopTimes.TripStop tripStop) {

            textViewStopName.setText(tripStop.getModelPlanStop().getName());
            textViewTime.setText(tripStop.getModelPlanStopTime().getRealtimeArrival());

        }
    }
}
