/*
 * Screen for planning a trip: the user enters a start and, unless the arguments fix one, a
 * destination, then picks a date, a time and whether that time is for arrival or departure. The
 * search itself is passed on to the host activity. Typed text goes to two GeocodeWatcher loops,
 * told apart by ids 1 and 2. Their results come back through the Listener callbacks, become each
 * field's adapter, and the first place is preselected. Selections, adapters, the chosen Calendar
 * and the first-start flag are kept in fields that survive view recreation, because the instance
 * is retained.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.trip_planner.PlannerPlace;
import pl.raldeza.androidmobill.main.models.trip_planner.PlannerPlacesAdapter;
import pl.raldeza.androidmobill.main.use_cases.route_planner.GeocodeWatcher;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class TravelPlanningFragment extends Fragment implements TravelPlanningContract.View,
        GeocodeWatcher.Listener {

    /**
     * Argument keys. KEY_TO_LATITUDE holds the whole destination LatLng as a Parcelable, which
     * newInstance writes and onCreate reads back.
     */
    private static final String KEY_HAS_DESTINATION = "KEY_HAS_DESTINATION";
    private static final String KEY_TO_LATITUDE = "KEY_TO_LATITUDE";
    private static final String KEY_TO_LONGITUDE = "KEY_TO_LONGITUDE";
    private static final String KEY_DATE = "KEY_DATE";
    private static final String KEY_TO_NAME = "KEY_TO_NAME";
    /**
     * The same area string is given to both geocode watchers.
     */
    private static final String GEOCODE_AREA = "wroclaw";
    /**
     * Ids given to the watchers and returned in onGetGeocodeSuccess, so that the places go to the
     * field that asked for them.
     */
    private static final int GEOCODE_WATCHER_FROM_ID = 1;
    private static final int GEOCODE_WATCHER_TO_ID = 2;
    /**
     * Only compared in onActivityResult, where a match clears isLoadingPlace.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    /**
     * These fields are bound by ButterKnife in onCreateView and are null before then.
     */
    @BindView(R.id.textViewFromCity)
    protected PlannerAutoCompleteTextView textViewFromCity;
    @BindView(R.id.textViewToCity)
    protected PlannerAutoCompleteTextView textViewToCity;
    @BindView(R.id.textViewDate)
    protected TextView textViewDate;
    @BindView(R.id.textViewTime)
    protected TextView textViewTime;
    @BindView(R.id.radioButtonArriveByFalse)
    protected RadioButton radioButtonArriveByFalse;
    @BindView(R.id.radioButtonArriveByTrue)
    protected RadioButton radioButtonArriveByTrue;

    InputMethodManager inputMethodManager;

    /**
     * State for each field: the watcher geocodes the typed text, the adapter holds its latest
     * results, and the selected place is what searchOnMapClicked reads. A null selection means
     * nothing usable has been chosen.
     */
    GeocodeWatcher geocodeWatcherFrom, geocodeWatcherTo;
    PlannerPlacesAdapter plannerPlacesAdapterFrom, plannerPlacesAdapterTo;
    PlannerPlace selectedPlaceFrom, selectedPlaceTo;

    private OnFragmentInteractionListener mListener;
    /**
     * True when newInstance was given a fixed destination. In that mode the destination field is
     * disabled and gets no listeners.
     */
    private boolean hasDestination;
    private LatLng destination;
    private Date destinationDate;
    private String destinationName;

    /**
     * Cleared at the end of the first onCreateView. Because the instance is retained, it stays
     * false when the view is recreated, so focus and the keyboard are forced only once.
     */
    private boolean isStartedFirstTime = true;
    /**
     * Created lazily in setDate and then changed by both pickers, so it carries the date and time
     * sent with a search.
     */
    private Calendar chosenDate;


    // Loading flag for the place picker; cleared when its result arrives.
    private boolean isLoadingPlace = false;

    @Inject TravelPlanningPresenter travelPlanningPresenter;
    /**
     * Builds a new component around a module that wraps this fragment, then injects the presenter.
     * Called once, from onCreate.
     */
    private void injectPresenter() {
        DaggerTravelPlanningComponent
                .builder()
                .travelPlanningPresenterModule(new TravelPlanningPresenterModule(this))
                .build()
                .inject(this);
    }

    /**
     * Normal mode. User needs to pick start and destination place.
     */
    public static TravelPlanningFragment newInstance() {
        TravelPlanningFragment fragment = new TravelPlanningFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_DESTINATION, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mode with a fixed destination. Disables destination, checks arrive time and inserts date.
     * User needs to pick start place.
     */
    public static TravelPlanningFragment newInstance(Date date, LatLng latLng, String name) {
        TravelPlanningFragment fragment = new TravelPlanningFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_DESTINATION, true);
        args.putParcelable(KEY_TO_LATITUDE, latLng);
        args.putString(KEY_TO_NAME, name);
        args.putSerializable(KEY_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    public TravelPlanningFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each watcher loop is started here and stopped in onDestroy. With the instance retained,
        // this pairing happens once, not on every rotation.
        geocodeWatcherFrom = new GeocodeWatcher(
                GEOCODE_WATCHER_FROM_ID,
                GEOCODE_AREA,
                this);
        geocodeWatcherFrom.createLoop();

        geocodeWatcherTo = new GeocodeWatcher(
                GEOCODE_WATCHER_TO_ID,
                GEOCODE_AREA,
                this);
        geocodeWatcherTo.createLoop();

        // Without arguments the fragment falls back to normal mode.
        hasDestination = false;
        if (getArguments() != null) {
            hasDestination = getArguments().getBoolean(KEY_HAS_DESTINATION);
            if (hasDestination) {
                this.destination = getArguments().getParcelable(KEY_TO_LATITUDE);
                this.destinationName = getArguments().getString(KEY_TO_NAME);
                // destinationDate later seeds chosenDate in setDate.
                this.destinationDate = (Date) getArguments().getSerializable(KEY_DATE);
            }
        }

        injectPresenter();
        // Keeps this instance across configuration changes: onCreate and onDestroy run once while
        // onCreateView reruns, and the fields above survive.
        setRetainInstance(true);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the place picker request code clears the loading flag; other results go to super
        // only.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            isLoadingPlace = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate and bind first, because every @BindView field used below is null until
        // ButterKnife.bind runs.
        View view = inflater.inflate(R.layout.fragment_travel_planning, container, false);
        ButterKnife.bind(this, view);

        // Fixed-destination mode defaults to arrive-by and locks the destination field; normal
        // mode defaults to departure.
        if (hasDestination) {
            radioButtonArriveByTrue.setChecked(true);
            textViewToCity.setEnabled(false);
        } else {
            radioButtonArriveByFalse.setChecked(true);
            textViewToCity.setEnabled(true);
        }

        // Adapters built from earlier geocode results outlive the old view, so they are attached
        // again to the new fields.
        if (plannerPlacesAdapterFrom != null) {
            textViewFromCity.setAdapter(plannerPlacesAdapterFrom);
        }
        if (plannerPlacesAdapterTo != null) {
            textViewToCity.setAdapter(plannerPlacesAdapterTo);
        }

        // Listeners are set before setFromAndToEditTextsIfNotNull resets the texts, so that reset
        // runs the text watchers.
        setListeners();
        // Only on the very first view: focus the start field and force the keyboard open.
        if (isStartedFirstTime) {
            textViewFromCity.requestFocus();
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            onImageViewFromClicked();

            // While the flag was still true, the start field's focus listener ignored focus
            // changes, including the one requested just above.
            isStartedFirstTime = false;
        }

        setDate();
        setFromAndToEditTextsIfNotNull();
        return view;
    }

    /**
     * Creates chosenDate only on first use, from the current time or from the fixed destination
     * date. Later calls just show it again, so earlier picks survive view recreation. With
     * dd.MM.yyyy, the fifth day of the third month shows as 05.03 followed by a dot and the
     * four-digit year.
     */
    private void setDate() {
        if (chosenDate == null) {
            chosenDate = Calendar.getInstance();
            if (destinationDate != null) {
                chosenDate.setTime(destinationDate);
            }
        }
        Date date = chosenDate.getTime();
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        textViewDate.setText(format.format(date));
        textViewTime.setText(MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat().format(date));
    }

    /**
     * Clears the start text on every view creation, which runs its watcher with an empty string
     * and so clears selectedPlaceFrom unless the adapter's find matches it. In fixed mode the
     * destination shows its name, or the LatLng's toString when the name is null or empty. That
     * field has no watcher, so nothing is geocoded.
     */
    private void setFromAndToEditTextsIfNotNull() {
        textViewFromCity.setText("");
        if (hasDestination) {
            if (destinationName != null && !destinationName.isEmpty()) {
                textViewToCity.setText(destinationName);
            } else {
                textViewToCity.setText(destination.toString());
            }
        } else {
            textViewToCity.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loops started in onCreate.
        geocodeWatcherFrom.shouldStop();
        geocodeWatcherTo.shouldStop();
    }

    private void setListeners() {
        // Taps on the date and time fields open pickers. The destination listeners are skipped in
        // fixed mode, since that field is disabled and filled by code.
        textViewDate.setOnClickListener(e -> startDatePicker());
        textViewTime.setOnClickListener(e -> startTimePicker());
        setListenersForFrom();
        if (!hasDestination) {
            setListenersForTo();
        }
    }

    private void setListenersForFrom() {
        // Shows the dropdown on focus and hides it when focus is lost, but only after the first
        // start.
        textViewFromCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,
                                      boolean hasFocus) {
                if (!isStartedFirstTime) {
                    if (hasFocus) {
                        textViewFromCity.showDropDown();
                    } else {
                        textViewFromCity.dismissDropDown();
                    }
                }
            }
        });
        textViewFromCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the adapter can find a place for the exact text, that place is selected and
                // no new geocode request is made. Otherwise the selection stays cleared and the
                // text goes to the start watcher.
                String address = s.toString();

                selectedPlaceFrom = null;
                if (plannerPlacesAdapterFrom != null) {
                    PlannerPlace place = plannerPlacesAdapterFrom.find(address);
                    if (place != null) {
                        selectedPlaceFrom = place;
                    }
                }
                if (selectedPlaceFrom == null) {
                    geocodeWatcherFrom.setAddress(address);
                }
            }
        });
        textViewFromCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View v,
                                    int position,
                                    long id) {
                // Positions past the adapter's count are ignored. Clearing focus triggers the
                // focus listener, which dismisses the dropdown, and the keyboard is then hidden.
                if (plannerPlacesAdapterFrom != null && position < plannerPlacesAdapterFrom.getCount()) {
                    selectedPlaceFrom = plannerPlacesAdapterFrom.getItem(position);
                    textViewFromCity.clearFocus();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(textViewFromCity.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    private void setListenersForTo() {
        // Unlike the start field, the destination field reacts to focus even on first start.
        textViewToCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,
                                      boolean hasFocus) {
                if (hasFocus) {
                    textViewToCity.showDropDown();
                } else {
                    textViewToCity.dismissDropDown();
                }
            }
        });
        textViewToCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the start field: reuse a match from the adapter, otherwise send the
                // text to the destination watcher.
                String address = s.toString();

                selectedPlaceTo = null;
                if (plannerPlacesAdapterTo != null) {
                    PlannerPlace place = plannerPlacesAdapterTo.find(address);
                    if (place != null) {
                        selectedPlaceTo = place;
                    }
                }
                if (selectedPlaceTo == null) {
                    geocodeWatcherTo.setAddress(address);
                }
            }
        });

        textViewToCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View v,
                                    int position,
                                    long id) {
                // Same as the start field: select the tapped place, drop focus and hide the
                // keyboard.
                if (plannerPlacesAdapterTo != null && position < plannerPlacesAdapterTo.getCount()) {
                    selectedPlaceTo = plannerPlacesAdapterTo.getItem(position);
                    textViewToCity.clearFocus();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(textViewToCity.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    /**
     * Opens a date dialog set to chosenDate. Calendar and DatePicker both count months from 0, so
     * the month passes through unchanged. Only year, month and day are replaced, so the chosen
     * time is kept.
     */
    private void startDatePicker() {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        DatePickerDialog dialog = new DatePickerDialog(getContext(),
                (view, year, month, dayOfMonth) -> {
                    chosenDate.set(year, month, dayOfMonth);
                    textViewDate.setText(format.format(chosenDate.getTime()));
                },
                chosenDate.get(Calendar.YEAR),
                chosenDate.get(Calendar.MONTH),
                chosenDate.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be chosen, because the minimum is one second before now.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * Opens a 24-hour time dialog that replaces only the hour and minute of chosenDate, keeping
     * its date.
     */
    private void startTimePicker() {
        SimpleDateFormat format = MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat();
        TimePickerDialog dialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            chosenDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
            chosenDate.set(Calendar.MINUTE, minute);
            textViewTime.setText(format.format(chosenDate.getTime()));
        }, chosenDate.get(Calendar.HOUR_OF_DAY), chosenDate.get(Calendar.MINUTE), true);
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, it tells the host which screen is shown and turns on the
        // toolbar's back navigation.
        mListener.setCurrentFragment(R.string.fragment_travel_planning, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1: an empty result array or a denial leaves the screen through a back
            // press.
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission denied
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @OnClick(R.id.searchOnMapButton)
    public void searchOnMapClicked() {
        // A search needs a listener, a start place, and either the fixed destination or a chosen
        // one; without these the tap does nothing.
        if (mListener != null && selectedPlaceFrom != null &&
                ((hasDestination && destination != null) || (!hasDestination && selectedPlaceTo != null))) {
            // Seconds are set to zero and the time zone from MyDateUtils is applied before the
            // time is read.
            chosenDate.set(Calendar.SECOND, 0);
            chosenDate.setTimeZone(MyDateUtils.getPolishTimeZone());
            // Arrive-by is true whenever the departure button is unchecked.
            boolean arriveBy = !radioButtonArriveByFalse.isChecked();
            LatLng fromLatLng = selectedPlaceFrom.toLatLng();
            LatLng toLatLng;
            String toName;

            // In fixed mode the destination's coordinates and name come from the arguments;
            // otherwise they come from the selected place.
            if (hasDestination) {
                toLatLng = destination;
                toName = destinationName;
            } else {
                toLatLng = selectedPlaceTo.toLatLng();
                toName = selectedPlaceTo.name;
            }

            // A null from either coordinate source stops the search without any message.
            if (fromLatLng != null && toLatLng != null) {
                mListener.travelPlanningOnSearchOnMapClicked(
                        arriveBy,
                        chosenDate.getTime(),
                        fromLatLng,
                        toLatLng,
                        selectedPlaceFrom.name,
                        toName);
            }
        }
    }

    /**
     * Forwards to the host when one is attached; nothing from this screen is passed along.
     */
    @OnClick(R.id.searchTimetableButton)
    public void onSearchTimeTableClicked() {
        if (mListener != null) {
            mListener.travelPlanningOnSearchTimetableClicked();
        }
    }


    /**
     * Also called once from onCreateView on first start.
     */
    @OnClick(R.id.imageViewFrom)
    public void onImageViewFromClicked() {
        // Currently does nothing.
    }

    @OnClick(R.id.imageViewTo)
    public void onImageViewToClicked() {
        // Currently does nothing.
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped here; the click handlers check for null before calling the host.
        mListener = null;
    }

    @Override
    public void onGetGeocodeThrowable(Throwable t) {
        // Without a context no toast is shown. I/O errors get the connection message; all other
        // throwables get the generic error.
        if (getContext() != null) {
            if (t instanceof IOException) {
                Toast.makeText(getContext(), R.string.cannot_connect_to_server, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), R.string.response_container_unknown_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onGetGeocodeFailure(String failureMessage) {
        // A null message is ignored.
        if (getContext() != null) {
            if (failureMessage != null) {
                Toast.makeText(getContext(), failureMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onGetGeocodeSuccess(int id, List<PlannerPlace> placeList) {
        // Without an activity the results are dropped. Otherwise they are copied into a new list
        // and wrapped in a new adapter for the field named by the id. The first place is
        // preselected, or the selection is cleared when the list is empty, and the dropdown is
        // opened.
        if (getActivity() != null) {
            ArrayList<PlannerPlace> safeCopy = new ArrayList<>(placeList.size());
            safeCopy.addAll(placeList);

            if (id == GEOCODE_WATCHER_FROM_ID) {
                plannerPlacesAdapterFrom = new PlannerPlacesAdapter(getContext(), safeCopy);
                textViewFromCity.setAdapter(plannerPlacesAdapterFrom);
                selectedPlaceFrom = safeCopy.isEmpty() ? null : safeCopy.get(0);
                textViewFromCity.showDropDown();
            }
            if (id == GEOCODE_WATCHER_TO_ID) {
                plannerPlacesAdapterTo = new PlannerPlacesAdapter(getContext(), safeCopy);
                textViewToCity.setAdapter(plannerPlacesAdapterTo);
                selectedPlaceTo = safeCopy.isEmpty() ? null : safeCopy.get(0);
                textViewToCity.showDropDown();
            }
        }
    }

    /**
     * Callbacks the host activity implements. The map search receives the arrive-by flag, the
     * chosen time, both coordinates and both names.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {

        void travelPlanningOnSearchOnMapClicked(boolean arrivedBy, Date chosenDate, LatLng fromLatLng,
                                                LatLng toLatLng,
                                                String fromName,
                                                String toName);
        void travelPlanningOnSearchTimetableClicked();

    }
}
