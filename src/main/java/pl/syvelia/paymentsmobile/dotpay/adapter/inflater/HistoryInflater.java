/*
 * Builds each row of the payment history list. It inflates a card row, or reuses one through a
 * holder kept in the view's tag, applies the configured background and text styles, and then fills
 * date, year, description, amount and currency from a PaymentResult. Amount and currency are
 * colored by the payment's state, using color strings from the SDK preferences manager. After
 * that, the currency color is replaced by the state's own color resource. Tapping the row asks the
 * HistoryListener for a preview, while the menu button and a long press both ask it for a dialog.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericListAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.HistoryListener;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class HistoryInflater implements GenericListAdapter.ListItemInflater<PaymentResult> {

    /**
     * Reduced text size, in scaled pixels as TextView.setTextSize(float) takes it, applied only to
     * amount strings of 6 to 8 characters.
     */
    public static final int TEXT_SIZE = 13;
    /**
     * Used by setHistoryItemStyle to resolve the configured colors and text styles.
     */
    Context context;
    private final LayoutInflater inflater;
    /**
     * Receives the row's preview and dialog requests, each with the bound PaymentResult.
     */
    private HistoryListener listener;


    public HistoryInflater(HistoryListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final PaymentResult item, View view, ViewGroup parent, int position, final int id) {
        final PaymentResultViewHolder holder;
        // A null view means there is no row to reuse. The holder is built once here and stored as
        // the tag, so later binds of a reused row skip the findViewById lookups.
        if(view == null) {
            view = inflater.inflate(R.layout.dpsdk_history_list_item2, parent, false);

            holder = new PaymentResultViewHolder();
            holder.historyCellCv = (CardView) view.findViewById(R.id.historyCellCv);
            holder.dateTv = (TextView) view.findViewById(R.id.dateTv);
            holder.paymentDetailsTv = (TextView) view.findViewById(R.id.paymentDetailsTv);
            holder.amountTv = (TextView) view.findViewById(R.id.amountTv);
            holder.yearTv = (TextView) view.findViewById(R.id.yearTv);
            holder.currencyTv = (TextView) view.findViewById(R.id.currencyTv);
            holder.menuBt = (ImageButton) view.findViewById(R.id.menuBt);
            view.setTag(holder);
        } else {
            holder = (PaymentResultViewHolder) view.getTag();
        }

        // Runs on every bind, for new and reused rows alike, and before the state colors below are
        // set.
        setHistoryItemStyle(holder);

        // Date and year each have their own try block, so an exception from either getter skips
        // only that one view and the rest of the row still binds.
        try {
            holder.dateTv.setText( item.getDayAndMonth());
        } catch(Exception e) {

        }
        try {
            holder.yearTv.setText(item.getYear());
        } catch(Exception e) {

        }

        holder.paymentDetailsTv.setText(item.getDescription());

        // A null state skips the state colors and the amount and currency text altogether.
        StateType stateType = PaymentResult.getStateType(item.getStatus());
        if(stateType != null) {
            switch (stateType) {
                case COMPLETED:
                    // Each color is a string parsed with Color.parseColor, which throws
                    // IllegalArgumentException on a value it cannot parse. A state not listed
                    // falls to default and keeps the current colors.
                    holder.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                    holder.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                    break;
                case REJECTED:
                    holder.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                    holder.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                    break;
                case NEW:
                    holder.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
                    holder.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
                    break;
                case PROCESSING:
                    holder.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessing()));
                    holder.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessing()));
                    break;
                case PROCESSING_REALISATION:
                    holder.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessRealisation()));
                    holder.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessRealisation()));
                    break;
                case PROCESSING_REALISATION_WAITING:
                    holder.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                    holder.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                    break;
                default:
                    break;
            }

            // Exchanged payments show the original amount and currency instead of the converted
            // ones. The size is only ever lowered here: "1234.56" has 7 characters, so it gets
            // TEXT_SIZE 13, while "9.99" has 4 and leaves the size as it already was.
            if(item.getIs_exchanged()) {
                holder.amountTv.setText(item.getOriginal_amount());
                defineTextSize(holder.amountTv, digitsCounter(item.getOriginal_amount()));
                holder.currencyTv.setText(item.getOriginal_currency());
            } else {
                defineTextSize(holder.amountTv, digitsCounter(item.getStringAmount()));
                holder.amountTv.setText(item.getStringAmount());
                holder.currencyTv.setText(item.getCurrency());
            }
            // Replaces the currency color chosen in the switch with the state's color resource, so
            // only the amount keeps the color from the preferences.
            holder.currencyTv.setTextColor(inflater.getContext().getResources().getColor(stateType.getColorRes()));
        }

        // Listeners are set again on every bind so that each captures the current item; a reused
        // row would otherwise act on the item it showed before.
        holder.menuBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showDialog(item);
            }
        });

        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPreview(item);
            }
        });

        // Returning true consumes the long press, so the view does not also handle it as a click.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.showDialog(item);
                return true;
            }
        });

        return view;
    }

    /**
     * Date and year share one style, and amount and currency share another. All of them come from
     * Configuration and are resolved against the stored context.
     */
    private void setHistoryItemStyle(PaymentResultViewHolder holder) {
        holder.historyCellCv.setCardBackgroundColor(ResourcesHelper.getColor(context,
                Configuration.getHistoryBackgroundItemColor()));
        ResourcesHelper.setTextStyle(holder.dateTv, context, Configuration.getHistoryDateTextStyle());
        ResourcesHelper.setTextStyle(holder.yearTv, context, Configuration.getHistoryDateTextStyle());
        ResourcesHelper.setTextStyle(holder.paymentDetailsTv, context, Configuration.getHistoryDescriptionTextStyle());
        ResourcesHelper.setTextStyle(holder.amountTv, context, Configuration.getHistoryAmountTextStyle());
        ResourcesHelper.setTextStyle(holder.currencyTv, context, Configuration.getHistoryAmountTextStyle());
    }

    /**
     * Only lengths 6, 7 and 8 change the size, all of them to TEXT_SIZE; shorter and longer
     * strings leave the size as it is.
     */
    private void defineTextSize(TextView amountTv, int digitsCounter) {
        switch (digitsCounter) {
            case 6:
                amountTv.setTextSize(TEXT_SIZE);
                break;
            case 7:
                amountTv.setTextSize(TEXT_SIZE);
                break;
            case 8:
                amountTv.setTextSize(TEXT_SIZE);
                break;

            default:
                break;
        }
    }

    /**
     * Counts every character, not only digits, so separators and signs count too; a null text
     * throws NullPointerException.
     */
    private int digitsCounter(String text) {
        return text.length();
    }

    /**
     * Every history row is reported as enabled, so each one can be selected.
     */
    @Override
    public boolean isEnabled(PaymentResult item, int position){
        return true;
    }

    @Override
    public View getDropDownView(PaymentResult item, View convertView, ViewGroup parent, int position, int id) {
        return null;
    }

    /**
     * Holds the row's child views. They are found once at inflation and reached afterwards through
     * the view tag.
     */
    private class PaymentResultViewHolder {
        public TextView dateTv;
        public TextView paymentDetailsTv;
        public TextView amountTv;
        public TextView yearTv;
        public TextView currencyTv;
        public ImageButton menuBt;
        public CardView historyCellCv;
    }
}
