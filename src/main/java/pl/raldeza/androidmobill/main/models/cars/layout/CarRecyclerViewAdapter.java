/*
 * Shows a list of cars as rows and keeps a live parking timer on rows whose car is parked. Binding
 * a parked car's row adds its holder to a tracked list and, the first time, subscribes to the
 * shared Timer observable. Each emission walks the tracked holders. A holder whose car no longer
 * yields timer text is dropped and its parking info hidden. Taps and long taps report the row
 * position to the listener, and the owner ends the ticking with stopTimer.
 */
package pl.raldeza.androidmobill.main.models.cars.layout;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.use_cases.Timer;

import rx.Subscription;

public class CarRecyclerViewAdapter extends RecyclerView.Adapter<CarRecyclerViewAdapter.ItemViewHolder> {

    private OnRecyclerViewAdapterInteractionListener mListener;
    private ArrayList<Car> cars;
    /**
     * Holders of rows whose car was parked when bound; tick walks and prunes this list.
     */
    private ArrayList<ItemViewHolder> itemViewHoldersWithTimers, holdersWithTimersToBeRemoved;
    /**
     * Null until the first parked row is bound.
     */
    private Subscription timerSubscribe = null;

    public CarRecyclerViewAdapter(ArrayList<Car> cars, OnRecyclerViewAdapterInteractionListener mListener) {
        this.cars = cars;
        this.mListener = mListener;
        this.itemViewHoldersWithTimers = new ArrayList<>();
        timerSubscribe = null;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_car_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.setPosition(position);
        holder.getCarNameTextView().setText(cars.get(position).getName());
        holder.getCarNumberTextView().setText(cars.get(position).getCarNumber());
        if(cars.get(position).isParked()) {
            itemViewHoldersWithTimers.add(holder);
            // Reads the timer again, and it can turn null if an end date passes between calls; the
            // holder stays tracked and the next tick drops it and hides its info.
            if(cars.get(position).getStringTimer() != null) {
                holder.setParkingInfoVisibility(true);
                holder.getTimerTextView().setText(cars.get(position).getStringTimer());
                holder.getParkingTypeTextView().setText(cars.get(position).getParkingTypeToString());
            }
            // One subscription drives every row and is started by the first parked row bound.
            if(timerSubscribe == null) {
                startTimer();
            }
        }
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    /**
     * Each emission of the shared timer observable runs tick.
     */
    public void startTimer() {
        timerSubscribe = Timer.getTimerObservable().subscribe(v -> tick());
    }

    /**
     * The owner calls this to end the ticking; it does nothing if no subscription was started.
     */
    public void stopTimer() {
        if(timerSubscribe != null) {
            timerSubscribe.unsubscribe();
        }
    }

    /**
     * Iterator.remove drops holders during the walk without a ConcurrentModificationException;
     * each dropped holder has its whole info container hidden.
     */
    public void tick() {
        Iterator<ItemViewHolder> i = itemViewHoldersWithTimers.iterator();
        while (i.hasNext()) {
            ItemViewHolder holder = i.next();
            if(!holder.tick()) {
                i.remove();
                holder.setParkingInfoVisibility(false);
            }
        }

    }

    public static interface OnRecyclerViewAdapterInteractionListener {
        public void onCarClicked(int position);
        public void onCarLongClicked(int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup mainContainer, parkingInfo;
        private TextView carNameTextView, carNumberTextView, timerTextView, parkingTypeTextView;
        /**
         * Adapter position from the last bind; clicks, tick and equality all use it.
         */
        private int position;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            carNameTextView = (TextView) itemView.findViewById(R.id.textViewCarName);
            carNumberTextView = (TextView) itemView.findViewById(R.id.textViewCarNumber);
            timerTextView = (TextView) itemView.findViewById(R.id.textViewTimer);
            parkingTypeTextView = (TextView) itemView.findViewById(R.id.textViewParkingType);
            mainContainer = (ViewGroup) itemView.findViewById(R.id.mainContainer);
            parkingInfo = (ViewGroup) itemView.findViewById(R.id.linearLayoutParkingInfo);
        }

        /**
         * The listeners capture this position and replace those set by any earlier bind;
         * findViewById on mainContainer with its own id returns mainContainer itself.
         */
        public void setPosition(int position) {
            this.position = position;
            mainContainer.findViewById(R.id.mainContainer).setOnClickListener(v -> mListener.onCarClicked(position));
            mainContainer.findViewById(R.id.mainContainer).setOnLongClickListener(v -> {
                mListener.onCarLongClicked(position);
                return true;
            });
        }

        public TextView getCarNameTextView() {
            return carNameTextView;
        }
        public TextView getCarNumberTextView() {
            return carNumberTextView;
        }

        public TextView getTimerTextView() {
            return timerTextView;
        }

        public TextView getParkingTypeTextView() {
            return parkingTypeTextView;
        }

        public int getMyPosition() {
            return position;
        }

        /**
         * Returns false when the row should stop ticking: its position is past the end of the list
         * (position 3 with 3 cars) or its car has no timer text. Returns true after writing the
         * new text.
         */
        public boolean tick() {
            if(position >= cars.size()) {
                return false;
            }
            String stringTimer = cars.get(position).getStringTimer();
            if(stringTimer == null) {
                parkingTypeTextView.setVisibility(View.GONE);
                timerTextView.setVisibility(View.GONE);
                return false;
            } else {
                timerTextView.setText(stringTimer);
                return true;
            }
        }

        /**
         * Showing also restores the two text views that tick may have set to GONE; hiding only
         * makes the container INVISIBLE, which keeps its space in the layout.
         */
        public void setParkingInfoVisibility(boolean visible) {
            if(visible) {
                parkingInfo.setVisibility(View.VISIBLE);
                timerTextView.setVisibility(View.VISIBLE);
                parkingTypeTextView.setVisibility(View.VISIBLE);
            } else {
                parkingInfo.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ItemViewHolder that = (ItemViewHolder) o;

            return that.getMyPosition() == this.getMyPosition();
        }

        @Override
        public int hashCode() {
            return getMyPosition();
        }
    }
}
