/*
 * Shows the settings screen, with a Bluetooth switch, a location switch and an expandable list of
 * setting groups, and reports chosen settings to the hosting activity. onCreate injects the
 * presenter through a component built with this fragment. onCreateView binds the views, wires the
 * switch listeners, fills the list and then subscribes to the main event bus. Bus events carrying
 * Bluetooth or GPS state move the matching switch with its listener detached, and onResume reads
 * both states directly. A touch never flips a switch by itself: the change is reverted and a
 * system change is requested, and the switch waits for the resulting state to arrive.
 */
package pl.raldeza.androidmobill.main.views_presenters.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.settings.SettingGroup;
import pl.raldeza.androidmobill.main.models.settings.SettingItem;
import pl.raldeza.androidmobill.main.models.settings.layout.ExpandableSettingsListAdapter;
import pl.raldeza.androidmobill.main.models.settings.setting.SettingGroupList;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.ConnectionUtils;
import pl.raldeza.androidmobill.util.LogUtils;
import pl.raldeza.androidmobill.util.broadcasts.bluetooth.EventBluetoothState;
import pl.raldeza.androidmobill.util.broadcasts.gps.EventGPSState;
import pl.raldeza.androidmobill.util.models.ConnectionRequestInfo;
import pl.raldeza.androidmobill.util.rx_event_bus.MainBus;

import rx.Subscriber;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsFragment extends Fragment implements SettingsContract.View {

    @BindView(R.id.switchBluetooth)
    protected SwitchCompat switchCompatBluetooth;
    @BindView(R.id.switchLocalisation)
    protected SwitchCompat switchCompatGPS;
    @BindView(R.id.expandableListViewSettings)
    protected ExpandableListView expandableListView;
    /**
     * Holds the groups the adapter shows. The click listeners index into this list with list
     * positions, so it must stay the same list that was given to the adapter.
     */
    private ArrayList<SettingGroup> settingGroups;
    private ExpandableSettingsListAdapter expandableSettingsListAdapter;

    /**
     * The hosting activity, set in onAttach and cleared in onDetach. The click callbacks and
     * onResume use it, so they rely on the fragment being attached.
     */
    private OnFragmentInteractionListener mListener;
    @Inject
    SettingsPresenter settingsPresenter;

    /**
     * Created anew in each onCreateView and unsubscribed in onDestroyView. This matters because an
     * RxJava Subscriber stays unsubscribed once unsubscribed, so it cannot receive events again.
     */
    private Subscriber<? super Object> mainBusSubscriber;

    public SettingsFragment() {
        // Required empty public constructor
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        injectPresenter();
        // Keeps this instance across configuration changes, so onCreate and the injection run once
        // per instance while the views are recreated.
        setRetainInstance(true);
    }

    /**
     * Passes this fragment into the module so the presenter built by the component receives it;
     * inject then fills settingsPresenter.
     */
    private void injectPresenter() {
        DaggerSettingsComponent.builder()
                .settingsPresenterModule(new SettingsPresenterModule(this))
                .build()
                .inject(this);
    }

    /*
     * FRAGMENT LIFE CYCLE
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, v);
        // ButterKnife must bind the switches and the list before the listeners and adapter are
        // set, and the subscriber must exist before subscribeToRxEventBus uses it.
        createRxEventBusSubscriber();
        setSwitchListeners();
        setExpandableListViewData();
        setExpandableListViewListeners();
        // Subscribing last means bus events reach the view only after the switches have listeners
        // and the list has its adapter.
        subscribeToRxEventBus();
        return v;
    }

    private void createRxEventBusSubscriber() {
        mainBusSubscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object event) {
                // Only STATE_ON and STATE_OFF move the switch. Any other Bluetooth state, such as
                // turning on or turning off, leaves it as it is.
                if (event instanceof EventBluetoothState) {
                    EventBluetoothState eventBluetoothState = (EventBluetoothState) event;
                    if (eventBluetoothState.getBlueToothState() == BluetoothAdapter.STATE_ON) {
                        setBluetoothSwitch(true);
                    } else if (eventBluetoothState.getBlueToothState() == BluetoothAdapter.STATE_OFF) {
                        setBluetoothSwitch(false);
                    }
                } else if (event instanceof EventGPSState) {
                    EventGPSState eventGPSState = (EventGPSState) event;
                    setGPSSwitch(eventGPSState.isGPSEnabled());
                }
            }
        };
    }

    private void subscribeToRxEventBus() {
        MainBus.getInstance()
                .getBusObservable()
                .subscribe(mainBusSubscriber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops bus events from reaching switches that belong to the destroyed view.
        // Clearing the listeners leaves the old views with no callbacks into this fragment.
        mainBusSubscriber.unsubscribe();
        switchCompatGPS.setOnCheckedChangeListener(null);
        switchCompatBluetooth.setOnCheckedChangeListener(null);
    }

    /*
     * SWITCH HANDLING
     */

    private void setSwitchListeners() {
        setBluetoothSwitchListener();
        setGpsSwitchListener();
    }

    private void setGpsSwitchListener() {
        ConnectionRequestInfo connectionRequestInfo = new ConnectionRequestInfo(false, true, false);
        // Only changes made while the switch is pressed, that is user touches, are handled. Both
        // branches undo the touch and open the location settings. The switch then shows the real
        // state once an EventGPSState arrives or onResume runs.
        switchCompatGPS.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (switchCompatGPS.isPressed()) {
                if (isChecked) {
                    switchCompatGPS.setChecked(false);
                    ConnectionUtils.promptUserToGPSSettings(getContext());
                } else {
                    switchCompatGPS.setChecked(true);
                    ConnectionUtils.promptUserToGPSSettings(getContext());
                }
            }
        });
    }

    /**
     * Removes the listener before setChecked so that a state coming from the bus or onResume is
     * shown without being treated as a touch, then restores the listener.
     */
    private void setGPSSwitch(boolean isGPSEnabled) {
        switchCompatGPS.setOnCheckedChangeListener(null);
        switchCompatGPS.setChecked(isGPSEnabled);
        setGpsSwitchListener();
    }

    /**
     * Polls the current state so the switch is correct on resume even when no bus event was
     * received.
     */
    private void checkAndSetGPSSwitch() {
        setGPSSwitch(ConnectionUtils.isGPSEnabled(getContext()));
    }

    private void setBluetoothSwitchListener() {
        // Follows the same pattern as the GPS switch. For example, if the user turns the switch on
        // while Bluetooth is off, it snaps back to off and enableBluetooth runs. A later STATE_ON
        // event then sets it to on through setBluetoothSwitch.
        switchCompatBluetooth.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (switchCompatBluetooth.isPressed()) {
                if (isChecked) {
                    switchCompatBluetooth.setChecked(false);
                    enableBluetooth();
                } else {
                    switchCompatBluetooth.setChecked(true);
                    disableBluetooth();
                }
            }
        });
    }

    private void enableBluetooth() {
        ConnectionUtils.enableBluetooth();
    }

    private void disableBluetooth() {
        ConnectionUtils.disableBluetooth();
    }

    private void checkAndSetBluetoothSwitch() {
        setBluetoothSwitch(ConnectionUtils.isBlueToothEnabled());
    }

    /**
     * Mirrors setGPSSwitch: the listener is detached, the state is set, and the listener is
     * attached again.
     */
    private void setBluetoothSwitch(boolean isBluetoothEnabled) {
        switchCompatBluetooth.setOnCheckedChangeListener(null);
        switchCompatBluetooth.setChecked(isBluetoothEnabled);
        setBluetoothSwitchListener();
    }

    /*
     * EXPANDABLE LIST HANDLING
     */

    private void setExpandableListViewData(){
        Context themedContext = getContext();
        // SettingGroupList builds the groups from the context, and the same list is shared with
        // the adapter and the click listeners.
        SettingGroupList settingGrouplist=new SettingGroupList(themedContext);
        settingGroups=settingGrouplist.getSettingGroups();
        expandableSettingsListAdapter = new ExpandableSettingsListAdapter(themedContext, settingGroups);
        expandableListView.setAdapter(expandableSettingsListAdapter);
    }

    private void setExpandableListViewListeners() {
        // Returning false lets ExpandableListView run its default expand or collapse after the
        // icon update and callback.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            SettingGroup settingGroup=settingGroups.get(groupPosition);
            onGroupClicked(v, settingGroup);
            // A group with zero items has nothing to expand, so the click is reported to the
            // activity as the chosen setting instead.
            if (settingGroup.getItemCount() == 0) {
                onSettingGroupNoItems(settingGroup);
            }
            return false;
        });
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Looks up the item by group and child position in the same list the adapter shows.
            onSettingItemClicked(settingGroups.get(groupPosition).getSettingItems().get(childPosition));
            return false;
        });
    }

    /**
     * replace the expand image
     *
     * @param superView view object
     */
    private void onGroupClicked(View superView,SettingGroup group) {
        // Groups with no items keep their flag and icon; for the others, the stored expanded flag
        // is flipped and the arrow icon is replaced.
        if (group.getItemCount() > 0) {
            if (group.isExpanded()) {
                group.setExpanded(false);
                onGroupExpanded(superView);
            } else {
                group.setExpanded(true);
                onGroupCollapsed(superView);
            }
        }
    }

    private void onGroupExpanded(View superView) {
        try {
            // Assumes the group row is a LinearLayout whose first child is a LinearLayout holding
            // the ImageView at index 1. Any other view type there throws a ClassCastException,
            // which is logged rather than thrown on.
            ImageView v = (ImageView) ((LinearLayout) ((LinearLayout) superView).getChildAt(0)).getChildAt(1);
            v.setImageResource(R.drawable.arrow_down_icon);
        } catch (ClassCastException e) {
            LogUtils.saveToLogError(this, "No imageView view found in the layout", e);
        }
    }

    private void onGroupCollapsed(View superView) {
        try {
            // Uses the same layout assumption as onGroupExpanded, with the right-pointing arrow.
            ImageView v = (ImageView) ((LinearLayout) ((LinearLayout) superView).getChildAt(0)).getChildAt(1);
            v.setImageResource(R.drawable.arrow_right_icon);
        } catch (ClassCastException e) {
            LogUtils.saveToLogError(this, "No imageView view found in the layout", e);
        }
    }

    /*
     * ON CLIKCED CALLBACKS
     */

    private void onSettingGroupNoItems(SettingGroup clickedSettingGroup){
        mListener.settingFragmentOnSettingChosen(clickedSettingGroup);
    }

    private void onSettingItemClicked(SettingItem clickedSettingItem){
        mListener.settingFragmentOnSettingChosen(clickedSettingItem);
    }

    /*
     * LIFECYCLE
     */

    @Override
    public void onResume() {
        super.onResume();
        // Tells the activity which screen is shown and turns on toolbar back navigation, then
        // syncs both switches with the device's actual state.
        mListener.setCurrentFragment(R.string.fragment_settings, false);
        mListener.setBackNavigationForToolbar(true);
        checkAndSetBluetoothSwitch();
        checkAndSetGPSSwitch();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails with a RuntimeException
        // that names the context.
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

    /**
     * Implemented by the hosting activity, which also receives the calls inherited from
     * FragmentAndBackstackInfo that onResume makes.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void settingFragmentOnSettingChosen(SettingItem clickedSetting);
    }
}
