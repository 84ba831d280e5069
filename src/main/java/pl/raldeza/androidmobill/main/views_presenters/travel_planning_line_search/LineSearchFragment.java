/*
 * Fragment that lets the user filter a list of lines, pick a travel date and choose a line,
 * passing the line and date to its host activity. onCreate injects the presenter, onCreateView
 * binds views, shows the date and hands the RecyclerView to the presenter, which starts loading
 * lines and reports back through the View callbacks that hide the progress bar. The host must
 * implement OnFragmentInteractionListener, checked in onAttach and released in onDetach.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LineSearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@SuppressLint("ValidFragment")
public class LineSearchFragment extends Fragment implements LineSearchContract.View {

    @Inject
    LineSearchPresenter lineSearchPresenter;

    /**
     * Lives as long as the fragment instance, so a recreated view shows the day chosen earlier
     * instead of today.
     */
    private Calendar chosenDate;

    /**
     * Host activity, set in onAttach and nulled in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.recyclerViewLines)
    protected RecyclerView recyclerViewLines;
    @BindView(R.id.editTextFilter)
    protected EditText editTextFilter;
    @BindView(R.id.progressBarLines)
    protected ProgressBar progressBarLines;
    @BindView(R.id.textViewDate)
    protected TextView textViewDate;


    public LineSearchFragment() {
    }

    public static LineSearchFragment newInstance() {
        LineSearchFragment fragment = new LineSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Must run before onCreateView, which calls the injected presenter; a new component is
        // built each time the fragment is created.
        injectPresenter();
    }

    private void injectPresenter() {
        DaggerLineSearchComponent.builder().
                lineSearchPresenterModule(new LineSearchPresenterModule(this))
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_line_search, container, false);
        // Binding must precede the date and adapter code below, which use the bound views.
        ButterKnife.bind(this, view);
        // The first view creation defaults to today; later ones redisplay the date already chosen.
        if (chosenDate == null) {
            setTodayDate();
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            textViewDate.setText(simpleDateFormat.format(chosenDate.getTime()));
        }
        // Also starts the line load, or triggers an immediate success callback if lines were
        // already fetched.
        lineSearchPresenter.setAdapter(recyclerViewLines);
        setListeners();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails early if the host does not implement the listener, since onResume and line clicks
        // depend on it.
        if (context instanceof LineSearchFragment.OnFragmentInteractionListener) {
            mListener = (LineSearchFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Sets both the label and chosenDate, so chosenDate is non-null once a view has been created.
     */
    private void setTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        textViewDate.setText(simpleDateFormat.format(calendar.getTime()));
        chosenDate = calendar;
    }

    private void setListeners() {
        textViewDate.setOnClickListener(view -> startDatePicker());
        setFilterListener();
    }

    private void startDatePicker() {
        // The dialog opens on today's date, not on chosenDate.
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (datePicker, i, i1, i2) -> {
            // Changes the shared chosenDate in place and keeps its time of day; the month from the
            // picker is zero-based, like Calendar's.
            chosenDate.set(i, i1, i2);
            textViewDate.setText(simpleDateFormat.format(chosenDate.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so earlier days cannot be picked but today can.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    private void setFilterListener() {
        editTextFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change re-filters the adapter with the whole current text.
                lineSearchPresenter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host and enables toolbar back navigation each time the
        // fragment resumes.
        mListener.setCurrentFragment(R.string.fragment_travel_line_search, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(getActivity());
        // Asks the presenter to unsubscribe from the line loading use case while the fragment is
        // not in the foreground.
        lineSearchPresenter.unsubscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    //util
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (currentFocusedView == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    @Override
    public void onGetPlanLinesFailure(String errorMsg) {
        // Shows a fixed message for any failure and hides the progress bar; thrown errors below
        // are handled the same way.
        Toast.makeText(getActivity(), "Błąd pobierania linii", Toast.LENGTH_SHORT).show();
        progressBarLines.setVisibility(View.GONE);
    }

    @Override
    public void onGetPlanLinesThrowable(Throwable throwable) {
        Toast.makeText(getActivity(), "Błąd pobierania linii", Toast.LENGTH_SHORT).show();
        progressBarLines.setVisibility(View.GONE);
    }

    @Override
    public void onGetPlanLinesSuccess() {
        progressBarLines.setVisibility(View.GONE);
    }

    @Override
    public void onLineClicked(ModelPlanRoute modelPlanRoute) {
        // Guards against a click arriving after onDetach has cleared the listener.
        if (mListener != null) {
            mListener.onLineClicked(modelPlanRoute, chosenDate);
        }
    }

    /**
     * Implemented by the host activity; it also inherits the screen and toolbar methods used in
     * onResume.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void onLineClicked(ModelPlanRoute modelPlanRoute, Calendar chosenDate);
    }
}
