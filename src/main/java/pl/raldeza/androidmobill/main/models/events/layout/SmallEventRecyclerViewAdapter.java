/*
 * Shows a list of events, with one row per event offer, in a RecyclerView. Items are rebuilt from
 * the `events` list whenever `setEvents` runs: each offer of an event becomes its own `Item`, and
 * an event with no offer list becomes a single offer-less `Item`. The items are then sorted by the
 * offer's favourite date. Each `ItemViewHolder` keeps copies of the place and offer data from its
 * last bind, and its settings icon opens a menu that either asks the listener to show a route or
 * deletes the offer on the backend. After a successful delete, the row is removed from `items` and
 * the listener is told whether the list is now empty.
 */
package pl.raldeza.androidmobill.main.models.events.layout;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.events_backend.ParamsDeleteEvent;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOffer;
import pl.raldeza.androidmobill.global.data.internet.response.events_backend.ResponseBackendEvent;
import pl.raldeza.androidmobill.main.models.events.event.Event;
import pl.raldeza.androidmobill.main.use_cases.events.backend.DeleteBackendEventFromFavourited;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class SmallEventRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EVENT = 0;
    private static final int TYPE_LOADING = 1;

    private Context context;

    /**
     * Source data as given by `setEvents`; null until then. Rows are read from `items`, never from
     * this list directly.
     */
    private ArrayList<Event> events;
    /**
     * Flattened and sorted rows that back every position the adapter reports; `getItemCount` and
     * `setPosition` both index into this list.
     */
    private ArrayList<Item> items;


    private OnRecyclerViewAdapterInteractionListener mListener;

    /**
     * `events` is null at this point, so `updateItemsFromEvents` leaves `items` empty and the
     * adapter starts with zero rows.
     */
    public SmallEventRecyclerViewAdapter(Context context, OnRecyclerViewAdapterInteractionListener listener) {
        this.context = context;
        this.events = null;
        this.items = new ArrayList<Item>();
        updateItemsFromEvents();

        this.mListener = listener;
    }

    /**
     * Rebuilds every row from the new list and then refreshes the whole view, so any earlier
     * `removeItem` changes to `items` are replaced.
     */
    public void setEvents(ArrayList<Event> events) {
        this.events = events;
        updateItemsFromEvents();

        notifyDataSetChanged();
    }

    /**
     * Null events are skipped. An event whose offer list is null gives one `Item` with a null
     * offer, and an event with three offers gives three `Item`s that share the same `Event`.
     */
    private void updateItemsFromEvents() {
        items.clear();
        if (events != null) {
            for (Event event : events) {
                if (event != null) {
                    if (event.getOfferList() == null) {
                        items.add(new Item(event, null));
                    } else {
                        for (ResponseOffer offer : event.getOfferList()) {
                            items.add(new Item(event, offer));
                        }
                    }
                }
            }
        }

        // Sorting runs after every rebuild, so row positions follow favourite dates rather than
        // the order of `events`.
        sortItemsByFavouriteDate();

    }

    private void sortItemsByFavouriteDate() {
        // Ascending order: rows without an offer come first, then offers with a null favourite
        // date, then offers ordered by date at whole-second precision. For example, favourite
        // dates of 10:00:30 and 10:00:00 give 30 for the first pair, so the 10:00:00 row goes
        // first. Dates in the same second compare equal.
        Collections.sort(items, (item1, item2) -> {
            if (item1.offer != null && item2.offer != null) {
                Date favouriteDate1 = item1.offer.getFavouriteDate();
                Date favouriteDate2 = item2.offer.getFavouriteDate();

                if (favouriteDate1 != null && favouriteDate2 != null) {
                    return (int) (favouriteDate1.getTime() / 1000 - favouriteDate2.getTime() / 1000);
                } else {
                    if (favouriteDate1 == null && favouriteDate2 == null) {
                        return 0;
                    } else {
                        if (favouriteDate1 == null) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                }
            } else {
                if (item1.offer == null && item2.offer == null) {
                    return 0;
                } else {
                    if (item1.offer == null) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
    }


    /**
     * Only `TYPE_EVENT` inflates a row layout; any other view type gives null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case TYPE_EVENT:
                view = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.item_event_small, parent, false);
                return new SmallEventRecyclerViewAdapter.ItemViewHolder(view);
            default:
                return null;
        }
    }

    /**
     * The bind step only forwards the position, and the holder reads its own `Item` from `items`.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case TYPE_EVENT:
                SmallEventRecyclerViewAdapter.ItemViewHolder itemViewHolder = (SmallEventRecyclerViewAdapter.ItemViewHolder) holder;
                itemViewHolder.setPosition(position);
                break;
            case TYPE_LOADING:
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any position below `items.size()` is an event row. Since `getItemCount` equals that size,
     * every position the RecyclerView binds is in that range.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return TYPE_EVENT;
        } else {
            return TYPE_LOADING;
        }
    }


    /**
     * The cached fields below mirror the last bound `Item`, so the menu actions act on whichever
     * row this recycled holder currently shows.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private String placeName;
        private String placeLatitude;
        private String placeLongitude;
        private Date favouriteDate;
        private boolean hasOffer;
        /**
         * -1 marks "no offer". Deletion also checks `hasOffer`, so this value is not sent on its
         * own.
         */
        private long offerId;

        private CircularImageView circularImageViewEvent;
        private TextView textViewEventTitle;
        private TextView textViewEventAddress;
        private TextView textViewEventTime;
        private ImageView imageViewSettings;

        public ItemViewHolder(View view) {
            super(view);
            this.circularImageViewEvent = view.findViewById(R.id.circularImageViewEvent);
            this.textViewEventTitle = view.findViewById(R.id.textViewEventTitle);
            this.textViewEventAddress = view.findViewById(R.id.textViewEventAddress);
            this.textViewEventTime = view.findViewById(R.id.textViewEventTime);
            this.imageViewSettings = view.findViewById(R.id.imageViewSettings);

            hasOffer = false;
            offerId = -1;

            // The click listener is attached once per holder, and because it reads the holder's
            // fields at click time, it stays correct after rebinding.
            setListeners();
        }

        private void setListeners() {
            final ItemViewHolder holder = this;

            this.imageViewSettings.setOnClickListener(v -> {
                String[] itemsToSelect = {
                        context.getString(R.string.callendar_menu_option_show_route),
                        context.getString(R.string.callendar_menu_option_remove_event)};

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(context.getString(R.string.callendar_menu_option_title));
                // `which` is the index into `itemsToSelect`: 0 shows the route and 1 removes the
                // entry.
                alert.setItems(itemsToSelect, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            holder.ShowRoute();
                            break;
                        case 1:
                            holder.RemoveFromCalendar();
                            break;
                        default:
                            break;
                    }
                });
                alert.show();
            });
        }


        /**
         * The stored latitude and longitude strings are parsed into a `LatLng`; if parsing fails,
         * the method returns without any message. When there is no favourite date, the current
         * time is used as the route start.
         */
        private void ShowRoute() {
            if (placeLatitude != null && placeLongitude != null) {
                try {
                    LatLng toCoords = new LatLng(Double.valueOf(placeLatitude), Double.valueOf(placeLongitude));

                    Date date = favouriteDate;
                    if (date == null) {
                        date = new Date();
                    }

                    mListener.showRoute(date, toCoords, placeName);
                } catch (Exception e) {
                    return;
                }
            } else {
                // Reached only when a coordinate is missing, and shows a long toast with a fixed
                // message.
                Toast.makeText(context, "Przepraszamy, nie mamy informacji o lokalizacji dla tego miejsca", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Does nothing for rows without an offer. Otherwise it runs the backend delete for
         * `offerId` and reacts through the callbacks below.
         */
        private void RemoveFromCalendar() {
            if (hasOffer) {
                DeleteBackendEventFromFavourited deleteBackendEventFromFavourited = new DeleteBackendEventFromFavourited(new DeleteBackendEventFromFavourited.OnUseCaseInteractionListener() {
                    @Override
                    public void onBackendEventDeleteSuccess(ResponseBackendEvent responseEvent) {
                        // Removes by the offer id in the backend response, not by this holder's
                        // position, so it still works if the rows have shifted since the click.
                        removeItem(responseEvent.getOfferId());
                    }

                    @Override
                    public void onBackendEventDeleteFailure(String error) {
                        if (error != null) {
                            // Null error messages are ignored, and a non-null one is shown as a
                            // toast.
                            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onBackendEventDeleteThrowable(Throwable e) {

                    }

                    @Override
                    public void onNeedToLogin() {
                        // Passes a login request up to the adapter's listener.
                        mListener.onNeedToLogin();
                    }
                });

                deleteBackendEventFromFavourited.execute(new ParamsDeleteEvent(offerId));
            }
        }

        /**
         * Walks `items` while counting the index, so `position` equals the adapter position of the
         * matching row when `notifyItemRemoved` is called. Only the first row with that offer id
         * is removed, and if none matches, nothing happens.
         */
        private void removeItem(long offerId) {
            Iterator<Item> itemIterator = items.iterator();

            int position = 0;
            while (itemIterator.hasNext()) {
                Item item = itemIterator.next();

                if (item.offer != null && item.offer.getId() == offerId) {
                    itemIterator.remove();
                    notifyItemRemoved(position);

                    // `items.isEmpty()` is checked after the removal, so it is true when the last
                    // row has just been deleted.
                    mListener.removeEvent(offerId, items.isEmpty());

                    break;
                }

                position++;
            }
        }


        /**
         * Assumes `position` is a valid index into `items`, as `getItemCount` reports it.
         */
        public void setPosition(int position) {
            setData(items.get(position));
        }

        /**
         * Both branches set every cached field, because a recycled holder must not keep the place
         * data or offer id of the row it showed before.
         */
        private void setData(Item item) {
            loadImage(item.event);
            textViewEventTitle.setText(item.event.getTitle());

            if (item.offer != null) {
                hasOffer = true;
                offerId = item.offer.getId();
                setTime(item.offer);
                setAddress(item.offer);

                placeName = item.offer.getPlaceName();
                placeLatitude = item.offer.getPlaceLatitude();
                placeLongitude = item.offer.getPlaceLongitude();
                favouriteDate = item.offer.getFavouriteDate();
            } else {
                hasOffer = false;
                offerId = -1;
                this.textViewEventTime.setText("");
                this.textViewEventAddress.setText("");

                placeName = null;
                placeLatitude = null;
                placeLongitude = null;
                favouriteDate = null;
            }
        }

        /**
         * Shows only the time of day of the favourite date, in the format from `MyDateUtils`, or
         * clears the text when there is no date.
         */
        private void setTime(ResponseOffer offer) {
            Date favouriteDate = offer.getFavouriteDate();

            if (favouriteDate != null) {
                String dateString =
                        MyDateUtils.dateToString(
                                favouriteDate,
                                MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat());
                this.textViewEventTime.setText(dateString);
            } else {
                this.textViewEventTime.setText("");
            }
        }

        private void setAddress(ResponseOffer offer) {
            this.textViewEventAddress.setText(offer.getPlaceName());
        }

        /**
         * A null or empty thumbnail URL loads the bundled `fota_event` drawable instead. Picasso
         * uses the application context rather than the adapter's `context`.
         */
        private void loadImage(Event event) {
            if (event.getImageThumbnail() == null || event.getImageThumbnail().isEmpty()) {
                Picasso.with(MyApplication.getApplication().getApplicationContext())
                        .load(R.drawable.fota_event)
                        .into(this.circularImageViewEvent);
            } else {
                Picasso.with(MyApplication.getApplication().getApplicationContext())
                        .load(event.getImageThumbnail())
                        .into(this.circularImageViewEvent);
            }
        }
    }

    /**
     * One row: an event paired with one of its offers, or with null when the event has no offer
     * list.
     */
    private class Item {
        public Event event;
        public ResponseOffer offer;

        Item(Event event, ResponseOffer offer) {
            this.event = event;
            this.offer = offer;
        }
    }

    /**
     * Implemented by the host screen: it draws routes, reacts to removed offers, and starts login.
     */
    public interface OnRecyclerViewAdapterInteractionListener {
        void showRoute(Date startTime, LatLng destination, String placeName);

        void removeEvent(long offerId, boolean eventsListIsEmpty);

        void onNeedToLogin();
    }
}
