/*
 * Screen showing the trips of one line on one date. newInstance stores the line and the date as
 * arguments, and onCreate reads them and then has Dagger inject a presenter built with this
 * fragment. onCreateView binds the views, fills in the header, attaches the presenter's adapter
 * and starts loading. The presenter answers with onNewGroup or onNoGroups. The arrows step between
 * groups, and the spinner picks a trip inside the current group. The host activity must implement
 * OnFragmentInteractionListener, which onAttach checks.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;

@SuppressLint("ValidFragment")
public class LineTripsFragment extends Fragment
        implements LineTripsContract.View {

    /**
     * Argument keys; both values are stored as Serializable.
     */
    private static final String KEY_LINE = "KEY_LINE";
    private static final String KEY_CALENDAR = "KEY_CALENDAR";
    private OnFragmentInteractionListener mListener;

    /**
     * Set only from the arguments. onCreateView uses both without null checks, so the fragment
     * must be created through newInstance.
     */
    private ModelPlanRoute chosenLine;
    private Calendar chosenDate;

    /**
     * Filled in by injectPresenter during onCreate, before onCreateView uses it.
     */
    @Inject
    LineTripsPresenter lineTripsPresenter;

    @BindView(R.id.textViewLineName)
    protected TextView textViewLineName;

    @BindView(R.id.imageViewTransportMode)
    protected ImageView imageViewTransportMode;

    @BindView(R.id.textViewDate)
    protected TextView textViewDate;

    @BindView(R.id.textViewGroupName)
    protected TextView textViewGroupName;

    @BindView(R.id.spinnerIntervals)
    protected Spinner spinnerIntervals;

    @BindView(R.id.recyclerViewLines)
    protected RecyclerView recyclerViewLines;

    @BindView(R.id.progressBarLines)
    protected ProgressBar progressBarLines;

    public static LineTripsFragment newInstance(ModelPlanRoute modelPlanRoute, Calendar calendar) {
        LineTripsFragment fragment = new LineTripsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LINE, modelPlanRoute);
        args.putSerializable(KEY_CALENDAR, calendar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chosenLine = (ModelPlanRoute) getArguments().getSerializable(KEY_LINE);
            chosenDate = (Calendar) getArguments().getSerializable(KEY_CALENDAR);
        }
        // Runs after the arguments are read; the module hands this fragment to the presenter's
        // constructor.
        injectPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener causes a RuntimeException on attach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible: it reports this screen's title resource and
        // turns on toolbar back navigation.
        mListener.setCurrentFragment(R.string.fragment_travel_line_trips, false);
        mListener.setBackNavigationForToolbar(true);
    }

    private void injectPresenter() {
        DaggerLineTripsComponent.builder()
                .lineTripsPresenterModule(new LineTripsPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_trips, container, false);
        // Binding must come first, because setInitialData writes to the bound views.
        ButterKnife.bind(this, view);
        setInitialData();
        // The adapter is attached before loading, so stops the presenter fills in later appear in
        // this RecyclerView.
        lineTripsPresenter.setAdapter(recyclerViewLines);
        // If the presenter already holds groups, it shows the first one again. Otherwise it
        // requests the trips for this date and line.
        lineTripsPresenter.loadData(chosenDate, chosenLine);
        return view;
    }

    private void setInitialData() {
        // Same rule as the line list: only an exact "BUS" mode shows the bus icon, and anything
        // else shows the tram icon.
        if (chosenLine.getMode().equals("BUS")) {
            imageViewTransportMode.setImageResource(R.drawable.ic_bus_travel);
        } else {
            imageViewTransportMode.setImageResource(R.drawable.ic_tram_travel);
        }
        textViewLineName.setText(chosenLine.getShortName());
        setDateText();
    }

    private void setDateText() {
        // Formats the date as a two-digit day, an abbreviated month name in the default locale and
        // a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        textViewDate.setText(sdf.format(chosenDate.getTime()));
    }

    @OnClick(R.id.imageViewArrowLeft)
    public void onArrowLeftClicked() {
        lineTripsPresenter.setPreviousGroup();
    }

    @OnClick(R.id.imageViewArrowRight)
    public void onArrowRightClicked() {
        lineTripsPresenter.setNextGroup();
    }

    @Override
    public void onNewGroup(String groupName, ArrayList<String> rangeTimes) {
        // Each new group hides the progress bar and gives the spinner a new adapter holding that
        // group's time ranges.
        progressBarLines.setVisibility(View.GONE);
        textViewGroupName.setText(groupName);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, rangeTimes);
        spinnerIntervals.setAdapter(arrayAdapter);
        spinnerIntervals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("Position in spinner: " + position);
                // The spinner position is passed on as the trip index inside the current group.
                lineTripsPresenter.setTrip(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onNoGroups() {
        // Only hides the progress bar; no message is shown.
        progressBarLines.setVisibility(View.GONE);
    }

    /**
     * Adds nothing of its own; setCurrentFragment and setBackNavigationForToolbar, used in
     * onResume, come from FragmentAndBackstackInfo.
     */
    public interface OnFragmentInteractionListener
            extends FragmentAndBackstackInfo {

    }
}
