/*
 * Shows a two-tab screen in which each tab puts a TicketsInspectionFragment into a child
 * container, and the child is swapped on each tab selection. onCreate injects the presenter once
 * and retains the instance, while onCreateView rebuilds the tabs and shows the selected page each
 * time the view is inflated. The host activity must implement OnFragmentInteractionListener.
 * onAttach enforces this, onResume reports this screen to the host and enables back navigation,
 * and onDetach drops the reference.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.main.views_presenters.tickets_inspection.TicketsInspectionFragment;

public class TicketsInspectionWrapperFragment extends Fragment implements TicketsInspectionWrapperContract.View {
    private static final String BUNDLE_KEY_TICKET = "BUNDLE_KEY_TICKET";
    private OnFragmentInteractionListener mListener;


    @BindView(R.id.tabs) protected TabLayout tabLayout;

    @BindView(R.id.fragmentChildContainer) protected ViewGroup fragmentChildContainer;

    @Inject
    TicketsInspectionWrapperPresenter ticketsInspectionWrapperPresenter;

    public static TicketsInspectionWrapperFragment newInstance() {
        return new TicketsInspectionWrapperFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectPresenter();
        // With the instance retained, onCreate and the injection above do not run again on a
        // configuration change, but the view is still recreated.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerTicketsInspectionWrapperComponent.builder()
                .ticketsInspectionWrapperPresenterModule(new TicketsInspectionWrapperPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets_inspection_wrapper, container, false);
        ButterKnife.bind(this,view);
            // The first tab is selected as it is added, before the listener exists, so no tab
            // event fires for it; this explicit call puts page 0 on screen.
            createTabs();
            // Show the initial screen
            showPage(this.tabLayout.getSelectedTabPosition());
        return view;
    }



    public void createTabs() {
        this.tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tickets_tab_1_current_tickets)));
        this.tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tickets_tab_2_archives)));
        // Only selection changes swap the page; reselecting the current tab does nothing.
        this.tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        showPage(tabLayout.getSelectedTabPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) { }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) { }
                });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here ensures mListener is non-null in onResume, because attach always comes
        // before resume.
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
        mListener.setCurrentFragment(R.string.fragment_tickets_inspection_wrapper, false);
        mListener.setBackNavigationForToolbar(true);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }

    /**
     * Any position outside 0..1, such as -1 from getSelectedTabPosition when no tab is selected,
     * falls back to 0, so this path never reaches getPageFragment's null case.
     */
    private void showPage(int page) {
        if (page < 0 || page > 1) {
            page = 0;
        }
        Fragment fragment = getPageFragment(page);
        // Each call builds a new child and replace drops the previous one, so page state is not
        // kept across tab switches; commit schedules the change rather than running it at once.
        this.getChildFragmentManager().beginTransaction().replace(
                R.id.fragmentChildContainer, fragment
        ).commit();
    }

    private Fragment getPageFragment(int page) {
        // The tab position picks the flag passed to newInstance: false for the first tab, true for
        // the second.
        switch (page) {
            case 0:
                return TicketsInspectionFragment.newInstance(false);
            case 1:
                return TicketsInspectionFragment.newInstance(true);
            default:
                return null;
        }
    }

}
