/*
 * Shows the parking settings as an expandable list of groups and items and reports the user's
 * choice to the hosting context. onCreate injects the presenter through
 * DaggerParkingSettingsComponent and keeps the instance across configuration changes; onCreateView
 * binds views, loads groups from ParkingSettingGroupList and installs click listeners. A group
 * click toggles its arrow image and stored expanded flag, and a group without items or a clicked
 * child item goes to the OnFragmentInteractionListener. That listener is the context captured in
 * onAttach and cleared in onDetach.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import pl.raldeza.androidmobill.main.models.settings.parking_settings.ParkingSettingGroupList;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.LogUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ParkingSettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ParkingSettingsFragment extends Fragment implements ParkingSettingsContract.View {

    /**
     * Host context set in onAttach; null before attach and after detach.
     */
    private OnFragmentInteractionListener mListener;

    @Inject
    ParkingSettingsPresenter parkingSettingsPresenter;

    @BindView(R.id.expandableListViewSettings)
    protected ExpandableListView expandableListView;

    /**
     * Kept so positions reported by the list map back to the same objects the adapter shows: group
     * position i is index i here.
     */
    private ArrayList<SettingGroup> settingGroups;
    private ExpandableSettingsListAdapter expandableSettingsListAdapter;

    public ParkingSettingsFragment() {
        // Required empty public constructor
    }

    public static ParkingSettingsFragment newInstance() {
        ParkingSettingsFragment parkingSettingsFragment = new ParkingSettingsFragment();

        // The bundle is empty; it only gives the fragment a non-null arguments object.
        Bundle args = new Bundle();

        parkingSettingsFragment.setArguments(args);
        return parkingSettingsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        injectPresenter();

        // A retained instance runs onCreate, and so injection, once per fragment object, while
        // onCreateView still runs again each time the view is recreated.
        setRetainInstance(true);
    }

    private void injectPresenter() {

        // The module holds this fragment, so the presenter built by the component receives this
        // same instance; inject then assigns parkingSettingsPresenter.
        DaggerParkingSettingsComponent.builder()
                .parkingSettingsPresenterModule(new ParkingSettingsPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_parking_settings, container, false);

        // Binding must come before setExpandableListViewData, which uses expandableListView.
        ButterKnife.bind(this, view);

        setExpandableListViewData();
        setExpandableListViewListeners();

        return view;
    }

    private void setExpandableListViewData() {
        Context context = this.getContext();
        // The adapter receives this same list, so listener positions index into the data being
        // displayed.
        settingGroups = new ParkingSettingGroupList(context).getSettingGroups();
        expandableSettingsListAdapter = new ExpandableSettingsListAdapter(context, settingGroups);
        expandableListView.setAdapter(expandableSettingsListAdapter);
    }

    private void setExpandableListViewListeners() {

        ParkingSettingsFragment fragment = this;

        expandableListView.setOnGroupClickListener((parent, clickedView, groupPosition, id) -> {
            SettingGroup group = fragment.settingGroups.get(groupPosition);
            fragment.onGroupClicked(clickedView, group);

            // A group with zero items has no children to click, so the group itself is reported as
            // the chosen setting; SettingGroup is passed where a SettingItem is expected.
            if (group.getItemCount() == 0)
                fragment.onSettingGroupNoItems(group);

            // Returning false leaves the click unconsumed, so ExpandableListView still performs
            // its own expand or collapse.
            return false;
        });

        expandableListView.setOnChildClickListener((parent, clickedView, groupPosition,
                                                    childPosition, id) -> {

            SettingGroup chosenParent = fragment.settingGroups.get(groupPosition);
            SettingItem chosenSettingItem = chosenParent.getSettingItems().get(childPosition);

            fragment.onSettingItemClicked(chosenSettingItem);
            // False marks the child click as not handled by this listener.
            return false;
        });
    }

    /**
     * The expanded flag lives on the SettingGroup model: when it is true the down arrow is set and
     * the flag cleared, otherwise the right arrow is set and the flag raised, so each click
     * alternates the two.
     */
    private void onGroupClicked(View view, SettingGroup group) {

        if (group.isExpanded()) {
            // Group collapsed
            onGroupExpanded(view);
            group.setExpanded(false);
        } else {
            // Group expanded
            onGroupCollapsed(view);
            group.setExpanded(true);
        }
    }


    /**
     * Expects the row to be a LinearLayout whose first child is a LinearLayout holding the
     * ImageView at index 1; a row built from other view types is logged instead of crashing.
     */
    private void onGroupExpanded(View view) {

        try {
            LinearLayout layout = (LinearLayout) view;
            LinearLayout layoutToChangeImage = (LinearLayout) layout.getChildAt(0);
            ImageView imageView = (ImageView) layoutToChangeImage.getChildAt(1);
            imageView.setImageResource(R.drawable.arrow_down_icon);

        } catch (ClassCastException e) {
            LogUtils.saveToLogError(this, "No imageView view found in the layout", e);
        }
    }

    /**
     * Same view path as onGroupExpanded, setting the right arrow instead.
     */
    private void onGroupCollapsed(View view) {

        try {
            LinearLayout layout = (LinearLayout) view;
            LinearLayout layoutToChangeImage = (LinearLayout) layout.getChildAt(0);
            ImageView imageView = (ImageView) layoutToChangeImage.getChildAt(1);
            imageView.setImageResource(R.drawable.arrow_right_icon);

        } catch (ClassCastException e) {
            LogUtils.saveToLogError(this, "No imageView view found in the layout", e);
        }
    }

    private void onSettingGroupNoItems(SettingGroup group) {
        mListener.parkingSettingsFragmentOnSettingChosen(group);
    }

    private void onSettingItemClicked(SettingItem item) {
        mListener.parkingSettingsFragmentOnSettingChosen(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching fails at once with a
        // RuntimeException naming the context.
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
        // Runs on every resume so the host records this screen as current and enables toolbar back
        // navigation whenever it returns to the foreground.
        mListener.setCurrentFragment(R.string.fragment_parking_settings, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the retained fragment does not keep a detached context.
        mListener = null;
    }


    /**
     * Extends FragmentAndBackstackInfo, which supplies setCurrentFragment and
     * setBackNavigationForToolbar called in onResume.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {

        void parkingSettingsFragmentOnSettingChosen(SettingItem settingItem);
    }
}
