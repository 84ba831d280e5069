/*
 * Feeds a RecyclerView with a list of Masterpass cards. Each row is inflated from one layout and
 * styled from Configuration colours and text styles. It shows the card's masked number, a fixed
 * brand label and a default card icon, and a click handler passes the card's id to the listener.
 * The adapter keeps the caller's list by reference, so that list is the data set, and changes to
 * it reach the screen only through the usual adapter notify calls.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.OnMasterpassCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.utils.DrawableHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ImageHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class MasterpassCreditCardsAdapter  extends RecyclerView.Adapter<MasterpassCreditCardsAdapter.ViewHolder>{

    /**
     * Gets the id of the tapped card from each row's click handler, so it must be non-null before
     * any row is clicked.
     */
    private OnMasterpassCreditCardListener creditCardListener;
    /**
     * Backs getItemCount, onBindViewHolder and getItem. An empty list shows no rows, and a null
     * list makes getItemCount throw.
     */
    private List<CreditCard> creditCardrInfo;
    /**
     * Used at bind time to resolve colours, strings and the default icon.
     */
    private Context context;

    /**
     * Looks up the row's views once per inflated row, so binding a recycled row skips the
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public CardView cardView;
        public RelativeLayout creditCardMainContainer;
        public LinearLayout linearLayout;
        public ImageView creditCardImg;
        public TextView maskedNumber;
        public TextView brandName;
        public ViewHolder(View view) {
            super(view);
            cardView = (CardView)view.findViewById(R.id.creditCardCv);
            creditCardMainContainer = (RelativeLayout) view.findViewById(R.id.creditCardMainContainer);
            linearLayout = (LinearLayout) view.findViewById(R.id.creditCardItemContainer);
            creditCardImg = (ImageView) view.findViewById(R.id.creditCardImg);
            maskedNumber = (TextView) view.findViewById(R.id.maskedNumTv);
            brandName = (TextView) view.findViewById(R.id.cardBrandTv);
        }
    }

    public MasterpassCreditCardsAdapter(Context context, OnMasterpassCreditCardListener creditCardListener, List<CreditCard> creditCard) {
        this.context = context;
        this.creditCardListener = creditCardListener;
        // Stores the caller's list itself, not a copy.
        setList(creditCard);
    }

    @Override
    public MasterpassCreditCardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView adds it itself. Passing
        // the parent still lets the layout params of the row's root apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dpsdk_credit_card_masterpass_list_item, parent, false);
        return new MasterpassCreditCardsAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MasterpassCreditCardsAdapter.ViewHolder holder, final int position) {
         final CreditCard creditCardInfo = creditCardrInfo.get(position);
         // Styling runs on every bind, not only at creation, so a recycled holder always gets the
         // values Configuration returns now.
         setCardListItemStyle(holder);
         holder.maskedNumber.setText(creditCardInfo.getMaskedNumber());
         // Every card gets the same Masterpass string here, not a brand of its own.
         holder.brandName.setText(context.getString(R.string.dpsdk_masterpass));
         ImageHelper.setDefaultPaymentCardIcon(context, holder.creditCardImg);
         // A new listener replaces the one left from the holder's previous position. It captures
         // creditCardInfo, so a click reports this card's id rather than a position.
         holder.cardView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 creditCardListener.selectCreditCard(creditCardInfo.getId());
             }
         });

    }

    /**
     * Card background, pressed-state background and both text styles are all read from
     * Configuration on each call.
     */
    private void setCardListItemStyle(ViewHolder holder) {
        holder.cardView.setCardBackgroundColor(ResourcesHelper.getColor(context, Configuration.getPaymentCardManagerBackgroundItemColor()));
        holder.creditCardMainContainer.setBackground(DrawableHelper.getStateChannelDrawable(context, Configuration.getPaymentCardManagerBackgroundPressItemColor()));
        ResourcesHelper.setTextStyle(holder.maskedNumber, context, Configuration.getPaymentCardManagerItemTextStyle());
        ResourcesHelper.setTextStyle(holder.brandName, context, Configuration.getPaymentCardManagerItemTextStyle());
    }

    private void setList(List<CreditCard> creditCard) {
        this.creditCardrInfo = creditCard;
    }

    @Override
    public int getItemCount() {
        return creditCardrInfo.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size-1.
     */
    public CreditCard getItem(int position) {
        return creditCardrInfo.get(position);
    }
}
