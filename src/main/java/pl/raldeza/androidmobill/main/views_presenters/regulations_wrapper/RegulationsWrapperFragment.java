/*
 * Pairs an injected RegulationsWrapperPresenter with a two-page pager: onCreate reads the
 * need-confirmation flag and runs the injection, and onCreateView binds the tab and pager views,
 * sets the adapter and picks the start page from the flag. The pages are RegulationsFragment
 * instances in the child fragment manager, which reloadRegulations walks to refresh them. The host
 * must implement the listener, which carries only the toolbar calls from FragmentAndBackstackInfo.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.main.views_presenters.regulations.RegulationsFragment;

/**
 * Two tabs over a pager of RegulationsFragment pages: the regulations still to accept (which
 * downloads the list from the server) and the accepted ones. It opens on the first tab when the
 * user must confirm regulations, and on the accepted ones otherwise.
 */
public class RegulationsWrapperFragment extends Fragment implements RegulationsWrapperContract.View {

    private static final String BUNDLE_KEY_NEED_CONFIRMATION = "BUNDLE_KEY_NEED_CONFIRMATION";
    /**
     * Page indexes shared by the adapter and the start-page choice; any position but 0 is treated
     * as the accepted page.
     */
    private static final int PAGE_TO_ACCEPT = 0;
    private static final int PAGE_ACCEPTED = 1;

    @Inject
    RegulationsWrapperPresenter regulationsWrapperPresenter;

    @BindView(R.id.tabs)
    protected TabLayout tabLayout;
    @BindView(R.id.viewpager)
    protected ViewPager viewPager;

    private OnFragmentInteractionListener mListener;
    private boolean needConfirmation;

    public RegulationsWrapperFragment() {
    }

    public static RegulationsWrapperFragment newInstance(boolean needConfirmation) {
        RegulationsWrapperFragment fragment = new RegulationsWrapperFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_NEED_CONFIRMATION, needConfirmation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, e.g. when made with the bare constructor, needConfirmation stays
        // false and the accepted page opens.
        if (getArguments() != null) {
            needConfirmation = getArguments().getBoolean(BUNDLE_KEY_NEED_CONFIRMATION);
        }
        // Injection runs in onCreate, before onCreateView, so regulationsWrapperPresenter is set
        // by the time the view exists; the module is built with this fragment.
        DaggerRegulationsWrapperComponent.builder()
                .regulationsWrapperPresenterModule(new RegulationsWrapperPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regulations_wrapper, container, false);
        // Binding must come before the adapter and tab setup, which read tabLayout and viewPager.
        ButterKnife.bind(this, view);
        viewPager.setAdapter(new RegulationsPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Called after setAdapter, as the pager has no pages to move to before that.
        viewPager.setCurrentItem(needConfirmation ? PAGE_TO_ACCEPT : PAGE_ACCEPTED);
        return view;
    }

    /**
     * Reads both pages again from the local database, e.g. after a regulation was accepted.
     */
    public void reloadRegulations() {
        // Only pages that the child fragment manager currently holds are refreshed; others are
        // skipped.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof RegulationsFragment) {
                ((RegulationsFragment) fragment).loadRegulationsFromLocalDB();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host lacks the listener, since onResume calls it without checking.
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
        mListener.setCurrentFragment(R.string.fragment_regulations_wrapper, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page its fragment manager does not hold yet,
     * so each of the two RegulationsFragment instances is created once per manager and then
     * reused.
     */
    private class RegulationsPagerAdapter extends FragmentPagerAdapter {

        RegulationsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == PAGE_TO_ACCEPT) {
                // The two boolean arguments select the page kind, and the two pages pass them
                // swapped.
                return RegulationsFragment.newInstance(false, true);
            }
            return RegulationsFragment.newInstance(true, false);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == PAGE_TO_ACCEPT ? R.string.regulations_tab_to_accept : R.string.regulations_tab_accepted);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Adds nothing to FragmentAndBackstackInfo; onAttach still requires the host to implement it.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }
}
