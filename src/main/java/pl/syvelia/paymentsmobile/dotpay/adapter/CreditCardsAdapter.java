/*
 * Shows payment cards in a RecyclerView. Each bind styles the row from Configuration, loads the
 * card logo with Picasso or falls back to a default icon, and shows the default marker when the
 * card's id equals PaymentManager's default card id. A tap hands the row's card to
 * OnCreditCardListener.selectPaymentMethod. replaceData swaps in a new list and redraws every row.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.OnCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.utils.DrawableHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ImageHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

/**
 * Lists the user's cards in a RecyclerView and marks the default one. Tapping a card passes it
 * to the listener.
 */
public class CreditCardsAdapter extends RecyclerView.Adapter<CreditCardsAdapter.ViewHolder> {

    private final Activity activity;
    private final OnCreditCardListener creditCardListener;
    /**
     * Not final because replaceData swaps it. The caller's list is stored itself, so the counts
     * and rows follow whatever that list holds the next time the adapter is notified.
     */
    private List<PaymentCardInfo> paymentCards;

    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        RelativeLayout creditCardMainContainer;
        ImageView creditCardImg;
        ImageView defaultCardImg;
        TextView maskedNumber;
        TextView brandName;

        public ViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.creditCardCv);
            creditCardMainContainer = (RelativeLayout) view.findViewById(R.id.creditCardMainContainer);
            creditCardImg = (ImageView) view.findViewById(R.id.creditCardImg);
            defaultCardImg = (ImageView) view.findViewById(R.id.defaultCardImg);
            maskedNumber = (TextView) view.findViewById(R.id.maskedNumTv);
            brandName = (TextView) view.findViewById(R.id.cardBrandTv);
        }
    }

    public CreditCardsAdapter(Activity activity, OnCreditCardListener creditCardListener, List<PaymentCardInfo> paymentCards) {
        this.activity = activity;
        this.creditCardListener = creditCardListener;
        this.paymentCards = paymentCards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the root's layout parameters still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dpsdk_credit_card_masterpass_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PaymentCardInfo card = paymentCards.get(position);
        // Colours, the pressed-state background and text styles are set again on every bind, so a
        // recycled holder always shows the current Configuration values.
        holder.cardView.setCardBackgroundColor(ResourcesHelper.getColor(activity, Configuration.getPaymentCardManagerBackgroundItemColor()));
        holder.creditCardMainContainer.setBackground(DrawableHelper.getStateChannelDrawable(activity, Configuration.getPaymentCardManagerBackgroundPressItemColor()));
        ResourcesHelper.setTextStyle(holder.maskedNumber, activity, Configuration.getPaymentCardManagerItemTextStyle());
        ResourcesHelper.setTextStyle(holder.brandName, activity, Configuration.getPaymentCardManagerItemTextStyle());
        holder.maskedNumber.setText(card.getMaskedNumber());
        holder.brandName.setText(card.getName());
        // Each branch sets the image, so a recycled holder does not keep showing the previous
        // card's logo.
        if (!StringHelper.isNullOrEmpty(card.getUrl())) {
            Picasso.with(activity).load(card.getUrl()).into(holder.creditCardImg);
        } else {
            ImageHelper.setDefaultPaymentCardIcon(activity, holder.creditCardImg);
        }
        // A card with a null id is never marked. Calling equals on the card's id means a null
        // default id gives false instead of throwing. For example, card id "7" with default id "7"
        // shows the marker, while default id "8" hides it.
        boolean isDefault = card.getPaymentCardId() != null
                && card.getPaymentCardId().equals(PaymentManager.getInstance().getDefaultPaymentCardId());
        // Both outcomes set the visibility, so a recycled holder never keeps a marker left over
        // from another card.
        holder.defaultCardImg.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind; it reads the final local card, so a tap reports the
        // card bound last to this holder.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditCardListener.selectPaymentMethod(card);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentCards.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public PaymentCardInfo getItem(int position) {
        return paymentCards.get(position);
    }

    /**
     * Redraws every row, since no information about which rows changed is available.
     */
    public void replaceData(List<PaymentCardInfo> paymentCards) {
        this.paymentCards = paymentCards;
        notifyDataSetChanged();
    }
}
