/*
 * Shows a car's parking timer and cash amount for time-based parking, together with a zone picker.
 * onCreate reads the car and zone from the arguments and injects the presenter, and onCreateView
 * binds the views and fills the spinner. onResume restarts the presenter's ticking only for a car
 * already parked with type 1, and onPause stops it. The presenter calls back into updateTimer and
 * updateConvertedTimeToCash.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.util.ActivityUtils;
import pl.raldeza.androidmobill.util.MyStringUtils;

public class ParkingTimerOnTimeFragment extends Fragment implements ParkingTimerOnTimeContract.View {

    private static final String BUNDLE_KEY_CAR = "BUNDLE_KEY_CAR";
    private static final String BUNDLE_KEY_ZONE = "BUNDLE_KEY_ZONE";

    @Inject
    ParkingTimerOnTimePresenter parkingTimerOnTimePresenter;

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.textViewCarName)
    protected TextView textViewCarName;

    @BindView(R.id.textViewCash)
    protected TextView textViewCash;

    @BindView(R.id.textViewTimer)
    protected TextView textViewTimer;

    @BindView(R.id.spinnerZone)
    protected Spinner spinnerZone;

    /**
     * Holds the zone letter A, B or C, or null when the first spinner entry is chosen. The spinner
     * listener rewrites it.
     */
    String zone;

    /**
     * Set only from the arguments bundle, so it is null when none were given; onCreateView and
     * onResume guard against that.
     */
    private Car car;

    public ParkingTimerOnTimeFragment() {
    }

    /**
     * The car travels as a Serializable in the bundle. A null zone is stored as is and later
     * selects the first spinner entry.
     */
    public static ParkingTimerOnTimeFragment newInstance(Car car, @Nullable String zone) {

        ParkingTimerOnTimeFragment parkingTimerOnTimeFragment = new ParkingTimerOnTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_CAR, car);
        bundle.putString(BUNDLE_KEY_ZONE, zone);
        parkingTimerOnTimeFragment.setArguments(bundle);
        return parkingTimerOnTimeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            car = (Car) getArguments().getSerializable(BUNDLE_KEY_CAR);
            zone = getArguments().getString(BUNDLE_KEY_ZONE);

        }

        // Injection runs here so the presenter exists before onResume or any click uses it.
        injectPresenter();

        // A retained instance keeps car, zone and presenter across configuration changes, so
        // onCreate and injection do not run again after rotation.
        setRetainInstance(true);
    }

    /**
     * Builds a fresh component with a module that holds this fragment, so the presenter is
     * constructed with a reference back to it.
     */
    private void injectPresenter() {
        DaggerParkingTimerOnTimeComponent.builder().parkingTimerOnTimePresenterModule(new ParkingTimerOnTimePresenterModule(this)).build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_parking_timer_on_time, container, false);
        // Binding has to come before any use of the text view and spinner fields below.
        ButterKnife.bind(this, view);
        if (car != null) {
            textViewCarName.setText(car.getName());
        }
        ActivityUtils.hideKeyboard(getContext());
        setupSpinner();

        return view;
    }

    private void setupSpinner() {
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.zones, R.layout.spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerZone.setAdapter(arrayAdapter);

        // Maps zone to a spinner position: null or unknown gives 0, A gives 1, B gives 2, C gives
        // 3. For example, "B" selects position 2.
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
            }
        }

        // The listener applies the inverse mapping. If the spinner reports the initial selection,
        // an unknown zone such as "D" shown at position 0 becomes null.
        spinnerZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        zone = "A";
                        break;
                    case 2:
                        zone = "B";
                        break;
                    case 3:
                        zone = "C";
                        break;
                    default:
                        zone = null;

                }
                System.out.println("Zone : " + zone);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (car != null) {
            // Resumes only while a timer string exists and parking type is 1. The current timer is
            // written immediately, so the view does not wait for the first tick.
            if (car.getStringTimer() != null && car.getParkingType() == 1) {
                parkingTimerOnTimePresenter.convertTimeToCash(car);
                textViewTimer.setText(parkingTimerOnTimePresenter.getCurrentTimer(car));
                parkingTimerOnTimePresenter.startTimer(car);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host must implement OnFragmentInteractionListener; any other context makes
            // attaching throw.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Pausing stops the ticks that onResume restarts, so no updates reach the view while it is
     * hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        parkingTimerOnTimePresenter.stopTimer();
    }

    @OnClick(R.id.buttonParking)
    public void onGearboxClicked() {
        // Acts only when the car is unparked, or parked with type 1; a car parked with another
        // type ignores the click. An unparked car starts parking. A parked one stops, and the cash
        // and timer texts are reset.
        if (!car.isParked() || (car.isParked() && car.getParkingType() == 1)) {
            if (!car.isParked()) {
                parkingTimerOnTimePresenter.startParking(car);
            } else {
                parkingTimerOnTimePresenter.stopParking(car);
                textViewCash.setText(getString(R.string._00_00_z));
                textViewTimer.setText(getString(R.string._00_00_00));
            }


        }
    }

    /**
     * The integer amount is formatted by MyStringUtils.priceToString before it is displayed.
     */
    public void updateConvertedTimeToCash(int cash) {

        String moneyConverted = MyStringUtils.priceToString(cash);
        textViewCash.setText(moneyConverted);
    }


    /**
     * A null timer from the presenter is taken to mean parking has ended, so it triggers
     * stopParking instead of clearing the text.
     */
    public void updateTimer(String timer) {
        if (timer != null) {
            textViewTimer.setText(timer);
        } else {
            parkingTimerOnTimePresenter.stopParking(car);
        }
    }

    public interface OnFragmentInteractionListener {

    }
}
