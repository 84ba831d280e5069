/*
 * Shows a list of bought tickets in a RecyclerView, each row with title, place, dates, quantity,
 * prices, status, avatar and a tappable QR code. Rows can also show a live counter, either time
 * left until validTo or time elapsed since createdAt when the ticket is in reverse order. Every
 * created view holder is kept so that startAllCountersIfNotExists and stopAllCounters can resume
 * or pause all counters at once. All counters tick on one shared Handler that reposts each
 * runnable every second. Binding a row copies the ticket's dates into its holder and starts or
 * updates that holder's counter.
 */
package pl.raldeza.androidmobill.main.models.backend_ticket;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.util.MyDateUtils;
import pl.raldeza.androidmobill.util.MyStringUtils;

public class BoughtTicketRecyclerViewAdapter extends RecyclerView.Adapter<BoughtTicketRecyclerViewAdapter.ItemViewHolder> {

    /**
     * Every holder ever created is kept, because RecyclerView gives no list of live holders to
     * start or stop counters.
     */
    private List<BoughtTicketRecyclerViewAdapter.ItemViewHolder> itemViewHolders;
    private ArrayList<TicketBackend> ticketsBackend;
    private BoughtTicketRecyclerViewListener mListener;
    /**
     * Created on the constructing thread and shared by all counters; the runnables update views,
     * so the adapter needs to be built on the UI thread.
     */
    private Handler handler;
    private Context context;
    private String[] daysPlural;

    public BoughtTicketRecyclerViewAdapter(Context context, BoughtTicketRecyclerViewListener mListener, ArrayList<TicketBackend> ticketsBackend) {
        this.context = context;
        this.mListener = mListener;
        this.ticketsBackend = ticketsBackend;
        this.itemViewHolders = new LinkedList<>();
        this.handler = new Handler();
        // Plural forms of "day" loaded once and handed to each counter to label the day count.
        daysPlural = context.getResources().getStringArray(R.array.plural_days);
    }

    @Override
    public BoughtTicketRecyclerViewAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bought_ticket, parent, false);
        BoughtTicketRecyclerViewAdapter.ItemViewHolder ivh =  new BoughtTicketRecyclerViewAdapter.ItemViewHolder(view);
        // Registering here is what lets startAllCountersIfNotExists and stopAllCounters reach this
        // holder later.
        itemViewHolders.add(ivh);
        return ivh;
    }

    @Override
    public void onBindViewHolder(BoughtTicketRecyclerViewAdapter.ItemViewHolder holder, int position) {
        holder.loadNewData(ticketsBackend.get(position));
    }

    @Override
    public int getItemCount() {
        return ticketsBackend.size();
    }

    /**
     * Resumes every holder's counter loop; a holder whose loop is still scheduled is updated
     * rather than posted a second time.
     */
    public void startAllCountersIfNotExists(){
        for (ItemViewHolder holder : itemViewHolders) {
            holder.startCounterIfNotExists();
        }
    }

    /**
     * Only requests a stop; each loop ends at its next tick, when it sees shouldFinish and does
     * not repost.
     */
    public void stopAllCounters(){
        for (ItemViewHolder holder : itemViewHolders) {
            holder.stopCounter();
        }
    }

    /**
     * Binds one ticket to the row views and owns the counter that refreshes that row once per
     * second.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private ViewGroup boughtTicketWrapper;
        private TextView titleTextView;
        private TextView textViewPlaceName;
        private TextView textViewDate;
        private TextView textDescription;
        private ViewGroup quantityContainer;
        private TextView textViewCount;
        private TextView textViewPrice;
        private TextView textViewPriceMobillon;
        private TextView textViewStatus;
        private TextView variantName;
        private TextView foreignDescription;
        private ViewGroup countDownContainer;
        private TextView textCountDown;
        private ViewGroup validToContainer;
        private TextView validTo;

        private ImageView qrcodeButton;

        private String productName;
        private String qrCodeString;

        /**
         * Self-reposting tick that writes the counter text. shouldFinish asks the loop to end, and
         * isFinished records that no tick is scheduled, so a restart posts it again only when the
         * old loop has ended.
         */
        private class CountDownRunnable implements Runnable {

            private Date createdAt = null;
            private Date validTo = null;
            private boolean isReverseOrder = false;
            private boolean shouldFinish = false;
            /**
             * Starts true so the first startCounterIfNotExists posts the runnable.
             */
            private boolean isFinished = true;
            private String[] daysPlurals = null;
            CountDownRunnable(){}

            public void setValidTo(Date validTo) {
                this.validTo = validTo;
            }

            public void setCreatedAt(Date createdAt) {
                this.createdAt = createdAt;
            }

            public void setIsReverseOrder(boolean isReverseOrder) {
                this.isReverseOrder = isReverseOrder;
            }

            public void setIsFinished(boolean isFinished) {
                this.isFinished = isFinished;
            }

            public void setShouldFinish(boolean shouldFinish) {
                this.shouldFinish = shouldFinish;
            }

            public boolean isFinished() {
                return isFinished;
            }

            public void setDaysPlurals(String[] daysPlurals) {
                this.daysPlurals = daysPlurals;
            }

            @Override
            public void run() {
                // Logged on every tick, roughly once per second for each holder that has a
                // counter.
                Log.d("Mobill", "CountDownRunnable tick: valid_to: " + validTo);

                // When a stop was requested, the runnable does not repost and marks itself
                // finished, which lets the next start post it again.
                if (!shouldFinish) {
                    Date currentDate = new Date();
                    boolean hideCounter = false;

                    // Countdown mode: shows the time left while now is before validTo and blanks
                    // the text once it has passed.
                    if ((!isReverseOrder && validTo != null)) {
                        if (currentDate.before(validTo))
                            setValidToCounter(currentDate);
                        else
                            hideCounter = true;
                    } else if (isReverseOrder) {
                        // Elapsed mode: counts up from createdAt; a missing or future createdAt
                        // blanks the text.
                        if (createdAt != null && createdAt.before(currentDate)) {
                            setReverseOrderCounter(currentDate);
                        } else {
                            hideCounter = true;
                        }
                    } else {
                        hideCounter = true;
                    }

                    if(hideCounter) {
                        textCountDown.setText(null);
                    }

                    // Reposts even when the counter is hidden, so the loop keeps running until
                    // stopCounter is called.
                    handler.postDelayed(this, 1000);
                } else {
                    isFinished = true;
                }
            }

            private void setValidToCounter(Date currentDate) {
                // Whole seconds left, truncated by integer division; the "-" sign marks a
                // countdown.
                long millisLeft = validTo.getTime() - currentDate.getTime();
                long secondsLeft = millisLeft/1000;
                printCounter(secondsLeft, "-");
            }

            private void setReverseOrderCounter(Date currentDate) {
                long millis = currentDate.getTime() - createdAt.getTime();
                long seconds = millis/1000;
                printCounter(seconds, null);
            }

            /**
             * Splits seconds into days, hours, minutes and seconds. For example, 90061 seconds
             * gives sec 1, then 1501 minutes gives min 1, then 25 hours gives hours 1 and day
             * count 1. With sign "-" and plurals set, that prints "-1 <plural> 01:01:01". With a
             * day count of 0 only "HH:mm:ss" is shown.
             */
            private void printCounter(long seconds, String sign) {
                long sec;
                long min;
                long hours;
                long daySec;

                sec = seconds % 60;
                seconds = seconds / 60;
                min = seconds % 60;
                seconds = seconds / 60;
                hours = seconds % 24;
                daySec = seconds / 24;


                StringBuffer result = new StringBuffer();
                if(sign != null)
                    result.append(sign);

                if(daySec > 0) {
                    result.append(daySec);
                    result.append(' ');

                    // The day label comes from the plural array chosen by count; without the array
                    // only the number is printed.
                    if(daysPlurals != null) {
                        int days = (int) daySec;
                        result.append(MyStringUtils.getPluralString(daysPlurals, days));
                        result.append(' ');
                    }
                }

                result.append(String.format("%02d", hours)).append(":")
                        .append(String.format("%02d", min)).append(":")
                        .append(String.format("%02d", sec));

                textCountDown.setText(result.toString());
            }
        }

        /**
         * Created lazily on the first bind and then reused for every ticket later bound to this
         * recycled holder.
         */
        private CountDownRunnable countDownRunnable;

        /**
         * Starts or updates this holder's counter. The runnable is posted only when no loop is
         * pending, and it ticks 100 ms later. The dates are copied in afterwards, which is safe
         * because the runnable runs later on the handler thread. loadNewData must set createdAt,
         * counterValidTo and isReverseOrder before calling this.
         */
        public void startCounterIfNotExists() {
            if (countDownRunnable == null) {
                countDownRunnable = new CountDownRunnable();
                countDownRunnable.setDaysPlurals(daysPlural);
            }
            // Clears a pending stop. If stopCounter was called but the loop has not ticked yet,
            // isFinished is still false, so the existing loop just carries on with no second post.
            countDownRunnable.setShouldFinish(false);

            if(countDownRunnable.isFinished()) {
                countDownRunnable.setIsFinished(false);
                handler.postDelayed(countDownRunnable, 100);
            }

            countDownRunnable.setValidTo(counterValidTo);
            countDownRunnable.setCreatedAt(createdAt);
            countDownRunnable.setIsReverseOrder(isReverseOrder);
        }

        /**
         * Only sets a flag; the text stops updating at the runnable's next tick.
         */
        public void stopCounter(){
            if(countDownRunnable != null) {
                countDownRunnable.setShouldFinish(true);
            }
        }

        /**
         * The current ticket's counter inputs, copied into the runnable by
         * startCounterIfNotExists.
         */
        private boolean isReverseOrder;
        private Date createdAt;
        private Date counterValidTo;

        public ItemViewHolder(View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.avatarImage);
            boughtTicketWrapper = itemView.findViewById(R.id.boughtTicketWrapper);
            titleTextView = itemView.findViewById(R.id.textViewTitle);
            textViewPlaceName = itemView.findViewById(R.id.textViewPlaceName);
            textViewDate = itemView.findViewById(R.id.textViewDate);
            textDescription = itemView.findViewById(R.id.textDescription);
            quantityContainer = itemView.findViewById(R.id.quantityContainer);
            textViewCount = itemView.findViewById(R.id.textViewCount);
            textViewPrice = itemView.findViewById(R.id.textViewPrice);
            textViewPriceMobillon = itemView.findViewById(R.id.textViewPriceMobillon);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
            variantName = itemView.findViewById(R.id.textVariantName);
            foreignDescription = itemView.findViewById(R.id.textForeignDescription);

            countDownContainer = itemView.findViewById(R.id.countDownContainer);
            textCountDown = itemView.findViewById(R.id.textCountDown);
            validToContainer = itemView.findViewById(R.id.validToContainer);
            validTo = itemView.findViewById(R.id.textValidTo);

            qrcodeButton = itemView.findViewById(R.id.qrcodeButton);

        }

        /**
         * Sets every view from the ticket, including the hidden or cleared state. A recycled
         * holder would otherwise keep the previous ticket's values, visibility and click listener.
         */
        void loadNewData(TicketBackend t) {
            makeAllViewsVisible();
            // Semicolons in the product name are passed to makeNewLines; the result is also the
            // title sent with the QR code.
            productName = MyStringUtils.makeNewLines(t.getProduct_name(), ';');
            titleTextView.setText(productName);
            textViewPlaceName.setText(t.getPos_description());
            if (t.getCreated_at() != null) {
                textViewDate.setText(MyDateUtils.dateToString(t.getCreated_at(),
                        MyDateUtils.polishDataFormat(false)));
                textViewDate.setVisibility(View.VISIBLE);
            } else {
                textViewDate.setVisibility(View.GONE);
            }
            textDescription.setText(t.getDescription());
            // Quantity is a string; the count row is hidden when it is missing or exactly "1".
            if (t.getQuantity() == null || t.getQuantity().equals("1")) {
                quantityContainer.setVisibility(View.GONE);
            } else {
                textViewCount.setText(t.getQuantity() + " szt.");
                quantityContainer.setVisibility(View.VISIBLE);
            }
            // A zero price hides the text but keeps its layout space (INVISIBLE), while a zero
            // mobillon price removes its row (GONE).
            if (t.getTotal_amount() == 0) {
                textViewPrice.setVisibility(View.INVISIBLE);
            } else {
                textViewPrice.setText(MyStringUtils.priceToString(t.getTotal_amount()) + " zł");
                textViewPrice.setVisibility(View.VISIBLE);
            }
            if (t.getMobillon_price() == 0) {
                textViewPriceMobillon.setVisibility(View.GONE);
            } else {
                textViewPriceMobillon.setText(MyStringUtils.priceToString(t.getMobillon_price()) + " mob");
                textViewPriceMobillon.setVisibility(View.VISIBLE);
            }

            // Starts as the "unknown" text so status values outside 0 to 4 still show something.
            String statusText = MyApplication.getApplication().getString(R.string.bought_ticket_status_unknown);
            switch (t.getStatus()) {
                case 0:
                    statusText = MyApplication.getApplication().getString(R.string.bought_ticket_status_new_order);
                    break;
                case 1:
                    statusText = MyApplication.getApplication().getString(R.string.bought_ticket_status_waiting);
                    break;
                case 2:
                    // normal
                    statusText = "";
                    break;
                case 3:
                    statusText = MyApplication.getApplication().getString(R.string.bought_ticket_status_payment_refused);
                    break;
                case 4:
                    statusText = MyApplication.getApplication().getString(R.string.bought_ticket_status_reverse_payment);
                    break;
            }
            textViewStatus.setText(statusText);
            // Status 2 is the only status with no visible label.
            if (t.getStatus() != 2) {
                textViewStatus.setVisibility(View.VISIBLE);
            } else {
                textViewStatus.setVisibility(View.GONE);
            }

            qrCodeString = t.getQrCode();
            // The row is clickable only for status 2 with a non-empty QR string. In every other
            // case the listener is removed, so a recycled row does not open another ticket's code.
            if (t.getStatus() == 2 && qrCodeString != null && !qrCodeString.isEmpty()) {
                qrcodeButton.setVisibility(View.VISIBLE);

                boughtTicketWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Reads the holder fields at click time, which hold the ticket bound
                            // most recently.
                            mListener.showQrcode(qrCodeString, productName);
                        }
                    }
                });
            } else {
                qrcodeButton.setVisibility(View.GONE);
                boughtTicketWrapper.setOnClickListener(null);
            }

            // With no avatar the image is cleared, so a recycled row does not keep the previous one.
            if (t.getAvatar() != null && !t.getAvatar().isEmpty()) {
                // The stored avatar is a path appended to the backend base URL from resources.
                String avatarUrl = MyApplication.getApplication().getString(R.string.rails_backend) + t.getAvatar();
                Picasso.with(MyApplication.getApplication().getApplicationContext()).load(avatarUrl).into(avatarImage);
            } else {
                // Cancelling any pending load keeps an earlier request from filling the image
                // after it has been cleared.
                Picasso.with(MyApplication.getApplication().getApplicationContext()).cancelRequest(avatarImage);
                avatarImage.setImageDrawable(null);
            }

            variantName.setText(t.getVariantName());
            foreignDescription.setText(t.getForeignDescription());

            // These must be set before startCounterIfNotExists, which copies them into the
            // runnable.
            this.createdAt = t.getCreated_at();
            this.counterValidTo = t.getValidTo();
            this.isReverseOrder = t.isReverseOrder();

            startCounterIfNotExists();

            // The expiry date is shown as text whenever validTo exists, even in reverse order
            // mode, where the counter ignores it.
            if (counterValidTo != null) {
                validToContainer.setVisibility(View.VISIBLE);
                String validToText = MyDateUtils.dateToString(counterValidTo,
                        MyDateUtils.polishDataFormat(false));

                validTo.setText(validToText);

            } else {
                validToContainer.setVisibility(View.GONE);
            }

            // na start ustawiamy pusty
            textCountDown.setText("");

            // Same conditions the runnable uses to show a value: validTo for a countdown,
            // createdAt for elapsed time. When they fail the container is hidden although the
            // counter loop keeps running.
            if ((!isReverseOrder && counterValidTo != null) || (isReverseOrder && createdAt != null)) {
                countDownContainer.setVisibility(View.VISIBLE);

                if(isReverseOrder) {
                    // Elapsed counters and countdowns use two different fixed ARGB text colors.
                    textCountDown.setTextColor(0xFF4BB80B);
                } else {
                    textCountDown.setTextColor(0xFFFE633A);
                }

            } else {
                countDownContainer.setVisibility(View.GONE);
            }
        }


        private void makeAllViewsVisible() {

        }

    }

    /**
     * Implemented by the screen that displays a QR code; a null listener turns row clicks into
     * no-ops.
     */
    public interface BoughtTicketRecyclerViewListener {
        void showQrcode(String qrCodeString, String productName);
    }
}
