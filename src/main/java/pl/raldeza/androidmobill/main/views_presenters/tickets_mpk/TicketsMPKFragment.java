/*
 * Hosts a two-page tab screen for one point of sale: a ticket-buying page and a bought-tickets
 * inspection page, kept in step between a hand-filled TabLayout and a ViewPager. The optional
 * PointOfSale arrives through arguments in onCreate, which also builds the injection component and
 * retains the instance. onCreateView then binds views, creates the tabs and attaches the pager
 * adapter, in that order since both need the bound views. The adapter remembers each instantiated
 * page so selecting the second page can refresh it, and the regulation-status methods forward to
 * any buy-ticket child fragment. onPause captures a bitmap of the view that onDestroyView installs
 * as a background.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.main.views_presenters.tickets_inspection.TicketsInspectionFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket.TicketsMPKBuyTicketFragment;

public class TicketsMPKFragment extends Fragment implements TicketsMPKContract.View{

    /**
     * Argument key under which newInstance(PointOfSale) stores the point of sale and onCreate
     * reads it back.
     */
    private static final String BUNDLE_KEY_TICKET = "BUNDLE_KEY_TICKET";

    /**
     * Filled by injectPresenter during onCreate; null before that.
     */
    @Inject TicketsMPKPresenter ticketsMPKPresenter;
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.tabs) protected TabLayout tabLayout;
    @BindView(R.id.viewpager) protected ViewPager viewPager;
    /**
     * Not bound by Butter Knife: it belongs to the activity layout and is looked up in
     * onCreateView, so it may stay null.
     */
    protected ProgressBar progressBarTop;
    /**
     * Null until onCreateOptionsMenu runs; showTopProgressBar checks for that.
     */
    private MenuItem refreshBeaconsItem;
    /**
     * Bitmap drawn in onPause, then used and released in onDestroyView.
     */
    private Bitmap viewSnapshot;
    private PointOfSale pointOfSale;
    /**
     * True only when arguments were supplied, that is when built through newInstance(PointOfSale);
     * it chooses the screen id reported in onResume.
     */
    private boolean isFragmentWithBackstack = false;

    /**
     * Creates the fragment with no arguments, so pointOfSale stays null and the default tab titles
     * and the plain buy-ticket page are used.
     */
    public static TicketsMPKFragment newInstance() {
        TicketsMPKFragment fragment = new TicketsMPKFragment();
        return fragment;
    }

    public static TicketsMPKFragment newInstance(PointOfSale pos) {
        TicketsMPKFragment fragment = new TicketsMPKFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_TICKET, pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TicketsMPKFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only for the point-of-sale variant; the stored value may itself be null
        // if null was passed in.
        if(getArguments() != null) {
            isFragmentWithBackstack = true;
            pointOfSale = (PointOfSale) getArguments().getSerializable(BUNDLE_KEY_TICKET);
        }
        // Injection runs here once; with instance retention, onCreate is not repeated when the
        // activity is recreated, so the presenter and the other fields persist.
        injectPresenter();
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.beacon_list, menu);
        refreshBeaconsItem = menu.findItem(R.id.action_update_beacons);
        // The menu starts idle: the refresh item is shown and the progress bar hidden, if it
        // exists.
        showTopProgressBar(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item is reported as handled with no further action; any other item returns
        // false so other handlers may take it.
        if (item.getItemId() == R.id.action_update_beacons) {
            return true;
        }
        return false;
    }

    /**
     * Toggles the two indicators oppositely: true shows the bar and hides the refresh item, false
     * does the reverse; either may be null and is then skipped.
     */
    private void showTopProgressBar(boolean shouldShow) {
        if (progressBarTop != null)
            progressBarTop.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        if (refreshBeaconsItem != null)
            refreshBeaconsItem.setVisible(!shouldShow);
    }
    private void injectPresenter() {
        // Builds a new component around this fragment; the module hands the fragment to the
        // presenter's constructor, and inject assigns the presenter field.
        DaggerTicketsMPKComponent.builder().ticketsMPKPresenterModule(new TicketsMPKPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets_mpk, container, false);
        // The progress bar lives in the activity layout and may be absent. It is tinted only when
        // found. It is looked up with each view, as the retained fragment outlives its activity.
        progressBarTop= (ProgressBar)  getActivity().findViewById(R.id.nav_progress_bar);
        if(progressBarTop!=null) {
            progressBarTop.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        // Binding must come before createTabs and setViewPager, which both use tabLayout and
        // viewPager.
        ButterKnife.bind(this, view);
        createTabs();
        setViewPager();
        return view;
    }

    public void createTabs() {
        // Each title falls back to its string resource on its own: a point of sale with a details
        // title but a null orders title gives its own first tab text and the default second one.
        String posDetailsTabName= null;
        String posOrdersTabName= null;
        if(pointOfSale!=null) {
            posDetailsTabName = pointOfSale.getTabDetailsTitle();
            posOrdersTabName = pointOfSale.getTabOrdersDoneTitle();
        }
        if(posDetailsTabName==null) posDetailsTabName = getString(R.string.pos_default_details_tab_name);
        if(posOrdersTabName==null) posOrdersTabName = getString(R.string.pos_default_orders_done_tab_name);
        tabLayout.addTab(tabLayout.newTab().setText(posDetailsTabName));
        tabLayout.addTab(tabLayout.newTab().setText(posOrdersTabName));

        // Tab clicks move the pager; setViewPager adds the reverse link so both stay on the same
        // index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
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
        // Fails fast when the host does not implement the listener, since onResume calls it
        // without a null check.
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
        // Reports which screen is current, with a separate string id for the variant opened with a
        // point of sale.
        if(isFragmentWithBackstack) mListener.setCurrentFragment(R.string.fragment_tickets_mpk_backstack, false);
        else mListener.setCurrentFragment(R.string.fragment_tickets_mpk, false);
        mListener.setBackNavigationForToolbar(true);
    }



    private void setViewPager(){
        // The child fragment manager nests the pages in this fragment, which is where the
        // regulation methods look for them.
        final MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        // Returning false leaves every touch to the pager's own handling, so swiping still works.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position always matches a tab because both the tab layout and the adapter hold
                // two entries.
                tabLayout.getTabAt(position).select();
                // Only the bought-tickets page is refreshed on selection, and only once the
                // adapter has instantiated it.
                if(position==1){
                    myPagerAdapter.refreshData(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        // The snapshot is drawn before super.onPause while the view is still in place; afterwards
        // the progress bar, shared with the activity, is hidden.
        viewSnapshot = loadBitmapFromView(getView());
        super.onPause();
        if(progressBarTop!=null)
            progressBarTop.setVisibility(View.GONE);
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap, four bytes per pixel, so a
     * 1080 by 1920 view takes about 8.3 MB.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Lays the view out at its own size from origin zero so drawing starts at the bitmap's
        // top-left corner.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }

    @Override
    public void onDestroyView() {
        // Shows the snapshot as the background of mainContainer, then drops the field so the
        // retained fragment no longer holds the bitmap.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(viewSnapshot);
        getView().findViewById(R.id.mainContainer).setBackground(bitmapDrawable);
        viewSnapshot = null;
        super.onDestroyView();
    }

    /**
     * Forwards the new acceptance state to every attached child that is a buy-ticket fragment; a
     * null manager, list or entry is skipped.
     */
    public void regulationAcceptedStatusChanged(boolean isRegulationAccepted) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if(childFragmentManager!=null) {
            List<Fragment> fragments = childFragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if(fragment!=null && fragment instanceof TicketsMPKBuyTicketFragment) {
                        TicketsMPKBuyTicketFragment buyTicketFragment = (TicketsMPKBuyTicketFragment) fragment;
                        buyTicketFragment.regulationAcceptedStatusChanged(isRegulationAccepted);
                    }
                }
            }
        }
    }

    /**
     * Same walk as regulationAcceptedStatusChanged, telling each buy-ticket child that the state
     * did not change.
     */
    public void regulationAcceptedStatusNotChanged() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if(childFragmentManager!=null) {
            List<Fragment> fragments = childFragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment instanceof TicketsMPKBuyTicketFragment) {
                        TicketsMPKBuyTicketFragment buyTicketFragment = (TicketsMPKBuyTicketFragment) fragment;
                        buyTicketFragment.regulationAcceptedStatusNotChanged();
                    }
                }
            }
        }
    }


    /**
     * Pages are created lazily through getItem; instantiateItem records each one by position so
     * refreshData can reach it.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public static final int POS_DETAILS_PAGE =0;
        public static final int BOUGHT_TICKETS_PAGE =1;
        public static final int NUM_ITEMS = 2;
        /**
         * One slot per page, null until that page is instantiated.
         */
        TicketMPKFragmentInterface [] items = new TicketMPKFragmentInterface[NUM_ITEMS];

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            for (int i=0; i <NUM_ITEMS; i++)
                items[i]= null;
        }

        /**
         * Refreshes every page that exists with the current pointOfSale.
         */
        public void refreshData(){
            for (int i=0; i <NUM_ITEMS; i++) {
                if(items[i]!=null){
                    items[i].refreshData(pointOfSale);
                }
            }
        }

        public void refreshData(int position){
            // Positions at or past NUM_ITEMS are ignored.
            if(position<NUM_ITEMS) {
                if(items[position]!=null){
                    items[position].refreshData(pointOfSale);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment the manager already holds instead of calling
            // getItem, so the array tracks whichever instance is live; each page must implement
            // TicketMPKFragmentInterface or this cast fails.
            Object object=super.instantiateItem(container, position);
            if(position<NUM_ITEMS)
                items[position]=(TicketMPKFragmentInterface)object;
            return object;
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case POS_DETAILS_PAGE:
                    // Page 0 is the buy-ticket fragment, built with the point of sale only when
                    // one is set.
                    if(pointOfSale == null) {
                        return TicketsMPKBuyTicketFragment.newInstance();
                    } else {
                        return TicketsMPKBuyTicketFragment.newInstance(pointOfSale);
                    }
                case BOUGHT_TICKETS_PAGE:
                    // Page 1 receives the point of sale even when it is null.
                    return TicketsInspectionFragment.newInstance(false, pointOfSale);
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives titles such as "Page 0"; the visible tab texts are set in createTabs instead.
            return "Page " + position;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }



    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }

    /**
     * Implemented by every page fragment, as instantiateItem casts to it; refreshData receives the
     * host's current point of sale, which may be null.
     */
    public interface TicketMPKFragmentInterface{
        /**
         * refresh information inside fragment
         */
        void refreshData(PointOfSale pos);
    }
}
