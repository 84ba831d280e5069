/*
 * Lists the user's saved payment cards and lets the user pick a default card, swipe a card away
 * with an undo option, and open card registration. CreditCardListPresenter holds the logic: the
 * fragment hands itself to the presenter as its View, forwards user actions to it, and receives
 * calls such as showCreditCard, showAddCreditCard and startService. Results from SyncService come
 * back through the EventBus while the fragment is started. The arguments bundle built by
 * newInstance travels unchanged to the sync service and to the registration activity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.CreditCardRegistrationActivity;
import pl.syvelia.paymentsmobile.dotpay.adapter.CreditCardsAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.AvailableChannelEvent;
import pl.syvelia.paymentsmobile.dotpay.events.OnCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.events.RemoveEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.listener.SwipeableRecyclerViewTouchListener;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.presenter.CreditCardListPresenter;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

public class PaymentCardManagerFragment extends BaseFragment
		implements CreditCardListPresenter.View, View.OnClickListener {

	public static final String MERCHANT_ID = "merchant";
	public static final String CURRENCY = "currency";
	public static final String LANGUAGE = "language";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String EMAIL = "email";
	private String TAG = getClass().getName();

	private static final TransactionComparator METHOD_PAYMENTS_COMPARATOR = new TransactionComparator();
	private CreditCardsAdapter creditCardsAdapter;
	private CreditCardListPresenter presenter;
	private RelativeLayout creditCardListContainer;
	RecyclerView recyclerView;
	TextView mCardInfoTv;
	Button addCreditCardButton;
	View root;

	/**
	 * Tapping a card first shows a confirmation dialog; the presenter is asked to make that method
	 * the default only from the dialog's click listener.
	 */
	OnCreditCardListener onCreditCardListener = new OnCreditCardListener() {
		@Override
		public
		void selectPaymentMethod(final PaymentMethod id) {
			DialogFactory
					.createSimpleOkErrorDialog(getActivity(), getString(R.string.dpsdk_set_default_card),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									presenter.setDefaultPaymentMethod(id);
								}
							})
					.show();
		}
	};

	/**
	 * Shorter form that stores null first name, last name and email in the arguments.
	 */
	public static PaymentCardManagerFragment newInstance(String merchant_id, String currency, String lang) {

		return newInstance(merchant_id,currency,lang,null,null, null);
	}

	public static PaymentCardManagerFragment newInstance(String merchant_id, String currency, String lang,
														 String firstName, String lastName, String email) {

		PaymentCardManagerFragment fragment = new PaymentCardManagerFragment();
		// Side effect at construction time: the merchant id is written to preferences before the
		// fragment is attached, not only kept in its arguments.
		AppSDK.getInstance().getPreferencesManager().setMerchant_Id(merchant_id);
		Bundle bundle = new Bundle();
		bundle.putString(MERCHANT_ID, merchant_id);
		bundle.putString(CURRENCY, currency);
		bundle.putString(LANGUAGE, lang);
		bundle.putString(FIRST_NAME, firstName);
		bundle.putString(LAST_NAME, lastName);
		bundle.putString(EMAIL, email);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with an empty list; presenter.loadCreditCards in onResume fills it through
		// showCreditCard.
		creditCardsAdapter = new CreditCardsAdapter(getActivity(), onCreditCardListener,
				new ArrayList<PaymentCardInfo>(0));
		presenter = new CreditCardListPresenter();
		presenter.takeView(this);

	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.dpsdk_fragment_credit_cards, container, false);
		creditCardListContainer = (RelativeLayout) root.findViewById(R.id.credit_card_list_container);
		recyclerView = (RecyclerView) root.findViewById(R.id.creditCardsList);
		mCardInfoTv = (TextView) root.findViewById(R.id.cardInfoTv);
		addCreditCardButton = (Button) root.findViewById(R.id.addCreditCardBtn);

		// Stays unclickable until showCardRegistrationButton(true), which follows an
		// AvailableChannelEvent after the channel request in onResume.
		addCreditCardButton.setClickable(false);

		addCreditCardButton.setOnClickListener(this);

		recyclerView.setAdapter(creditCardsAdapter);
		recyclerView.setHasFixedSize(true);

		SwipeableRecyclerViewTouchListener swipeTouchListener =
				new SwipeableRecyclerViewTouchListener(recyclerView,
						new SwipeableRecyclerViewTouchListener.SwipeListener() {

							@Override public boolean canSwipeLeft(int position) {
								return true;
							}

							@Override public boolean canSwipeRight(int position) {
								return true;
							}

							// Both swipe directions do the same thing: each dismissed position is
							// looked up in the adapter and that card is handed to the presenter
							// for removal.
							@Override public void onDismissedBySwipeLeft(RecyclerView recyclerView,
									int[] reverseSortedPositions) {
								for (int reverseSortedPosition : reverseSortedPositions) {
									dismissPaymentCardInfo(reverseSortedPosition);
								}
							}

							@Override public void onDismissedBySwipeRight(RecyclerView recyclerView,
									int[] reverseSortedPositions) {
								for (int reverseSortedPosition : reverseSortedPositions) {
									dismissPaymentCardInfo(reverseSortedPosition);
								}
							}
						});
		recyclerView.addOnItemTouchListener(swipeTouchListener);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		setUpStyle(getActivity());


		return root;
	}

	private void dismissPaymentCardInfo(int reverseSortedPosition) {
		final PaymentCardInfo paymentCardInfo = creditCardsAdapter.getItem(reverseSortedPosition);
		presenter.removeFavoriteCreditCard(paymentCardInfo);
	}

	private void setUpStyle(Context context) {
		creditCardListContainer.setBackgroundColor(
				ResourcesHelper.getColor(context, Configuration.getPaymentCardManagerBackgroundColor()));
		addCreditCardButton.setTextColor(
				ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
		ResourcesHelper.setButtonStyle(addCreditCardButton, Configuration.getButtonBackgroundColorResource());

	}

	/**
	 * EventBus calls this on the main thread while the fragment is registered between onStart and
	 * onStop, hence the unused warning suppression. The three checks are separate ifs, so an event
	 * that is an instance of several of these types runs each matching branch.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(final ResultEvent event) {

		if (event instanceof RemoveEvent) {
			setProgressIndicator(false);
			presenter.loadCreditCards();
		}

		if (event instanceof AvailableChannelEvent) {
			AvailableChannelEvent eventChannelList = (AvailableChannelEvent) event;
			showCardRegistrationButton(eventChannelList.isChannelAvailable());
			// The channel list is kept in the data manager's payment model, outside this fragment.
			AppSDK.getInstance().getDataManager().getPaymentModel()
					.setChannels(eventChannelList.getChannelList());
		}

		if (event instanceof SyncEvent) {
			handleErrorResult(event);
		}
	}

	private void handleErrorResult(ResultEvent event) {
		// Only statuses 30 and 31 are handled, both the same way: dismiss the spinner and toast
		// the event's name; any other status is ignored.
		switch (event.getStatus()) {
			case 30:
				hideSpinnerLoader();
				SyncEvent syncEvent = (SyncEvent) event;
				Toast.makeText(getContext(), syncEvent.getName(), Toast.LENGTH_SHORT).show();
				break;
			case 31:
				hideSpinnerLoader();
				SyncEvent syncEvent1 = (SyncEvent) event;
				Toast.makeText(getContext(), syncEvent1.getName(), Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop means events posted while the
		// fragment is stopped are not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override public void onResume() {
		super.onResume();
		// With one-click enabled the button waits for the channel list answer; otherwise it is
		// hidden at once with an info snackbar. Cards are reloaded on every resume either way.
		if (PaymentManager.getInstance().isOneClickEnabled()) {
			presenter.getChannelList();
		} else {
			showCardRegistrationButton(false);
		}
		presenter.loadCreditCards();
		presenter.checkDeletedCards();
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained instance survives configuration changes, so onCreate is not run again and the
		// adapter and presenter built there are kept.
		setRetainInstance(true);
	}

	@Override public void onPause() {
		super.onPause();
		presenter.checkDeletedCards();
	}

	@Override
	public void onClick(View v) {
		// The add button is the only view given this listener, and the check reads that button's
		// own id.
		if (addCreditCardButton.getId() == R.id.addCreditCardBtn) {
			presenter.addNewCard();
		}

	}

	/**
	 * An empty list shows the info text instead of the RecyclerView; the adapter is updated in
	 * both cases.
	 */
	@Override public void showCreditCard(List<PaymentCardInfo> paymentCardInfoList) {

		if (paymentCardInfoList.isEmpty()) {
			showMessageForEmptyList();
		} else {
			showCardList();
		}

		replaceWithNewData(paymentCardInfoList);
	}

	private void replaceWithNewData(List<PaymentCardInfo> paymentCardInfoList) {
		// Collections.sort works in place, so the caller's list is reordered too. It sorts
		// ascending by registration date and then reverses: for cards A and B where A's date
		// compares lower, the adapter receives [B, A]. Cards with equal dates also swap order,
		// because the stable sort keeps them and the reverse flips them.
		sortAndReverse(paymentCardInfoList);
		creditCardsAdapter.replaceData(paymentCardInfoList);
	}

	@Override
	public void startServiceForChannelList() {

		Bundle bundle = getArguments();
		final Intent intent = new Intent(getActivity(), SyncService.class);
		// The whole arguments bundle, with merchant, currency, language and the optional payer
		// details, goes to the service; sync type 3 selects this request.
		intent.putExtra("channelInputData", bundle);
		intent.putExtra("pl.syvelia.dotpay.SYNC_TYPE", 3);
		getActivity().startService(intent);
	}

	@Override public void showMessageForEmptyList() {
		ViewHelper.setVisible(mCardInfoTv, true);
		ViewHelper.setVisible(recyclerView, false);
	}

	@Override public void showCardRegistrationButton(boolean state) {
		// Hiding ends with setVisibility(INVISIBLE), so the button keeps its layout space; this
		// branch uses root and mActivity, so it needs the view from onCreateView.
		if (state){
			addCreditCardButton.setClickable(true);
			ViewHelper.setVisible(addCreditCardButton, true);
		}else{
			ViewHelper.setVisible(addCreditCardButton, false);
			addCreditCardButton.setVisibility(View.INVISIBLE);
			String message = mActivity.getString(R.string.dpsdk_one_click_option_deactiveted);
			DialogFactory.createSimpleSnackBarInfo(root, message);
		}
	}

	private void showCardList() {
		ViewHelper.setVisible(mCardInfoTv, false);
		ViewHelper.setVisible(recyclerView, true);
	}

	@Override public void refreshList() {
		creditCardsAdapter.notifyDataSetChanged();
	}

	@Override public void setProgressIndicator(boolean active) {

	}

	private void sortAndReverse(List<PaymentCardInfo> methodPayments) {
		Collections.sort(methodPayments, METHOD_PAYMENTS_COMPARATOR);
		Collections.reverse(methodPayments);
	}

	@Override public void showAddCreditCard() {
		// Registration opens in its own activity with the same arguments and the PRIOR_PAYMENT
		// type; the slide animation is applied right after startActivity.
		Bundle bundle = getArguments();
		final Intent intent = new Intent(getActivity(), CreditCardRegistrationActivity.class);
		intent.putExtra(CreditCardRegistrationActivity.REGISTRATION_DATA, bundle);
		intent.putExtra("PAYMENT_EVENT_KEY",
				PaymentCardRegistrationFragment.CardRegistrationType.PRIOR_PAYMENT);
		startActivity(intent);
		AnimationHelper.startAnimatedActivity(getActivity(), AnimationHelper.AnimationDirection.RIGHT_LEFT);
	}

	@Override
	public void showRemoveCreditCartCancellationMessage(final PaymentCardInfo paymentCardInfo) {
		// Undo on the snackbar calls changeCreditCardRemoveStatus with the same card.
		DialogFactory.createSnackBarWithAction(creditCardListContainer,
				getString(R.string.dpsdk_payment_method_cancellation), getString(R.string.dpsdk_undo),
				initPaymentCardInfoRemoveAction(paymentCardInfo));
	}

	@Override public void startService(List<CreditCardInfo> cards) {
		final Intent intent = new Intent(getActivity(), SyncService.class);
		// Ids are sent in the order of cards, and an empty list sends an empty extra; sync type 2
		// selects this request.
		intent.putStringArrayListExtra("credit_card_id", initCardIdsList(cards));
		intent.putExtra("pl.syvelia.dotpay.SYNC_TYPE", 2);

		getActivity().startService(intent);
	}

	private ArrayList<String> initCardIdsList(List<CreditCardInfo> cards) {
		ArrayList<String> ids = new ArrayList<>();
		for (CreditCardInfo creditCardInfo : cards) {
			ids.add(creditCardInfo.getCreditCardId());
		}
		return ids;
	}

	private View.OnClickListener initPaymentCardInfoRemoveAction(
			final PaymentCardInfo paymentCardInfo) {
		return new View.OnClickListener() {
			@Override public void onClick(View v) {
				presenter.changeCreditCardRemoveStatus(paymentCardInfo);
			}
		};
	}

	/**
	 * Stateless and static, so the single instance in METHOD_PAYMENTS_COMPARATOR serves every
	 * sort; it takes PaymentMethod, so the PaymentCardInfo list it sorts must be of that type or a
	 * subtype.
	 */
	static class TransactionComparator implements Comparator<PaymentMethod> {

		@Override public int compare(PaymentMethod lhs, PaymentMethod rhs) {

			return DateHelper.paymentMethodDate(lhs.getRegistrationDate())
					.compareTo(DateHelper.paymentMethodDate(rhs.getRegistrationDate()));
		}
	}
}
