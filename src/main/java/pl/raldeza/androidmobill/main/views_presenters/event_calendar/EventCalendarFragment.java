/*
 * Shows a month calendar, the selected day's number and name, and a list of that day's events, and
 * delegates loading to an injected presenter. `onCreate` injects the presenter before
 * `onCreateView` asks it for the list adapter. A month change in the calendar starts a backend
 * load. The presenter then calls back into `setEventsLoading`, `setDatesWithColors` and
 * `setDatesToOriginalColors` to update the views. Login requests and route requests are passed on
 * to the host activity, which must implement the listener interface.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.events.date_with_events.EventDay;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class EventCalendarFragment extends Fragment {
    
    @BindView(R.id.recyclerViewEvents)
    protected RecyclerView recyclerViewEvents;
    
    @BindView(R.id.textViewDayName)
    protected TextView textViewDayName;
    
    @BindView(R.id.textViewDayNumber)
    protected TextView textViewDayNumber;
    
    @BindView(R.id.frameLayoutCaldroid)
    protected FrameLayout frameLayoutCaldroid;
    
    @BindView(R.id.mainContainer)
    protected LinearLayout mainLoadingContainer;
    
    @BindView(R.id.linearLayoutLoading)
    protected LinearLayout linearLayoutLoading;
    
    @BindView(R.id.linearLayoutRefresh)
    protected LinearLayout linearLayoutRefresh;
    
    @BindView(R.id.textViewRefresh)
    protected TextView textViewRefresh;
    
    @BindView(R.id.textViewLoading)
    protected TextView textViewLoading;
    
    /**
     * Set in `onAttach` and cleared in `onDetach`. The methods the presenter may call late check
     * it for null.
     */
    private OnFragmentInteractionListener mListener;
    
    @Inject
    EventCalendarPresenter eventCalendarPresenter;
    
    private CaldroidFragment caldroidFragment;
    /**
     * Zero means no month has been requested yet, and the refresh click does nothing in that
     * state.
     */
    private int lastDownloadedYear = 0;
    /**
     * Zero-based month index, as `Calendar.MONTH` uses, with January as 0.
     */
    private int lastDownloadedMonth;
    
    /**
     * The day whose events the list shows. After new dates arrive, the list is reloaded for this
     * day.
     */
    private Date lastSelectedDate;
    
    public EventCalendarFragment() {
    }
    
    public static EventCalendarFragment newInstance() {
        EventCalendarFragment fragment = new EventCalendarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is ignored; `newInstance` puts no arguments into the bundle.
        getArguments();
        // The presenter's constructor reads `getContext()`, and the fragment is already attached
        // here, so the adapter gets a real context. Injection must also happen before
        // `onCreateView`, which uses the presenter.
        injectPresenter();
        // Keeps this fragment instance, and with it the injected presenter and its loaded dates,
        // across configuration changes.
        setRetainInstance(true);
    }
    
    private void injectPresenter() {
        DaggerEventCalendarComponent
                .builder()
                .eventCalendarPresenterModule(new EventCalendarPresenterModule(this))
                .build()
                .inject(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_calendar, container, false);
        // Must run before `addCaldroid` and the text setters, because they use the bound views.
        ButterKnife.bind(this, view);
        addCaldroid();
        setupRecyclerView();
        textViewRefresh.setText(getString(R.string.events_try_to_download_again));
        textViewLoading.setText(getString(R.string.events_loading_in_progress));
        setLoadingViewListener();
        return view;
    }
    
    /**
     * Tapping the refresh view retries the last month that was requested.
     */
    private void setLoadingViewListener() {
        linearLayoutRefresh.setOnClickListener(view -> {
            if (lastDownloadedYear != 0) {
                setEventsLoading(true);
                eventCalendarPresenter.loadBackendEvents(lastDownloadedYear, lastDownloadedMonth);
            }
        });
    }
    
    public void setEventsLoading(boolean isLoading) {
        // The loading indicator and the refresh view are shown one at a time, never both.
        if (isLoading) {
            linearLayoutLoading.setVisibility(View.VISIBLE);
            linearLayoutRefresh.setVisibility(View.GONE);
        } else {
            linearLayoutLoading.setVisibility(View.GONE);
            linearLayoutRefresh.setVisibility(View.VISIBLE);
        }
    }
    
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewEvents.setLayoutManager(linearLayoutManager);
        // The presenter owns the adapter. Later calls to `loadEventsToCalendar` update this same
        // adapter.
        recyclerViewEvents.setAdapter(eventCalendarPresenter.getEventAdapter());
    }
    
    private void addCaldroid() {
        caldroidFragment = new CaldroidFragment();
        Bundle args = new Bundle();
        Calendar calendar = Calendar.getInstance();
        // Caldroid takes a one-based month, so the zero-based `Calendar` value gets 1 added. For
        // example, March is 2 and becomes 3.
        args.putInt(CaldroidFragment.MONTH, calendar.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, calendar.get(Calendar.YEAR));
        args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
        args.putBoolean(CaldroidFragment.SQUARE_TEXT_VIEW_CELL, false);
        caldroidFragment.setArguments(args);
        // Today starts as the selected day, so the list has a date to show once the dates have
        // loaded.
        Date today = new Date();
        showDayNumber(today);
        lastSelectedDate = today;
        
        caldroidFragment.setCaldroidListener(new CaldroidListener() {
            
            @Override
            public void onSelectDate(Date date, View view) {
                lastSelectedDate = date;
                showDayNumber(date);
                // Shows only the events already held for this date; it does not contact the
                // backend.
                eventCalendarPresenter.loadEventsToCalendar(date);
            }
            
            @Override
            public void onChangeMonth(int month, int year) {
                super.onChangeMonth(month, year);
                setEventsLoading(true);
                lastDownloadedYear = year;
                // Turns Caldroid's one-based month back into the zero-based index that the
                // presenter passes to `Calendar.set`. For example, 3 becomes 2.
                lastDownloadedMonth = month - 1;
                eventCalendarPresenter.loadBackendEvents(lastDownloadedYear, lastDownloadedMonth);
            }
        });
        
        // The calendar is nested as a child fragment inside the frame layout. `replace` keeps only
        // one calendar there if this runs again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayoutCaldroid, caldroidFragment, null);
        transaction.commit();
    }
    
    private void showDayNumber(Date date) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        // The day of the month as plain text. For example, the 7th shows as "7".
        textViewDayNumber.setText(calendarDate.get(Calendar.DAY_OF_MONTH) + "");
        // The day name follows the device's configured locale.
        Locale myLocale = getResources().getConfiguration().locale;
        textViewDayName.setText(MyDateUtils.dateToString(date, MyDateUtils
                .onlyDayNameDateFormat(false, myLocale)));
    }
    
    public void setDatesWithColors(Set<EventDay> dateList) {
        ColorDrawable green;
        // On API 23 and higher, the `getColor` overload that takes a theme is used. Older versions
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            green = new ColorDrawable(getResources().getColor(R.color.myColorLightBlue, null));
        } else {
            green = new ColorDrawable(getResources().getColor(R.color.myColorLightBlue));
        }
        
        // Each date that has events gets the same background drawable. `refreshView` then redraws
        // the calendar once, after the whole set is applied.
        for (EventDay eventDate : dateList) {
            Date date = eventDate.toDate();
            caldroidFragment.setBackgroundDrawableForDate(green, date);
        }
        caldroidFragment.refreshView();
        // Receiving the dates counts as the end of loading: the calendar is shown and the list is
        // refreshed.
        setDatesLoaded();
    }
    
    /**
     * Removes the highlight from one date, for example after its offer is removed.
     */
    public void setDatesToOriginalColors(Date date) {
        caldroidFragment.clearBackgroundDrawableForDate(date);
        caldroidFragment.refreshView();
    }
    
    private void setDatesLoaded() {
        frameLayoutCaldroid.setVisibility(View.VISIBLE);
        mainLoadingContainer.setVisibility(View.GONE);
        // Reloads the list, because the dates just received may include events for the selected
        // day.
        if (lastSelectedDate != null) {
            eventCalendarPresenter.loadEventsToCalendar(lastSelectedDate);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // `mListener` is non-null here because `onAttach` throws unless the context implements the
        // listener.
        mListener.setCurrentFragment(R.string.fragment_event_calendar, false);
        mListener.setBackNavigationForToolbar(true);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Without it, attaching fails with a
        // `RuntimeException`.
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
        mListener = null;
    }
    
    public void needToLogin() {
        // Can be reached from a backend callback after detach. In that case the call is dropped.
        if (mListener != null) {
            mListener.needToLogin();
        }
    }
    
    public void showRoute(Date date, LatLng place, String placeName) {
        if (mListener != null) {
            mListener.showTravelPlanningToEventPlace(date, place, placeName);
        }
    }
    
    /**
     * Adds one extra action, opening travel planning to an event's place, to the shared fragment
     * and back-stack callbacks.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void showTravelPlanningToEventPlace(Date date, LatLng place, String placeName);
    }
}
