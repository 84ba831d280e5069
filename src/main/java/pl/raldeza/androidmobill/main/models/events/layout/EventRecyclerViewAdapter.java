/*
 * Turns the presenter's Event list into RecyclerView rows: positions below events.size() are event
 * rows and one more position is the footer. Event rows rebuild their offer lines from scratch on
 * every bind, and the footer shows either progress or a load-more text according to isLoading.
 * Taps on a calendar icon or on the load-more text go out through
 * OnRecyclerViewAdapterInteractionListener. The adapter itself changes only an offer's favourite
 * flag, in setIsFavourite.
 */
package pl.raldeza.androidmobill.main.models.events.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOffer;
import pl.raldeza.androidmobill.main.models.events.event.Event;

/**
 * Shows one row per event, with a line per offer whose calendar icon adds the offer to, or takes
 * it from, the user's events. The last row shows progress while loading, otherwise a tap on it
 * asks for more events. The list is the presenter's own, changed in place.
 */
public class EventRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns TYPE_EVENT for list positions and TYPE_LOADING for the footer;
     * onCreateViewHolder picks the layout by these values.
     */
    private static final int TYPE_EVENT = 0;
    private static final int TYPE_LOADING = 1;

    private Context context;
    /**
     * Read again on every count and bind, so additions made by the caller show once the caller
     * notifies the adapter.
     */
    private ArrayList<Event> events;
    private OnRecyclerViewAdapterInteractionListener mListener;
    /**
     * Read only when the footer is bound, so a change shows after the footer is redrawn.
     */
    private boolean isLoading;

    public EventRecyclerViewAdapter(Context context, ArrayList<Event> events, OnRecyclerViewAdapterInteractionListener listener) {
        this.context = context;
        this.events = events;
        this.mListener = listener;
    }

    /**
     * The caller redraws the list.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Marks the offer and redraws its event's row; an event no longer listed is ignored.
     */
    public void setIsFavourite(long eventId, long offerId, boolean isFavourite) {
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            // The first event with this id and a non-null offer list is the one updated; an event
            // with this id but no offers is passed over and the search goes on.
            if (event.getId() == eventId && event.getOfferList() != null) {
                for (ResponseOffer offer : event.getOfferList()) {
                    // Every offer with this id in the event is set, not just the first.
                    if (offer.getId() == offerId) {
                        offer.setFavourite(isFavourite);
                    }
                }
                // Reached even when no offer matched; then the row is just redrawn unchanged.
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EVENT) {
            return new EventViewHolder(inflater.inflate(R.layout.item_event, parent, false));
        }
        // Any view type other than TYPE_EVENT gets the footer layout.
        return new LoadingViewHolder(inflater.inflate(R.layout.item_event_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class stands for the view type, so the footer never reaches events.get with
        // a position past the list.
        if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).setData(events.get(position));
        } else {
            ((LoadingViewHolder) holder).setLoading(isLoading);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; for example 5 events give 6 rows, position 5 being the
        // footer, and an empty list still shows the footer.
        return events.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < events.size() ? TYPE_EVENT : TYPE_LOADING;
    }

    private class EventViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewEvent;
        private TextView textViewEventTitle;
        private TextView textViewEventDescription;
        private LinearLayout linearLayoutOffers;

        EventViewHolder(View view) {
            super(view);
            imageViewEvent = view.findViewById(R.id.imageViewEvent);
            textViewEventTitle = view.findViewById(R.id.textViewEventTitle);
            textViewEventDescription = view.findViewById(R.id.textViewEventDescription);
            linearLayoutOffers = view.findViewById(R.id.linearLayoutOffers);
        }

        void setData(Event event) {
            textViewEventTitle.setText(event.getTitle());
            textViewEventDescription.setText(event.getDescription());
            // A null or empty thumbnail falls back to the bundled fota_event drawable.
            if (event.getImageThumbnail() == null || event.getImageThumbnail().isEmpty()) {
                Picasso.with(context).load(R.drawable.fota_event).into(imageViewEvent);
            } else {
                Picasso.with(context).load(event.getImageThumbnail()).into(imageViewEvent);
            }
            // Holders are reused, so the previous event's offer lines are removed before this
            // event's are added.
            linearLayoutOffers.removeAllViews();
            if (event.getOfferList() != null) {
                for (ResponseOffer offer : event.getOfferList()) {
                    linearLayoutOffers.addView(offerView(offer));
                }
            }
        }

        private View offerView(final ResponseOffer offer) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_event_offer, linearLayoutOffers, false);
            ((TextView) view.findViewById(R.id.textViewOfferPlace)).setText(offer.getPlaceName());
            ((TextView) view.findViewById(R.id.textViewOfferDate)).setText(offerDate(offer));
            ImageView imageViewCalendar = view.findViewById(R.id.imageViewCalendar);
            // isFavourite can be null; only TRUE counts, so null shows the unselected icon at 40%
            // opacity.
            boolean isFavourite = Boolean.TRUE.equals(offer.isFavourite());
            imageViewCalendar.setSelected(isFavourite);
            imageViewCalendar.setAlpha(isFavourite ? 1f : 0.4f);
            // The listener gets the offer itself, so it knows which offer the user tapped.
            imageViewCalendar.setOnClickListener(v -> mListener.onEventCalendarClicked(offer));
            return view;
        }

        private String offerDate(ResponseOffer offer) {
            String start = join(offer.getLocalDateStart(), offer.getLocalTimeStart());
            String end = join(offer.getLocalDateEnd(), offer.getLocalTimeEnd());
            // The end is shown only when present and different; for example start "12.05 18:00"
            // with end "12.05 20:00" gives "12.05 18:00 - 12.05 20:00", while an identical end
            // shows the start once.
            return end.isEmpty() || end.equals(start) ? start : start + " - " + end;
        }

        private String join(String date, String time) {
            // Missing parts become empty and the trim drops the space, so one null leaves just the
            // other part and two nulls give "".
            return ((date != null ? date : "") + " " + (time != null ? time : "")).trim();
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private View progressBarLoading;
        private View textViewLoadMore;

        LoadingViewHolder(View view) {
            super(view);
            progressBarLoading = view.findViewById(R.id.progressBarLoading);
            textViewLoadMore = view.findViewById(R.id.textViewLoadMore);
            // Set once when the footer holder is made, since its action does not depend on bound
            // data.
            textViewLoadMore.setOnClickListener(v -> mListener.onLoadMoreEventsClicked());
        }

        void setLoading(boolean isLoading) {
            // Exactly one of the progress bar and the load-more text is visible, so the user can't
            // ask for more while a page is loading.
            progressBarLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            textViewLoadMore.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnRecyclerViewAdapterInteractionListener {
        void onEventCalendarClicked(ResponseOffer item);

        void onLoadMoreEventsClicked();
    }
}
