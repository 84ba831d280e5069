/*
 * Shows the events list screen. onCreate injects an EventsPresenter built around this fragment,
 * and onCreateView binds the views, attaches the presenter's adapter to a RecyclerView, fills the
 * language and category labels and starts the first load. Downward scrolls pass the layout
 * manager's counts to the presenter so it can page in more events, and clicks on the two labels
 * open the presenter's language and filter choices. The hosting context must implement
 * OnFragmentInteractionListener, which receives screen and toolbar state on resume and login
 * requests.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;

public class EventsFragment extends Fragment {

    @BindView(R.id.textViewFilter)
    protected TextView textViewFilter;
    @BindView(R.id.textViewLanguage)
    protected TextView textViewLanguage;
    @BindView(R.id.linearLayoutFilter)
    protected LinearLayout linearLayoutTypes;
    @BindView(R.id.recyclerViewEvents)
    protected RecyclerView recyclerViewEvents;

    @Inject
    EventsPresenter eventsPresenter;

    private OnFragmentInteractionListener mListener;

    /**
     * These hold the last counts read on a downward scroll and are only passed on to the
     * presenter.
     */
    private int visibleItemCount;
    private int pastVisibleItems;
    private int totalItemCount;
    
    public EventsFragment() {
    }
    
    /**
     * An empty argument Bundle is set so that getArguments() returns non-null later.
     */
    public static EventsFragment newInstance() {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Injection runs in onCreate, before onCreateView reads eventsPresenter. With the instance
        // retained, onCreate is not run again on a configuration change, so the same presenter is
        // kept.
        injectPresenter();
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerEventsComponent.builder()
                .eventsPresenterModule(new EventsPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        ButterKnife.bind(this, view);

        setupRecyclerView();
        // The language label is filled only when the presenter already has a language and is
        // otherwise cleared. The category label always starts at the all-categories text.
        if(eventsPresenter.taxonomies_language != null)
            setLanguageName(eventsPresenter.taxonomies_language.name);
        else
            textViewLanguage.setText(null);
        setFilterName(null);
        eventsPresenter.initialLoadEvents();
        return view;
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewEvents.setLayoutManager(layoutManager);
        setListenersForRecyclerView(layoutManager);
        // onDestroyView sets the adapter back to null, so each new view attaches it again here.
        recyclerViewEvents.setAdapter(eventsPresenter.getEventAdapter());
    }

    private void setListenersForRecyclerView(LinearLayoutManager layoutManager) {
        recyclerViewEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) trigger paging. For example, with 10 children,
                // first visible position 35 and 50 items, the presenter receives (10, 35, 50) and
                // decides whether to load.
                if (dy > 0)
                {
                    visibleItemCount = layoutManager.getChildCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();

                    eventsPresenter.loadMoreEvents(visibleItemCount, pastVisibleItems, totalItemCount);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not a listener fails at once, so the mListener calls in
        // onResume can rely on it being set.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @OnClick(R.id.textViewLanguage)
    public void showFilterLanguages(){
        eventsPresenter.showLanguages();
    }

    @OnClick(R.id.textViewFilter)
    public void showFilterOption(){
        eventsPresenter.showFilters();
    }

    /**
     * Builds prefix + name + " ▼" with only the name in bold: the span runs from the prefix length
     * to the prefix length plus the name length. For example, with a 10-character prefix and the
     * name "en", characters 10 to 12 are bold. The name must be non-null.
     */
    public void setLanguageName(String name)
    {
        String fix = getString(R.string.events_selected_language);
        SpannableStringBuilder filterName = new SpannableStringBuilder();
        filterName.append(fix);
        filterName.append(name);
        filterName.append(" \u25bc");
        filterName.setSpan(new StyleSpan(Typeface.BOLD),fix.length(),fix.length()+name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewLanguage.setText(filterName);
    }

    public void setFilterName(String name)
    {
        String fix = getString(R.string.events_selected_category);
        // A null name falls back to the all-categories string, so the span bounds always use a
        // real length.
        if(name == null)
            name = getString(R.string.events_filter_all_categories);
        SpannableStringBuilder filterName = new SpannableStringBuilder();
        filterName.append(fix);
        filterName.append(name);
        filterName.append(" \u25bc");
        filterName.setSpan(new StyleSpan(Typeface.BOLD),fix.length(),fix.length()+name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewFilter.setText(filterName);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen becomes visible it reports itself to the host and asks for back
        // navigation in the toolbar.
        mListener.setCurrentFragment(R.string.fragment_events, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter drops the RecyclerView's hold on the presenter's adapter, since
        // this retained fragment outlives its view.
        recyclerViewEvents.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void needToLogin()
    {
        // mListener is null between onDetach and the next onAttach, so a login request in that
        // window is dropped.
        if(mListener != null)
            mListener.needToLogin();
    }

    /**
     * Adds nothing beyond FragmentAndBackstackInfo; the host methods called here come from that
     * interface.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }
}
