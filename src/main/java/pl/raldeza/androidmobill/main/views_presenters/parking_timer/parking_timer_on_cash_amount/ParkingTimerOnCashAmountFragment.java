/*
 * Lets the user pick a parking zone and a time variant for a car, pay for that time, and start or
 * stop the car's paid parking. onCreate reads the car and an optional zone letter from the
 * arguments and injects the presenter. onCreateView fills the zone spinner and asynchronously
 * loads a point of sale; its products supply zones A to C, and their variants fill the time
 * spinner. Starting pays through CreateOrderAndMakePayment, then records parking with ParkCar and
 * hands the end time to the presenter. endedParkingCall and onResume switch the buttons and
 * spinners between the idle and running states.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsGetPointOfSale;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsOrderTicket;
import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsParkCar;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.models.point_of_sale.ProductWithVariants;
import pl.raldeza.androidmobill.main.models.point_of_sale.Variant;
import pl.raldeza.androidmobill.main.use_cases.ParkCar;
import pl.raldeza.androidmobill.main.use_cases.payment.CreateOrderAndMakePayment;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetPointOfSale;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.MyStringUtils;

public class ParkingTimerOnCashAmountFragment extends Fragment
        implements ParkingTimerOnCashAmountContract.View {

    // the fragment initialization parameters
    private static final String BUNDLE_KEY_CAR = "BUNDLE_KEY_CAR";
    /**
     * Argument key for the optional zone letter; setupSpinner maps "A", "B" and "C" to spinner
     * positions 1 to 3, and anything else, null included, to position 0.
     */
    private static final String BUNDLE_KEY_ZONE = "BUNDLE_KEY_ZONE";

    // Caller
    private OnFragmentInteractionListener mListener;

    /**
     * Set by injectPresenter in onCreate; onResume, onPause and updateTimer call it without a null
     * check, so injection must happen first.
     */
    @Inject
    ParkingTimerOnCashAmountPresenter parkingTimerOnCashAmountPresenter;

    /**
     * Bound by ButterKnife in onCreateView, so these views cannot be used before the first
     * onCreateView.
     */
    @BindView(R.id.textViewCarName) protected TextView textViewCarName;
    @BindView(R.id.spinnerZone) protected Spinner spinnerZone;
    @BindView(R.id.spinnerTimes) protected Spinner spinnerTimes;
    @BindView(R.id.progressBarParking) protected ProgressBar progressBarParking;
    @BindView(R.id.buttonParkingStart) protected Button buttonParkingStart;
    @BindView(R.id.buttonParkingStop) protected Button buttonParkingStop;
    @BindView(R.id.textViewTimer) protected TextView textViewTimer;
    @BindView(R.id.textViewParkingPrice) protected TextView textViewParkingPrice;

    /**
     * Read from the arguments; start, stop and onResume use its parked state, parking type and
     * backend id, and it is passed to the presenter.
     */
    Car car;

    /**
     * Products named exactly "Strefa A", "Strefa B" and "Strefa C" in the loaded point of sale;
     * each stays null until onGetPointOfSaleSuccess finds a matching product.
     */
    private ProductWithVariants zoneA;
    private ProductWithVariants zoneB;
    private ProductWithVariants zoneC;
    /**
     * The zone whose variants fill the time spinner, and the variant picked from it; each is null
     * while nothing is chosen, and buyParkingTime refuses to pay if either is null.
     */
    private ProductWithVariants pickedZone;
    private Variant pickedVariant;

    /**
     * Set only in onGetPointOfSaleSuccess; pickedZone can become non-null only after that
     * callback, so buyParkingTime can read this once a zone is picked.
     */
    private PointOfSale currentPointOfSale;
    /**
     * Last chosen zone letter, or null for none; it outlives the point-of-sale request, so the
     * success callback can pick the matching product, and every ParkCar call sends it.
     */
    private String zone;

    public ParkingTimerOnCashAmountFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the car as a Serializable argument and an optional zone letter that preselects the
     * zone spinner.
     */
    public static ParkingTimerOnCashAmountFragment newInstance(Car car, @Nullable String zone) {
        ParkingTimerOnCashAmountFragment fragment = new ParkingTimerOnCashAmountFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_CAR, car);
        args.putString(BUNDLE_KEY_ZONE, zone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, car and zone stay null.
        if (getArguments() != null) {
            car = (Car) getArguments().getSerializable(BUNDLE_KEY_CAR);
            zone = getArguments().getString(BUNDLE_KEY_ZONE);
        }

        injectPresenter();

        // Keeps this instance across configuration changes, so zone, pickedZone, the zone products
        // and the presenter survive while the view is rebuilt.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerParkingTimerOnCashAmountComponent.builder()
                .parkingTimerOnCashAmountPresenterModule(new ParkingTimerOnCashAmountPresenterModule(this))
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_parking_timer_on_cash_amount, container, false);
        // Must come before any view access below; after a retained instance's view is recreated,
        // this binds the new views.
        ButterKnife.bind(this, view);

        if (car != null) {
            textViewCarName.setText(car.getCarNumber().toUpperCase());
        }

        // The zone spinner is set up before the point of sale is requested, so an early selection
        // finds zoneA to zoneC still null and clears the time spinner until the success callback
        // rebuilds it.
        setupSpinner();
        getPointOfSale();

        return view;
    }

    /**
     * Indexes pickedZone's variant list by position; the time adapter holds that same list after
     * setSpinnerTimesAdapter sorts it in place, so positions match what the spinner shows.
     */
    private AdapterView.OnItemSelectedListener timeSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            pickedVariant = pickedZone.getVariants().get(position);
            setupPickedVariantPrice();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    private void setupSpinner() {

        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.zones, R.layout.spinner_item_wo_gravity);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerZone.setAdapter(adapter);

        // Position 0 means no zone, and positions 1 to 3 stand for A, B and C, the same mapping
        // the listener below uses.
        if (zone == null) {
            spinnerZone.setSelection(0);
        } else {
            switch (zone) {
                case "A":
                    spinnerZone.setSelection(1);
                    break;
                case "B":
                    spinnerZone.setSelection(2);
                    break;
                case "C":
                    spinnerZone.setSelection(3);
                    break;
                default:
                    spinnerZone.setSelection(0);
                    break;
            }
        }

        // Each selection sets zone and pickedZone together and then rebuilds the time spinner,
        // which resets pickedVariant from the newly picked zone.
        spinnerZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 1:
                        zone = "A";
                        pickedZone = zoneA;
                        break;
                    case 2:
                        zone = "B";
                        pickedZone = zoneB;
                        break;
                    case 3:
                        zone = "C";
                        pickedZone = zoneC;
                        break;
                    // Position 0, or any other unmatched position, clears both, which empties the
                    // time spinner and the price.
                    default:
                        zone = null;
                        pickedZone = null;
                        break;
                }

                setSpinnerTimesAdapter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Requests the point of sale with fixed parameters; only the success and need-to-login
     * callbacks act, and the others leave the screen as it is.
     */
    private void getPointOfSale() {
        GetPointOfSale getPointOfSaleUseCase = new GetPointOfSale(new GetPointOfSale.OnUseCaseInteractionListener() {
            @Override
            public void onGetPointOfSaleNeedToLogin() {
                if (mListener != null) {
                    mListener.needToLogin();
                }
            }

            @Override
            public void onGetPointOfSalePrivatePOSesChecked() {

            }

            @Override
            public void onGetPointOfSaleGisPOSesChecked() {

            }

            @Override
            public void onGetPointOfSaleSuccess(PointOfSale pointOfSale) {
                currentPointOfSale = pointOfSale;

                // A product whose name matches none of the three cases is ignored; if a zone
                // letter is already set, the matching product becomes pickedZone, restoring a
                // preselected or earlier choice.
                for (ProductWithVariants product : currentPointOfSale.getProductsWithVariants()) {
                    System.out.println(product.getName());
                    switch (product.getName()) {
                        case "Strefa A":
                            zoneA = product;
                            if (zone != null && zone.equals("A")) {
                                pickedZone = zoneA;
                            }
                            break;
                        case "Strefa B":
                            zoneB = product;
                            if (zone != null && zone.equals("B")) {
                                pickedZone = zoneB;
                            }
                            break;
                        case "Strefa C":
                            zoneC = product;
                            if (zone != null && zone.equals("C")) {
                                pickedZone = zoneC;
                            }
                            break;
                    }
                }

                setSpinnerTimesAdapter();
            }

            @Override
            public void onGetPointOfSaleFailure(String errorMessage) {
            }

            @Override
            public void onGetPointOfSaleThrowable(Throwable t) {
            }

            @Override
            public void onGetPointOfSaleNotExists(int type, int code) {
            }
        });

        getPointOfSaleUseCase.execute(new ParamsGetPointOfSale(
                44,
                0,
                "parking",
                true));
    }

    /**
     * Only a zone with at least one variant fills the spinner; with no zone or an empty variant
     * list, the spinner, pickedVariant and the price text are cleared.
     */
    private void setSpinnerTimesAdapter() {
        if (pickedZone != null && pickedZone.getVariants().size() > 0) {

            for (Variant v : pickedZone.getVariants()) {
                // Each variant's order comes from its identifier, the same number onPaymentSuccess
                // adds as minutes, and Collections.sort then reorders the zone's own list with
                // Variant.VariantComparator.
                v.setOrder(MyStringUtils.getIntFromString(v.getIdentifier()));
            }

            Collections.sort(pickedZone.getVariants(), new Variant.VariantComparator());

            ArrayAdapter<Variant> adapterTimes = new ArrayAdapter<>(
                    getActivity(), R.layout.spinner_item_wo_gravity, pickedZone.getVariants());

            spinnerTimes.setAdapter(adapterTimes);
            spinnerTimes.setOnItemSelectedListener(timeSpinnerListener);

            // The first variant after sorting is the default pick, as the time spinner shows it.
            pickedVariant = pickedZone.getVariants().get(0);
            setupPickedVariantPrice();

        } else {
            spinnerTimes.setAdapter(null);
            pickedVariant = null;
            setupPickedVariantPrice();
        }
    }

    /**
     * Shows the picked variant's price formatted by priceToString with the złoty suffix, or empty
     * text when no variant is picked.
     */
    private void setupPickedVariantPrice() {
        if (pickedVariant == null) {
            textViewParkingPrice.setText("");
        } else {
            textViewParkingPrice.setText(MyStringUtils.priceToString(pickedVariant.getPrice()) + " zł");
        }
    }

    @OnClick(R.id.buttonParkingStart)
    public void onParkingStartClicked() {
        // A purchase starts only when the car is not parked; for a parked car, of any parking
        // type, the click does nothing.
        if (!car.isParked() || (car.isParked() && car.getParkingType() == 2)) {
            if (!car.isParked()) {
                buyParkingTime();
            }
        }

    }

    /**
     * Builds the payment use case with its callbacks first, then checks the selection before
     * submitting. The order, payment and inspection failure callbacks each call
     * endedParkingCall(false) to return to the idle state.
     */
    private void buyParkingTime() {
        final CreateOrderAndMakePayment createOrderAndMakePaymentUseCase = new CreateOrderAndMakePayment(new CreateOrderAndMakePayment.OnUseCaseInteractionListener() {
            @Override
            public void onGetOrderThrowable(Throwable t) {
                Toast.makeText(getActivity(), "Błąd płatności", Toast.LENGTH_SHORT).show();
                endedParkingCall(false);
            }

            @Override
            public void onGetOrderFailure(String errorMessage) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                endedParkingCall(false);
            }

            @Override
            public void onPaymentInProgress() {
                // An in-progress payment is handled like a success, with order id -1 and a fixed
                // message, so parking is still recorded.
                onPaymentSuccess(-1, "operation in progress", false);
            }

            @Override
            public void onNeedToLogin() {
                if (mListener != null) {
                    mListener.needToLogin();
                }
            }

            @Override
            public void onPaymentSuccess(long orderId, String message, boolean ticket) {
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.buy_ticket_transaction_completed);
                }

                // dateTo is now plus the picked variant's identifier read as minutes; for example,
                // if getIntFromString returns 30, a payment made at 10:00 gives a dateTo of 10:30.
                Calendar calendar = Calendar.getInstance();
                Date dateFrom = new Date();

                calendar.setTime(new Date());
                calendar.add(Calendar.MINUTE, MyStringUtils.getIntFromString(pickedVariant.getIdentifier()));
                System.out.println(MyStringUtils.getIntFromString(pickedVariant.getIdentifier()));
                Date dateTo = calendar.getTime();

                // The presenter starts its parking with dateTo, and the screen switches to the
                // running state, only after ParkCar succeeds; a ParkCar failure returns the screen
                // to idle.
                ParkCar parkCarUseCase = new ParkCar(new ParkCar.OnUseCaseInteractionListener() {
                    @Override
                    public void onParkCarSuccess() {
                        parkingTimerOnCashAmountPresenter.startParking(car, dateTo);
                        endedParkingCall(true);
                    }

                    @Override
                    public void onParkCarFailure(String errorMessage) {
                        Toast.makeText(getActivity(), "Błąd parkowania", Toast.LENGTH_SHORT).show();
                        endedParkingCall(false);
                    }

                    @Override
                    public void onParkCarThrowable(Throwable t) {
                        Toast.makeText(getActivity(), "Błąd parkowania", Toast.LENGTH_SHORT).show();
                        endedParkingCall(false);
                    }
                });

                // Parking type 2 is the same value onResume checks before it shows the running
                // timer.
                ParamsParkCar paramsParkCar = new ParamsParkCar(
                        car.getIdBackend(),
                        dateFrom,
                        dateTo,
                        2,
                        zone);

                parkCarUseCase.execute(paramsParkCar, null);
            }

            @Override
            public void onPaymentFailure(String errorMessage) {
                if (errorMessage != null) {
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                endedParkingCall(false);
            }

            @Override
            public void onInspectionLook(String inspectionMessageLong) {
                Toast.makeText(getContext(),inspectionMessageLong, Toast.LENGTH_LONG).show();
                endedParkingCall(false);
            }
        }, getActivity());

        // Without both a zone and a variant, only a toast appears and no loading state is entered,
        // so the buttons stay as they were.
        if (pickedZone == null || pickedVariant == null) {
            Toast.makeText(getActivity(), "Musisz wybrać strefę oraz czas parkowania", Toast.LENGTH_LONG).show();

        } else {
            setLoading();

            // pickedZone is non-null here, which means the point of sale has loaded, so
            // currentPointOfSale is set; one unit of the variant is ordered at its price.
            createOrderAndMakePaymentUseCase.execute(new ParamsOrderTicket(currentPointOfSale.getCompanyId(),
                    currentPointOfSale.getMerchantId(),
                    currentPointOfSale.getIdentifier(),
                    currentPointOfSale.getDescription(),

                    pickedZone.getName(),
                    pickedZone.getDescription(),
                    pickedZone.getProductData(),

                    pickedVariant.getIdentifier(),
                    pickedVariant.getName(),
                    pickedVariant.getDescription(),

                    1,
                    pickedVariant.getPrice() * 1,

                    pickedVariant.getDescription(),
                    false,

                    pickedZone.getId(),

                    currentPointOfSale.getShortDescription(),

                    pickedVariant.isPhoneNumberRequired(),
                    pickedVariant.isUserNameRequired(),
                    pickedVariant.isUserDocumentRequired(),
                    pickedVariant.isReverseOrder()));
        }
    }

    /**
     * Asks for confirmation; on yes it sends ParkCar epoch dates for both start and end, with the
     * same type and zone as starting, and closes the dialog without waiting for the result.
     */
    @OnClick(R.id.buttonParkingStop)
    public void onParkingStopClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Czy chcesz zatrzymać parkowanie?");
        builder.setCancelable(true);
        builder.setPositiveButton("Tak",
                (dialog, id) -> {
                    ParkCar parkCarUseCase = new ParkCar(new ParkCar.OnUseCaseInteractionListener() {
                        // Outcomes are the reverse of starting: success stops the presenter's
                        // parking and returns to idle, while a failure keeps the running state
                        // with the stop button shown.
                        @Override
                        public void onParkCarSuccess() {
                            parkingTimerOnCashAmountPresenter.stopParking(car);
                            endedParkingCall(false);
                        }

                        @Override
                        public void onParkCarFailure(String errorMessage) {
                            Toast.makeText(getActivity(), "Błąd parkowania", Toast.LENGTH_SHORT).show();
                            endedParkingCall(true);
                        }

                        @Override
                        public void onParkCarThrowable(Throwable t) {
                            Toast.makeText(getActivity(), "Błąd parkowania", Toast.LENGTH_SHORT).show();
                            endedParkingCall(true);
                        }
                    });

                    ParamsParkCar paramsParkCar = new ParamsParkCar(
                            car.getIdBackend(),
                            new Date(0),
                            new Date(0),
                            2,
                            zone);

                    parkCarUseCase.execute(paramsParkCar, null);
                    dialog.cancel();
                });
        builder.setNegativeButton("Nie",
                (dialog, id) -> dialog.cancel());
        builder.create().show();
    }

    /**
     * Hides both buttons and locks the spinners while a request runs; only endedParkingCall or the
     * next onResume shows a button again.
     */
    private void setLoading() {
        progressBarParking.setVisibility(View.VISIBLE);
        buttonParkingStop.setVisibility(View.GONE);
        buttonParkingStart.setVisibility(View.GONE);
        spinnerTimes.setEnabled(false);
        spinnerZone.setEnabled(false);
    }

    /**
     * true shows the stop button with the spinners locked, and false shows the start button with
     * them enabled; both hide the progress bar.
     */
    final void endedParkingCall(boolean startedParking) {
        if (startedParking) {
            buttonParkingStart.setVisibility(View.GONE);
            buttonParkingStop.setVisibility(View.VISIBLE);
            spinnerTimes.setEnabled(false);
            spinnerZone.setEnabled(false);
        } else {
            buttonParkingStart.setVisibility(View.VISIBLE);
            buttonParkingStop.setVisibility(View.GONE);
            spinnerTimes.setEnabled(true);
            spinnerZone.setEnabled(true);
        }

        progressBarParking.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A car with a timer string and parking type 2 counts as running: its current timer text
        // is shown at once, and the presenter's timer starts, to be stopped again in onPause.
        if (car != null && car.getStringTimer() != null && car.getParkingType() == 2) {
            textViewTimer.setText(parkingTimerOnCashAmountPresenter.getCurrentTimer(car));
            parkingTimerOnCashAmountPresenter.startTimer(car);

            buttonParkingStop.setVisibility(View.VISIBLE);
            buttonParkingStart.setVisibility(View.GONE);
            progressBarParking.setVisibility(View.GONE);
            spinnerTimes.setEnabled(false);
            spinnerZone.setEnabled(false);

        } else {
            buttonParkingStop.setVisibility(View.GONE);
            buttonParkingStart.setVisibility(View.VISIBLE);
            progressBarParking.setVisibility(View.GONE);
            spinnerTimes.setEnabled(true);
            spinnerZone.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails with a RuntimeException
        // naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why the asynchronous callbacks check mListener for null
        // before using it.
        mListener = null;
    }

    /**
     * Adds nothing to FragmentAndBackstackInfo; needToLogin, the only method this fragment calls
     * on it, comes from that interface.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startTimer in onResume, so the timer does not run while the fragment is
        // paused.
        parkingTimerOnCashAmountPresenter.stopTimer();
    }

    /**
     * A non-null string is shown as the timer text; a null string is treated as the end of parking
     * and makes the presenter stop parking for the car.
     */
    public void updateTimer(String timerString) {
        if (timerString != null) {
            textViewTimer.setText(timerString);
        } else {
            parkingTimerOnCashAmountPresenter.stopParking(car);
        }
    }
}
