/*
 * Shows parking for one Car as a two-page tab pager, one page per parking type, whose pages the
 * inner adapter builds from the car kept in the arguments. newInstance stores the car and a flag
 * in the Bundle; onCreate reads them back and may ring the alarm, and onCreateView builds the
 * pager and moves it to the cash-amount page when the car is set to that type. The host activity
 * must implement the listener, as onAttach checks; it gets map clicks and the toolbar state on
 * each resume, and it is dropped on detach.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer;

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

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.alarms.Alarm;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount.ParkingTimerOnCashAmountFragment;
import pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time.ParkingTimerOnTimeFragment;

/**
 * Parking for one car: a tab to park on time and a tab to park for a paid amount, opened on the
 * car's current parking type, and a button to the zones map. Opened when a parking ends, it rings
 * the parking alarm.
 */
public class ParkingTimerFragment extends Fragment {

    private static final String BUNDLE_KEY_CAR = "BUNDLE_KEY_CAR";
    private static final String BUNDLE_KEY_SEND_BROADCAST_TO_PAUSE_PARKING = "BUNDLE_KEY_SEND_BROADCAST_TO_PAUSE_PARKING";
    /**
     * Page indexes of the pager: getItem and getPageTitle treat 0 as on-time and any other
     * position as cash amount, and getCount keeps positions to 0 and 1.
     */
    private static final int PAGE_ON_TIME = 0;
    private static final int PAGE_ON_CASH_AMOUNT = 1;

    private OnFragmentInteractionListener mListener;
    private Car car;

    public ParkingTimerFragment() {
    }

    /**
     * Plain opening, with no alarm.
     */
    public static ParkingTimerFragment newInstance(Car car) {
        return newInstance(car, false);
    }

    /**
     * sendBroadcastToPauseParking is true when the parking has ended, and the alarm rings.
     */
    public static ParkingTimerFragment newInstance(Car car, boolean sendBroadcastToPauseParking) {
        ParkingTimerFragment fragment = new ParkingTimerFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_CAR, car);
        args.putBoolean(BUNDLE_KEY_SEND_BROADCAST_TO_PAUSE_PARKING, sendBroadcastToPauseParking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        car = (Car) getArguments().getSerializable(BUNDLE_KEY_CAR);
        // The savedInstanceState check keeps the alarm from ringing again when the fragment is
        // recreated, e.g. after a rotation, because the arguments still hold true then.
        if (savedInstanceState == null && getArguments().getBoolean(BUNDLE_KEY_SEND_BROADCAST_TO_PAUSE_PARKING)) {
            new Alarm(getActivity()).ring(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_timer, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.viewpager);

        viewPager.setAdapter(new ParkingPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Without this the pager stays on page 0, the on-time page; a null car also stays there.
        if (car != null && car.getParkingType() == Car.ParkingType.PARKING_ON_CASH_AMOUNT) {
            viewPager.setCurrentItem(PAGE_ON_CASH_AMOUNT);
        }

        // Opening the map is left to the host through the listener.
        view.findViewById(R.id.buttonMap).setOnClickListener(v -> mListener.parkingTimerFragmentOnMapClicked());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host lacks the listener, since onCreateView and onResume call it
        // without checking.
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
        // Called on every resume so the host's toolbar shows this screen's title and a back arrow.
        mListener.setCurrentFragment(R.string.fragment_parking_timer, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page its fragment manager does not hold yet,
     * so each page gets the car as it was when that page was first made.
     */
    private class ParkingPagerAdapter extends FragmentPagerAdapter {

        ParkingPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == PAGE_ON_TIME) {
                return ParkingTimerOnTimeFragment.newInstance(car, null);
            }
            return ParkingTimerOnCashAmountFragment.newInstance(car, null);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == PAGE_ON_TIME ? R.string.parking_type_on_time : R.string.parking_type_on_cash_amount);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void parkingTimerFragmentOnMapClicked();
    }
}
