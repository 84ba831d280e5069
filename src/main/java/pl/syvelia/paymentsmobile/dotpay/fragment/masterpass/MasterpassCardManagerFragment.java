/*
 * Lists saved payment cards in a RecyclerView and reacts when one is chosen. newInstance puts the
 * cards into the "cards" argument as a parcelable list. onCreate builds the adapter from that list
 * once, and onCreateView binds the same adapter to each newly created list view. Choosing a card
 * under MasterpassActivity hands its id to that activity. Under any other host, the id is stored
 * on the shared payment model and PaymentActivity is brought back.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.adapter.MasterpassCreditCardsAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.OnMasterpassCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class MasterpassCardManagerFragment extends BaseFragment {

    /* Views */
    View root;
    RecyclerView recyclerView;
    TextView mCardInfoTv;
    private RelativeLayout creditCardListContainer;

    /* Containers */
    private MasterpassCreditCardsAdapter creditCardsAdapter;

    /**
     * The list is placed in the arguments Bundle, so it is restored with the fragment when the
     * system recreates it.
     */
    public static MasterpassCardManagerFragment newInstance(ArrayList<CreditCard> creditCards) {
        MasterpassCardManagerFragment fragment = new MasterpassCardManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("cards", creditCards);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<CreditCard> creditCardsList = getArguments().getParcelableArrayList("cards");
        // A missing list becomes an empty one, so the adapter always receives a non-null list and
        // shows no rows.
        if (null == creditCardsList) {
            creditCardsList = new ArrayList<>();
        }
        // Built in onCreate rather than onCreateView, so the adapter outlives view destruction and
        // is reattached to each new view; onCreditCardListener is a field initializer and is
        // already set by now.
        creditCardsAdapter = new MasterpassCreditCardsAdapter(getActivity(), onCreditCardListener, creditCardsList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dpsdk_fragment_credit_cards_chooser, container, false);
        creditCardListContainer = (RelativeLayout) root.findViewById(R.id.credit_card_list_container);
        recyclerView = (RecyclerView) root.findViewById(R.id.creditCardsList);
        mCardInfoTv = (TextView) root.findViewById(R.id.cardInfoTv);
        recyclerView.setAdapter(creditCardsAdapter);
        // A RecyclerView lays out no rows without a layout manager; this one stacks them
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setUpStyle(getActivity());
        return root;
    }

    private void setUpStyle(Context context) {
        creditCardListContainer.setBackgroundColor(ResourcesHelper.getColor(context, Configuration.getPaymentCardManagerBackgroundColor()));
    }

    OnMasterpassCreditCardListener onCreditCardListener = new OnMasterpassCreditCardListener() {
        @Override
        public void selectCreditCard(String cardId) {
            // The host decides the path: inside MasterpassActivity, the card id is passed straight
            // on.
            if (getActivity() instanceof MasterpassActivity) {
                ((MasterpassActivity) getActivity()).startPaymentWithSelectedCard(cardId);
            } else {
                // Otherwise the id is written to the payment model before PaymentActivity is
                // started.
                AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(cardId);
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing PaymentActivity in the task to the
                // top and finishes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Applies the right-to-left transition for the activity change that was just
                // started.
                AnimationHelper.startAnimatedActivity(getActivity(), AnimationHelper.AnimationDirection.RIGHT_LEFT);

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }
}
