/*
 * Shows the user's saved favourite payment methods (cards and channels) in a list, with a grid of
 * all payment channels placed in that list's footer. On every resume, two loaders are restarted on
 * the activity's support LoaderManager. Loaded favourites are passed to the presenter for
 * filtering, and loaded channels go straight into the grid adapter. Swiping a favourite away
 * removes it from the adapter and reports it to the presenter, and snackbar undo actions call the
 * presenter back. Taps on channels or favourites either warn the user or open the payment form
 * through PaymentManager, and card removal and validation are sent to SyncService as intents.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.CreditCardRegistrationActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.adapter.ChannelAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.FavoritePaymentMethodsAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.OnChannelClickListener;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.ChannelInflater;
import pl.syvelia.paymentsmobile.dotpay.events.OnCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.listener.SwipeDismissListViewTouchListener;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.ChannelsLoader;
import pl.syvelia.paymentsmobile.dotpay.loader.PaymentsMethodsLoader;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.presenter.PaymentMethodPresenter;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.NetworkUtil;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;
import pl.syvelia.paymentsmobile.dotpay.view.ExpandableHeightGridView;

/**
 * Acts as the presenter's view and receives callbacks from the hosting payment methods activity;
 * the presenter is bound in onCreate, so presenter calls are only valid after that.
 */
public class PaymentMethodsFragment extends BaseFragment implements PaymentMethodPresenter.View,
        PaymentMethodsActivity.Callbacks {

    /**
     * Loader ids on the activity's support LoaderManager; restartLoader with the same id drops the
     * running load for that id and starts a new one.
     */
    private static final int PAYMENT_METHOD_LOADER = 1;
    private static final int CHANNEL_LOADER = 2;
    /**
     * Found inside the inflated footer view, not the fragment layout, so it is set only after
     * addGridViewAsListViewHeader has run.
     */
    ExpandableHeightGridView gridView;
    ListView listView;
    TextView mChannelLabel;
    TextView mFavoritePaymentMethodLabel;
    LinearLayout channelMainContainer;
    PaymentMethodPresenter presenter;

    private FavoritePaymentMethodsAdapter favoritePaymentMethodsAdapter;
    private ChannelAdapter channelAdapter;

    /**
     * Built in initView once listView is assigned; updateFavoriteList keeps its list size in step
     * with the adapter.
     */
    SwipeDismissListViewTouchListener touchListener;
    /**
     * Replaced by the loader's own list on each load rather than filled in place.
     */
    List<PaymentMethod> paymentMethodList = new ArrayList<>();
    List<Channel> channelList = new ArrayList<>();
    /* IN PAYMENT CHANNELS */

    OnChannelClickListener onChannelClickListener = new OnChannelClickListener() {
        @Override
        public void showUserView(Channel channel) {
            // A disabled channel wins over an offline one; only a channel that is neither gets the
            // CHANNEL type and goes to the payment form.
            if (channel.isDisable()) {
                Toast.makeText(getContext(), channel.getDisable_message(), Toast.LENGTH_SHORT).show();
            } else if (channel.is_not_online()) {
                createSimpleOkErrorDialog(channel);
            } else {
                channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                PaymentManager.getInstance().initialPaymentForm(PaymentMethodsFragment.this.getActivity(), channel);
            }
        }
    };

    /**
     * Handed to the swipe touch listener, which calls it when a favourites row is selected rather
     * than swiped.
     */
    OnCreditCardListener onCreditCardListener = new OnCreditCardListener() {
        @Override
        public void selectPaymentMethod(PaymentMethod paymentMethod) {
            PaymentMethod.PaymentMethodType methodType = paymentMethod.getPaymentMethodType();
            // Types other than CHANNEL and CARD fall through and do nothing.
            switch (methodType) {
                case CHANNEL: {
                    initPaymentFormWithSelectedChannel(paymentMethod);
                    break;
                }
                case CARD: {
                    // Only cards need a connection before the presenter checks availability; a
                    // channel opens the payment form even offline.
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        showNetworkError(mActivity.getString(R.string.dpsdk_error_connection_message));
                        return;
                    }
                    presenter.checkPaymentCardAvailability(paymentMethod);
                    break;
                }
            }
        }
    };

    /**
     * Feeds favourite payment methods from PaymentsMethodsLoader into the presenter, which filters
     * them.
     */
    private LoaderManager.LoaderCallbacks<AsyncResult<List<PaymentMethod>, Exception>>
            paymentMethodLoader = new LoaderManager.LoaderCallbacks<AsyncResult<List<PaymentMethod>, Exception>>() {

        @Override
        public Loader<AsyncResult<List<PaymentMethod>, Exception>> onCreateLoader(int id, Bundle args) {
            return new PaymentsMethodsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<AsyncResult<List<PaymentMethod>, Exception>> loader, AsyncResult<List<PaymentMethod>, Exception> data) {
            hideSpinnerLoader();
            // An exception resets the loader but does not end the callback; the data branch below
            // still runs and decides what is shown.
            if (data.getException() != null) {
                loader.reset();
            }

            hideSpinnerLoader();
            if (data.getData() != null) {
                paymentMethodList.clear();
                // The loaded list becomes the shared field and is then filtered by the presenter.
                paymentMethodList = data.getData();
                presenter.filterFavoritePaymentMethods(paymentMethodList);

            } else {
                loader.reset();
            }
        }

        @Override
        public void onLoaderReset(Loader<AsyncResult<List<PaymentMethod>, Exception>> loader) {

        }
    };

    /**
     * Same flow as the payment method callbacks, but the channel list goes directly to
     * updateChannelList without the presenter.
     */
    private LoaderManager.LoaderCallbacks<AsyncResult<List<Channel>, Exception>>
            channelsLoaderLoader = new LoaderManager.LoaderCallbacks<AsyncResult<List<Channel>, Exception>>() {

        @Override
        public Loader<AsyncResult<List<Channel>, Exception>> onCreateLoader(int id, Bundle args) {
            return new ChannelsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<AsyncResult<List<Channel>, Exception>> loader, AsyncResult<List<Channel>, Exception> data) {
            hideSpinnerLoader();
            if (data.getException() != null) {
                loader.reset();
            }

            hideSpinnerLoader();
            if (data.getData() != null) {
                channelList.clear();
                channelList = data.getData();
                updateChannelList(channelList);

            } else {
                loader.reset();
            }
        }

        @Override
        public void onLoaderReset(Loader<AsyncResult<List<Channel>, Exception>> loader) {

        }
    };

    public static PaymentMethodsFragment newInstance() {
        return new PaymentMethodsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapters are created here, before any view exists, so they start empty and outlive view
        // recreation; the views only attach them later.
        favoritePaymentMethodsAdapter = new FavoritePaymentMethodsAdapter(getActivity(), 0, new ArrayList<PaymentMethod>(0));
        channelAdapter = new ChannelAdapter(new ChannelInflater(LayoutInflater.from
                (getContext()), onChannelClickListener, getContext()), getContext(), new ArrayList<Channel>());
        presenter = new PaymentMethodPresenter();
        // Binds this fragment as the presenter's view so the presenter can call back into the
        // show* methods.
        presenter.takeView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dpsdk_fragment_channel, container, false);

        // Order matters: initView assigns listView, touchListener and channelMainContainer, which
        // the header/footer setup and setViewStyle then read.
        initView(mView);
        addGridViewAsListViewHeader();
        setViewStyle(getActivity());

        return mView;
    }

    private void initView(View mView) {
        listView = (ListView) mView.findViewById(R.id.list);
        // Must come after listView is assigned, because the listener is built around that
        // ListView.
        initSwipeDismissListener();
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(touchListener.makeScrollListener());

        channelMainContainer = (LinearLayout) mView.findViewById(R.id.channelMainContainer);
    }

    private void initSwipeDismissListener() {
        touchListener = new SwipeDismissListViewTouchListener(listView,
                new SwipeDismissListViewTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(int position) {
                        return true;
                    }

                    @Override
                    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                        dismissPaymentMethod(reverseSortedPositions);
                    }
                }, onCreditCardListener);
    }

    /**
     * List positions include the header view at position 0, so adapter index is position - 1; for
     * example, the first favourite row at list position 1 maps to adapter item 0. Items that are
     * neither PaymentCardInfo nor Channel stay in the adapter.
     */
    private void dismissPaymentMethod(int[] reverseSortedPositions) {
        // Positions arrive highest first, so removing an item never shifts the index of a row
        // still waiting to be removed.
        for (int position : reverseSortedPositions) {
            if (favoritePaymentMethodsAdapter.getItem(position - 1) instanceof PaymentCardInfo) {
                dismissPaymentCardInfo(position);
            } else if (favoritePaymentMethodsAdapter.getItem(position - 1) instanceof Channel) {
                dismissChannel(position);
            }
        }
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
    }

    /**
     * The presenter is told about the removal before the adapter drops the item, and the item is
     * fetched again by the same index for the removal.
     */
    private void dismissChannel(int position) {
        Channel c = (Channel) favoritePaymentMethodsAdapter.getItem(position - 1);
        presenter.removeFavoriteChannel(c);
        favoritePaymentMethodsAdapter.remove(favoritePaymentMethodsAdapter.getItem(position - 1));
    }

    private void dismissPaymentCardInfo(int position) {
        PaymentCardInfo info = (PaymentCardInfo) favoritePaymentMethodsAdapter.getItem(position - 1);
        presenter.removeFavoriteCreditCard(info);
        favoritePaymentMethodsAdapter.remove(favoritePaymentMethodsAdapter.getItem(position - 1));
    }

    /**
     * The grid of channels lives in the list footer, below the favourites, while the header only
     * holds the favourites label.
     */
    private void addGridViewAsListViewHeader() {
        View v = initFooterView();
        initPaymentMethodView(v, initHeaderView());
        initChannelView(v);
    }

    @NonNull
    private View initHeaderView() {
        // Inflated without a parent, so layout parameters from the XML root are not applied.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.view_header, null);
        mFavoritePaymentMethodLabel = (TextView) headerView.findViewById(R.id.favoriteLabelTv);
        headerView.setClickable(false);
        headerView.setEnabled(false);
        return headerView;
    }

    @NonNull
    private View initFooterView() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.view_grid_footer, null);
        mChannelLabel = (TextView) v.findViewById(R.id.channelLabelTv);
        v.setClickable(false);
        v.setEnabled(false);
        return v;
    }

    /**
     * The header is added as not selectable, so taps on it are ignored by the list; the footer
     * keeps the default selectable state.
     */
    private void initPaymentMethodView(View v, View headerView) {
        listView.invalidate();
        listView.setSelectionAfterHeaderView();
        // Header and footer are added before setAdapter, which older Android versions require of
        // ListView.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(v);
        listView.setAdapter(favoritePaymentMethodsAdapter);
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
    }

    private void initChannelView(View v) {
        gridView = (ExpandableHeightGridView) v.findViewById(R.id.gridview);
        gridView.setExpanded(true);
        gridView.setAdapter(channelAdapter);
    }

    private void setViewStyle(Context context) {
        // Background colour comes from the SDK Configuration and is resolved through
        // ResourcesHelper against the given context.
        int backgroundColor = ResourcesHelper.getColor(context, Configuration.getChannelBackgroundColor());
        channelMainContainer.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events are received only while the
        // fragment is started; EventBus finds the onEvent-style handlers such as onEventMainThread
        // below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Both lists are reloaded every time the fragment comes to the foreground, and deleted cards
     * are checked here and again in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        showFavoritePaymentMethods();
        showChannels();
        presenter.checkDeletedCards();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.checkDeletedCards();
    }

    @Override
    public void showFavoritePaymentMethods() {
        // Results arrive in paymentMethodLoader.onLoadFinished on the main thread.
        getActivity().getSupportLoaderManager().restartLoader(PAYMENT_METHOD_LOADER, null, paymentMethodLoader);
    }

    /**
     * Receives the filtered favourites, sorts them in place and replaces the adapter contents with
     * them.
     */
    @Override
    public void showFavoritePaymentMethods(List<PaymentMethod> paymentMethods) {
        sortPaymentMethodList(paymentMethods);
        updateFavoriteList(paymentMethods);
    }

    @Override
    public void showCreditCard(List<PaymentCardInfo> paymentCards) {
        // Appends cards to what the adapter already holds, unlike updateFavoriteList(List), which
        // clears first; the label follows the adapter count after appending.
        favoritePaymentMethodsAdapter.addAll(paymentCards);
        listView.setAdapter(favoritePaymentMethodsAdapter);
        listView.invalidate();
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
        updateFavoriteTextLabel(favoritePaymentMethodsAdapter.getCount());
    }

    /**
     * Hides the favourites label when the count is zero and shows it otherwise.
     */
    private void updateFavoriteTextLabel(int size) {
        if (size == 0) {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, false);
        } else {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, true);
        }
    }

    private void updateChannelTextLabel(int size) {
        if (size == 0) {
            ViewHelper.setVisible(mChannelLabel, false);
        } else {
            ViewHelper.setVisible(mChannelLabel, true);
        }
    }

    @Override
    public void showChannels() {
        getActivity().getSupportLoaderManager().restartLoader(CHANNEL_LOADER, null, channelsLoaderLoader);
    }


    @Override
    public void showRemoveChannelCancellationMessage(Channel channel) {
        // The undo action puts the channel back through the presenter.
        DialogFactory.createSnackBarWithAction(channelMainContainer, getString(R.string.dpsdk_payment_method_cancellation),
                getString(R.string.dpsdk_undo), initChannelRemoveAction(channel));
    }

    @Override
    public void showRemoveCreditCardCancellationMessage(PaymentCardInfo paymentCardInfo) {
        DialogFactory.createSnackBarWithAction(channelMainContainer, getString(R.string.dpsdk_payment_method_cancellation),
                getString(R.string.dpsdk_undo), initPaymentCardInfoRemoveAction(paymentCardInfo));
    }

    /**
     * SYNC_TYPE 2 asks the service to remove the listed card ids; the ids go in as a string
     * ArrayList under "credit_card_id".
     */
    @Override
    public void startServiceForCardRemove(List<CreditCardInfo> cardInfoList) {
        Intent intent = new Intent(getActivity(), SyncService.class);
        intent.putStringArrayListExtra("credit_card_id", initCardIdsList(cardInfoList));
        intent.putExtra("pl.syvelia.dotpay.SYNC_TYPE", 2);
        getActivity().startService(intent);
    }

    @Override
    public void startServiceForCardValidation() {
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        Intent intent = new Intent(getActivity(), SyncService.class);
        // Reads the method from the shared PaymentModel, so a payment method must already be set
        // there or getMethodId fails on null; the same key now carries a single id instead of a
        // list.
        intent.putExtra("credit_card_id", paymentModel.getPaymentMethod().getMethodId());
        intent.putExtra("pl.syvelia.dotpay.SYNC_TYPE", 4);
        getActivity().startService(intent);
    }

    @Override
    public void showUnregisteredCardMessage(PaymentMethod paymentMethod) {
        DialogFactory.createSimpleSnackBarInfoWithCallback(channelMainContainer, mActivity.getString(R.string.dpsdk_unregistered_card_message),
                initCallback(paymentMethod));
    }

    @Override
    public void showNetworkError(String message) {
       // A null message falls back to the generic unknown server error text.
       String errorMessage = message == null ? mActivity.getString(R.string.dpsdk_unknown_server_error) : message;
        DialogFactory.createSnackBarWithAction(channelMainContainer, errorMessage, "Ok", null);
    }

    /**
     * The callback runs on every dismissal, whether by timeout, swipe or action, and each time
     * removes the card; paymentMethod must be a PaymentCardInfo or the cast throws.
     */
    private Snackbar.Callback initCallback(final PaymentMethod paymentMethod) {
        return new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                presenter.removePaymentCard((PaymentCardInfo) paymentMethod);
                updateFavoriteList(paymentMethod);
            }
        };
    }

    /**
     * Removes one item and resets the adapter, then shows the favourites label only when items
     * remain.
     */
    private void updateFavoriteList(PaymentMethod paymentMethod) {
        favoritePaymentMethodsAdapter.remove(paymentMethod);
        listView.setAdapter(favoritePaymentMethodsAdapter);
        listView.invalidate();
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
        if (favoritePaymentMethodsAdapter.getCount() == 0) {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, false);
        } else {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, true);
        }
    }

    @Override
    public void showPaymentForm(PaymentMethod paymentMethod) {
        PaymentManager.getInstance().initialPaymentForm(getActivity(), paymentMethod);
    }

    /**
     * Keeps the order of cardInfoList; an empty input gives an empty list extra.
     */
    private ArrayList<String> initCardIdsList(List<CreditCardInfo> cardInfoList) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (CreditCardInfo card : cardInfoList) {
            arrayList.add(card.getCreditCardId());
        }
        return arrayList;
    }

    private View.OnClickListener initChannelRemoveAction(final Channel channel) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addFavoriteChannel(channel);
            }
        };
    }

    /**
     * The undo action resets the card's removal status through the presenter instead of re-adding
     * it to the adapter here.
     */
    private View.OnClickListener initPaymentCardInfoRemoveAction(final PaymentCardInfo card) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changeCreditCardRemoveStatus(card);
            }
        };
    }

    @Override
    public void showAddCreditCard() {
        Intent intent = new Intent(getActivity(), CreditCardRegistrationActivity.class);
        // Tells the registration screen that the card is being added during a payment.
        intent.putExtra("PAYMENT_EVENT_KEY", PaymentCardRegistrationFragment.CardRegistrationType.IN_PAYMENT);
        startActivity(intent);
        AnimationHelper.startAnimatedActivity(getActivity(), AnimationHelper.AnimationDirection.RIGHT_LEFT);
    }

    /**
     * The message joins the channel's own offline text with a generic offline alert. Pressing OK
     * on a channel whose group is "credit_card" (case-insensitive) starts card registration
     * through the presenter; any other channel goes on to the payment form despite being offline.
     * A null group would throw.
     */
    public void createSimpleOkErrorDialog(final Channel c) {
        DialogFactory.createSimpleOkNoErrorDialog(getActivity(), c.getNot_online_message() + " "
                + getActivity().getString(R.string.dpsdk_offline_channel_alert), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (c.getGroup().equalsIgnoreCase("credit_card")) {
                    presenter.addNewCard();
                } else {
                    c.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                    PaymentManager.getInstance().initialPaymentForm(PaymentMethodsFragment.this.getActivity(), c);
                }
            }
        }).show();
    }

    private void initPaymentFormWithSelectedChannel(PaymentMethod paymentMethod) {
        // Stores the choice in the shared PaymentModel before opening the form, which
        // startServiceForCardValidation later reads; the channel-grid path in
        // onChannelClickListener does not set it.
        AppSDK.getInstance().getDataManager().getPaymentModel().setPaymentMethod(paymentMethod);
        PaymentManager.getInstance().initialPaymentForm(getActivity(), paymentMethod);
    }

    private void updateFavoriteList(List<PaymentMethod> paymentMethods) {
        // The swipe listener gets the new size before the adapter is refilled, so its count
        // matches the rows about to be shown.
        touchListener.setCurrentListSize(paymentMethods.size());
        favoritePaymentMethodsAdapter.clear();
        favoritePaymentMethodsAdapter.addAll(paymentMethods);
        listView.setAdapter(favoritePaymentMethodsAdapter);
        listView.invalidate();
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
        // Uses the incoming list's size, which equals the adapter count just after clear and
        // addAll.
        updateFavoriteTextLabel(paymentMethods);
    }

    private void updateFavoriteTextLabel(List<PaymentMethod> paymentMethods) {
        if (paymentMethods.size() == 0) {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, false);
        } else {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, true);
        }
    }

    private void sortPaymentMethodList(List<PaymentMethod> paymentMethods) {
        sort(paymentMethods);
    }

    /**
     * Sorts in place by the comparator and then reverses, giving the opposite order; for example,
     * if the comparator orders x, y, z, the list ends as z, y, x. The caller's list is changed
     * directly.
     */
    private void sort(List<PaymentMethod> paymentMethods) {
        Collections.sort(paymentMethods, DateHelper.METHOD_PAYMENTS_COMPARATOR);
        Collections.reverse(paymentMethods);
    }

    /**
     * The parameter hides the channelList field; the label is hidden when the list is empty.
     */
    private void updateChannelList(List<Channel> channelList) {
        channelAdapter.clear();
        channelAdapter.addAll(channelList);
        channelAdapter.notifyDataSetChanged();
        gridView.setAdapter(channelAdapter);
        gridView.invalidate();
        updateChannelTextLabel(channelList.size());
    }

    /**
     * Back presses reported by the activity get no extra handling from this fragment.
     */
    @Override
    public void onBackPressedCallback() {

    }

    /**
     * Progress requests from the presenter are ignored; the loader callbacks hide the spinner
     * instead.
     */
    @Override
    public void setProgressIndicator(boolean show) {

    }

    /**
     * Called by EventBus on the main thread for each ResultEvent posted while the fragment is
     * registered; the event is not used.
     */
    public void onEventMainThread(ResultEvent event) {

    }
}
