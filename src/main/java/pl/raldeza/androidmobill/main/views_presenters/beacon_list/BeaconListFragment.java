/*
 * Lists the points of sale that the application's shared BeaconManager finds, and starts a ticket
 * purchase when one is chosen. The fragment registers as the manager's callback in onAttach,
 * clears the list and starts a scan in onResume, and unregisters and stops scanning in onDetach.
 * Each pointOfSaleFound call appends to pointOfSalesList, which the adapter reads directly. A buy
 * click builds a CreateOrderAndMakePayment whose listener callbacks hide progressBarForBuying and
 * show a Toast. It then either runs the order or hands the point of sale to the host activity,
 * which must implement OnFragmentInteractionListener.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsOrderTicket;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.models.beacon_ticket.layout.BeaconTicketRecyclerViewAdapter;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.models.point_of_sale.ProductWithVariants;
import pl.raldeza.androidmobill.main.models.point_of_sale.Variant;
import pl.raldeza.androidmobill.main.use_cases.payment.CreateOrderAndMakePayment;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.ConnectionUtils;
import pl.raldeza.androidmobill.util.PermissionUtils;
import pl.raldeza.androidmobill.util.WrapContentLinearLayoutManager;
import pl.selritia.androidmobill.Preferences;
import pl.selritia.androidmobill.beaconmanager.BeaconManager;

/**
 * Serves both as the adapter's click listener and as the BeaconManager callback, so purchase
 * clicks and scan results both arrive in this class.
 */
public class BeaconListFragment extends Fragment implements BeaconTicketRecyclerViewAdapter.BeaconTicketRecyclerViewListener, BeaconManager.Callback {

    /**
     * Request codes for startActivityForResult; onActivityResult matches them to tell the beacon
     * manager whether Bluetooth or location is now available.
     */
    private static int REQUEST_ENABLE_BT = 1;
    private static int REQUEST_ENABLE_LOCALIZATION = 2;
    @Inject
    BeaconListPresenter beaconListPresenter;
    @BindView(R.id.beaconRecyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.progressBarForBuying)
    protected ProgressBar progressBarForBuying;
    @BindView(R.id.beaconsViewGroupWrapper)
    protected ViewGroup beaconsViewGroupWrapper;
    /**
     * Looked up in the activity layout rather than bound, so it may be null when the activity has
     * no nav_progress_bar; every use checks for null.
     */
    protected ProgressBar progressBarTop;
    private BeaconTicketRecyclerViewAdapter beaconTicketRecyclerViewAdapter;
    /**
     * Set when the options menu is created; showTopProgressBar hides it while a scan runs and
     * shows it otherwise.
     */
    private MenuItem refreshBeaconsItem;
    private BeaconManager beaconManager;
    /**
     * Shared by reference with the adapter, so every clear or add here must be followed by a
     * notify call on the adapter.
     */
    private ArrayList<PointOfSale> pointOfSalesList = new ArrayList<>();
    /**
     * Kept after a buy click so regulationAcceptedStatusChanged can forward the user's answer to
     * the same order.
     */
    private CreateOrderAndMakePayment createOrderAndMakePayment;
    private OnFragmentInteractionListener mListener;
    /**
     * Blocks a second purchase while one runs. It is set true just before execute and reset by
     * each result callback except onNeedToLogin, by a regulations refusal and by onResume.
     */
    private boolean isPaymentInProgress = false;

    /**
     * Static; onDestroyView clears it so it does not outlive its activity, and onCreateView
     * detaches it from any old parent before binding again.
     */
    private static View view;

    public static BeaconListFragment newInstance() {
        return new BeaconListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectPresenter();
        // The instance is retained across configuration changes, so pointOfSalesList and
        // createOrderAndMakePayment survive while the view is rebuilt.
        setRetainInstance(true);
        // Without this, onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.beacon_list, menu);

        refreshBeaconsItem = menu.findItem(R.id.action_update_beacons);
        // The menu may be created after a scan has already started, so the spinner and refresh
        // item are synced with the manager here.
        showTopProgressBar(beaconManager != null && beaconManager.isScanningInProgress());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Refresh restores the list view and empties the old results before scanning, so the
            // new scan appends to an empty list.
            case R.id.action_update_beacons:
                beaconsViewGroupWrapper.setVisibility(View.VISIBLE);
                progressBarForBuying.setVisibility(View.GONE);
                pointOfSalesList.clear();
                beaconTicketRecyclerViewAdapter.notifyDataSetChanged();

                if (null != beaconManager) {
                    beaconManager.startScan();
                }
                return true;

        }

        return false;
    }

    private void injectPresenter() {
        // The module hands this fragment to the presenter constructor; inject then fills
        // beaconListPresenter.
        DaggerBeaconListComponent.builder()
                .beaconListPresenterModule(new BeaconListPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // attachToRoot is false because the framework adds the returned view to container
            // itself.
            view = inflater.inflate(R.layout.fragment_beacon_list, container, false);
        } catch (InflateException e) {

        }
        // Binds the @BindView fields and the buyByHandTopButton click; this must run before
        // recyclerView is used below.
        ButterKnife.bind(this, view);

        progressBarTop = (ProgressBar) getActivity().findViewById(R.id.nav_progress_bar);

        if (null != progressBarTop) {
            // SRC_IN paints the spinner's visible pixels white and keeps their transparency.
            progressBarTop.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        // Each new view gets a new adapter, but the adapter wraps the same retained list.
        beaconTicketRecyclerViewAdapter = new BeaconTicketRecyclerViewAdapter(getContext(), this, pointOfSalesList);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(beaconTicketRecyclerViewAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host cannot receive the callbacks declared below.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // The manager belongs to the application, so this fragment replaces its listener on each
        // attach and clears it in onDetach.
        beaconManager = MyApplication.getApplication().getBeaconManager();
        beaconManager.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().restoreLanguage();

        // Each resume starts from an empty list and no running purchase, then scans again, so
        // earlier results are not appended a second time.
        beaconsViewGroupWrapper.setVisibility(View.VISIBLE);
        progressBarForBuying.setVisibility(View.GONE);
        pointOfSalesList.clear();
        beaconTicketRecyclerViewAdapter.notifyDataSetChanged();
        isPaymentInProgress = false;

        // Tells the host which screen is shown and asks for back navigation in the toolbar.
        mListener.setCurrentFragment(R.string.fragment_beacon_list, false);
        mListener.setBackNavigationForToolbar(true);

        // Reflects a scan already in progress; the startScanning callback turns the spinner on
        // when the manager reports a scan.
        showTopProgressBar(beaconManager != null && beaconManager.isScanningInProgress());
        beaconManager.startScan();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops scan callbacks into a fragment whose host listener is about to be cleared.
        if (null != beaconManager) {
            beaconManager.setListener(null);
            beaconManager.stopScan();
        }

        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The toolbar spinner belongs to the activity, so it is hidden here or it would stay
        // visible on other screens.
        if (progressBarTop != null) {
            progressBarTop.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner and hides the refresh item together, or does the reverse; either may be
     * absent and is then skipped.
     */
    private void showTopProgressBar(boolean show) {
        if (progressBarTop != null) {
            progressBarTop.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (null != refreshBeaconsItem) {
            refreshBeaconsItem.setVisible(!show);
        }
    }

    @Override
    public void onBuyTicketClicked(PointOfSale pointOfSale, ProductWithVariants productWithVariants, Variant variant) {

        // Repeated buy clicks are ignored while an order runs.
        if (isPaymentInProgress) {
            return;
        }

        // Every accepted click builds a new use case with a new listener. The callbacks do no UI
        // work once getContext() is null after detach.
        createOrderAndMakePayment = new CreateOrderAndMakePayment(new CreateOrderAndMakePayment.OnUseCaseInteractionListener() {
            @Override
            public void onGetOrderThrowable(Throwable throwable) {
                isPaymentInProgress = false;

                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.buy_ticket_error_processing_order), Toast.LENGTH_SHORT).show();
                    progressBarForBuying.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGetOrderFailure(String message) {
                isPaymentInProgress = false;

                if (getContext() != null) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    progressBarForBuying.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPaymentSuccess(long ticketId, String message, boolean shouldHasActiveButton) {
                isPaymentInProgress = false;

                if (getContext() != null) {
                    // Falls back to the default completion text when the message is null or empty.
                    message = message != null && !message.isEmpty() ? message : getString(R.string.buy_ticket_transaction_completed);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    progressBarForBuying.setVisibility(View.GONE);
                }

                // mListener is null after onDetach, so the host is told about the ticket only
                // while attached.
                if (mListener != null) {
                    mListener.beaconListTicketBought(ticketId, shouldHasActiveButton);
                }
            }

            @Override
            public void onPaymentInProgress() {
                isPaymentInProgress = false;

                if (getContext() != null) {
                    Toast t = Toast.makeText(getContext(), getString(R.string.buy_ticket_payment_in_progress), Toast.LENGTH_LONG);
                    t.show();
                    progressBarForBuying.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPaymentFailure(String message) {
                isPaymentInProgress = false;

                if (getContext() != null) {
                    // A null failure message shows no Toast, but the spinner is still hidden.
                    if(message != null) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    progressBarForBuying.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInspectionLook(String message) {
                isPaymentInProgress = false;

                if (getContext() != null) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    progressBarForBuying.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNeedToLogin() {
                // Forwards to the host through the fragment's needToLogin, which does nothing
                // after detach.
                needToLogin();
            }
        }, getActivity());


        // Allowed only when the variant's getMob() is positive and the stored preference is on;
        // for example, getMob() of 0 disables it whatever the preference.
        boolean isMobilBonPaymentAllowed = variant.getMob() > 0
                && Preferences.getBooleanFromSharedPreferences(getString(R.string.KEY_MOBILLON_PAYMENT), false);

        // Shown before the branch below, so it is visible on both paths.
        progressBarForBuying.setVisibility(View.VISIBLE);

        // Orders a single unit, priced with the variant's calculateDefaultPrice(1).
        ParamsOrderTicket params = new ParamsOrderTicket(
                pointOfSale.getCompanyId(),
                pointOfSale.getMerchantId(),
                pointOfSale.getIdentifier(),
                pointOfSale.getDescription(),
                productWithVariants.getName(),
                productWithVariants.getDescription(),
                productWithVariants.getProductData(),
                variant.getIdentifier(),
                variant.getName(),
                variant.getDescription(),
                1,
                variant.calculateDefaultPrice(1),
                variant.getDescription(),
                isMobilBonPaymentAllowed,
                productWithVariants.getId(),
                pointOfSale.getShortDescription(),
                variant.isPhoneNumberRequired(),
                variant.isUserNameRequired(),
                variant.isUserDocumentRequired(),
                variant.isReverseOrder());

        User user = User.newInstanceFromPreferences();

        // If the variant needs a user name and none is stored, control goes to the custom ticket
        // path; otherwise the order runs at once.
        if (!variant.isUserNameRequired() || user.isUserNameProvided()) {
            ticketWithoutPopupBonTypes(user, params, variant);
        } else {
            onCustomTicketClicked(pointOfSale);
        }
    }

    /**
     * Requires createOrderAndMakePayment to have been built in onBuyTicketClicked. Copies the
     * variant's success and failure texts into the params first.
     */
    private void ticketWithoutPopupBonTypes(User user, ParamsOrderTicket paramsOrderTicket, Variant variant) {


        paramsOrderTicket.setMessageSuccess(variant.getMessageSuccess());
        paramsOrderTicket.setMessageFail(variant.getMessageFail());

        // Set before execute, so a click during the call is ignored.
        isPaymentInProgress = true;
        createOrderAndMakePayment.execute(paramsOrderTicket, user);

    }

    /**
     * Also reached from onBuyTicketClicked when a user name is missing; the host then opens the
     * editing screen.
     */
    @Override
    public void onCustomTicketClicked(PointOfSale pointOfSale) {

        if (isPaymentInProgress) {
            return;
        }

        if (mListener != null) {
            mListener.beaconListFragmentOnEditTicketClicked(pointOfSale);
        }
    }

    @Override
    public void pointOfSaleFound(PointOfSale pointOfSale) {
        // The adapter is null until onCreateView runs, so earlier results are dropped. Only the
        // new last position is notified; for example, with three items the fourth is inserted at
        // index 3.
        if (pointOfSalesList != null && beaconTicketRecyclerViewAdapter != null) {
            pointOfSalesList.add(pointOfSale);
            beaconTicketRecyclerViewAdapter.notifyItemInserted(pointOfSalesList.size() - 1);
        }
    }

    @Override
    public void startScanning() {

        showTopProgressBar(true);
        if (beaconTicketRecyclerViewAdapter != null) {
            // Redraws the whole list when a scan starts, which picks up any earlier clear of
            // pointOfSalesList.
            beaconTicketRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopScanning() {
        showTopProgressBar(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Bluetooth availability comes from the prompt's result code.
        if (requestCode == REQUEST_ENABLE_BT) {
            MyApplication.getApplication().getBeaconManager().bluetoothAvailabilityChanged(resultCode == Activity.RESULT_OK);
        }

        // Location availability is read from the current GPS state, not from resultCode.
        if (requestCode == REQUEST_ENABLE_LOCALIZATION) {
            MyApplication.getApplication().getBeaconManager().localizationAvailabilityChanged(ConnectionUtils.isGPSEnabled(getContext()));
        }
    }

    @Override
    public void needToEnableBluetooth() {
        // Shows the system prompt to enable Bluetooth; the answer returns to onActivityResult
        // under REQUEST_ENABLE_BT.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    public void needToEnableLocalizations() {
        // No tells the manager location stays off. Yes opens the location settings, and the state
        // is checked in onActivityResult under REQUEST_ENABLE_LOCALIZATION.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.would_you_like_to_turn_on_gps_now_title))
                .setMessage(getString(R.string.would_you_like_to_turn_on_gps_now_msg))
                .setNegativeButton(getString(R.string.alert_dialog_button_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.getApplication().getBeaconManager().localizationAvailabilityChanged(false);
                    }
                })
                .setPositiveButton(getString(R.string.alert_dialog_button_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        final Intent enableLocalizationsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(enableLocalizationsIntent, REQUEST_ENABLE_LOCALIZATION);
                    }
                })
                .create().show();
    }

    @Override
    public void needPermissionsToUseBluetooth() {
        PermissionUtils.askForGPSPermission(getActivity());
    }

    @Override
    public void needToLogin() {
        if (null != mListener) {
            mListener.needToLogin();
        }
    }

    @OnClick(R.id.buyByHandTopButton)
    protected void buyByHandTopButtonClicked() {

        // Hides the beacon list and the buying spinner before the host shows manual purchase.
        beaconsViewGroupWrapper.setVisibility(View.GONE);
        progressBarForBuying.setVisibility(View.GONE);
        mListener.beaconListFragmentOnManualTicketBuyClicked();

    }

    /**
     * Called by the host with the user's regulations answer. It is ignored unless the fragment is
     * resumed and attached and a purchase was started. A refusal clears the running flag and hides
     * the spinner; the answer is forwarded either way.
     */
    public void regulationAcceptedStatusChanged(boolean accepted) {

        if (!isResumed() || getContext() == null || createOrderAndMakePayment == null) {
            return;
        }

        if (!accepted) {
            isPaymentInProgress = false;
            // INVISIBLE keeps the spinner's layout space, unlike GONE used elsewhere.
            progressBarForBuying.setVisibility(View.INVISIBLE);
        }

        createOrderAndMakePayment.regulationAcceptedStatusChanged(accepted);
    }

    /**
     * Resets purchase state when the regulations answer did not change; createOrderAndMakePayment
     * is not told.
     */
    public void regulationAcceptedStatusNotChanged() {

        if (!isResumed() || getContext() == null) {
            return;
        }

        isPaymentInProgress = false;
        progressBarForBuying.setVisibility(View.INVISIBLE);
    }

    /**
     * Host contract. The inherited FragmentAndBackstackInfo supplies setCurrentFragment,
     * setBackNavigationForToolbar and needToLogin, which this class also calls.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void beaconListTicketBought(long ticketId, boolean shouldHasActiveButton);
        void beaconListFragmentOnEditTicketClicked(PointOfSale pointOfSale);
        void beaconListFragmentOnManualTicketBuyClicked();
    }
}
