/*
 * Shows a single-choice list of bundled alarm ringtones plus a button for picking a custom MP3,
 * and stores the choice through Alarm. onCreate fills two parallel lists and injects the
 * presenter. onCreateView binds the views and attaches the adapter, and onResume restores the
 * checked state from what Alarm reports as saved. Picking a list item or a file saves it and plays
 * it at once, and onPause stops playback. The host activity must implement
 * OnFragmentInteractionListener, which receives the save click and the toolbar calls.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.alarms.Alarm;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ParkingAlarmSettingsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ParkingAlarmSettingsFragment extends Fragment implements ParkingAlarmSettingsContract.View {

    /**
     * Host activity, set in onAttach and cleared in onDetach; onResume relies on it being set.
     */
    private OnFragmentInteractionListener mListener;


    @Inject
    ParkingAlarmSettingsPresenter parkingAlarmSettingsPresenter;

    @BindView(R.id.listViewAlarms)
    protected ListView listViewAlarms;

    @BindView(R.id.buttonCustomRingtone)
    protected Button buttonCustomRingtone;

    /**
     * Parallel to alarmRingtonesRids: index i holds the display name for the raw resource id at
     * index i, so both must be appended together.
     */
    private ArrayList<String> alarmRingtones;
    private ArrayList<Integer> alarmRingtonesRids;
    private ArrayAdapter arrayAdapter;
    private Alarm alarm;

    /**
     * Request code for the audio chooser; onActivityResult only handles results carrying this
     * value.
     */
    int REQ_CODE_PICK_SOUNDFILE = 12192;

    public ParkingAlarmSettingsFragment() {
        // Required empty public constructor
    }


    public static ParkingAlarmSettingsFragment newInstance() {
        ParkingAlarmSettingsFragment fragment = new ParkingAlarmSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        alarmRingtones = new ArrayList<>();
        alarmRingtonesRids = new ArrayList<>();
        addAppRingtones();
        alarm = new Alarm(getActivity());
        injectPresenter();
        // Keeps this instance across activity recreation, so the lists, alarm and presenter built
        // above survive and onCreate does not run again for it.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerParkingAlarmSettingsComponent.builder().parkingAlarmSettingsPresenterModule(new ParkingAlarmSettingsPresenterModule(this)).build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setCurrentFragment(R.string.fragment_parking_alarm_settings, false);
        mListener.setBackNavigationForToolbar(true);
        // Restore order: a saved resource id other than -1 checks the row found by indexOf.
        // Failing that, an empty saved path means nothing was chosen, so the first row is checked.
        // Otherwise a custom file was saved and only the button text changes. Example: a saved
        // R.raw.navy_alarm checks row 0, the first position holding that id.
        if (alarm.getRidFromSharedPreferences() != -1) {
            listViewAlarms.setItemChecked(alarmRingtonesRids.indexOf(alarm.getRidFromSharedPreferences()), true);
        } else if (alarm.getPathToAudioFromSharedPreferences().isEmpty()) {
            listViewAlarms.setItemChecked(0, true);
        } else {
            buttonCustomRingtone.setText(R.string.wlasny_dzwiek_ustawiony);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_parking_alarm_settings, container, false);
        ButterKnife.bind(this, view);
        setAdapter();
        return view;
    }

    /**
     * Each name added here needs its resource id added right after it, keeping the two lists the
     * same length and aligned.
     */
    private void addAppRingtones() {
        //ADD RINGTONES HERE
        alarmRingtones.add("Navy alarm");
        alarmRingtonesRids.add(R.raw.navy_alarm);
        alarmRingtones.add("Navy alarm 2");
        alarmRingtonesRids.add(R.raw.navy_alarm);
    }

    private void setAdapter() {
        arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, alarmRingtones);
        listViewAlarms.setAdapter(arrayAdapter);
        listViewAlarms.setOnItemClickListener((parent, view, position, id) -> setItemChecked(position));


    }

    /**
     * Choosing a bundled tone resets the custom button text to the chooser prompt, stores the
     * tone's resource id and plays it as a preview.
     */
    private void setItemChecked(int position) {
        buttonCustomRingtone.setText(getString(R.string.wybierz_w_asny_d_wi_k));
        alarm.saveToSharedPreferences(alarmRingtonesRids.get(position));
        alarm.ring(getActivity());
    }

    @OnClick(R.id.buttonCustomRingtone)
    public void pickCustomMP3() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/mpeg");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.wybierz_w_asny_d_wi_k)), REQ_CODE_PICK_SOUNDFILE);
    }

    @OnClick(R.id.buttonSave)
    public void onClickSave() {
        if (mListener != null) {
            mListener.onSaveRingtoneClicked();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only for this request code, a successful result and a non-null data
        // Uri; a cancellation or another request leaves the current choice alone.
        if (requestCode == REQ_CODE_PICK_SOUNDFILE && resultCode == Activity.RESULT_OK)
            if (data != null) {
                if (data.getData() != null) {
                    listViewAlarms.clearChoices();
                    arrayAdapter.notifyDataSetChanged();
                    setCustomAudio(data.getData());
                }
            }
    }

    private void setCustomAudio(Uri data) {
        listViewAlarms.setItemChecked(listViewAlarms.getCheckedItemPosition(), false);
        // The Uri's string form is what Alarm stores; onResume shows the custom-sound text when
        // the saved path is non-empty and no resource id is saved.
        alarm.saveToSharedPreferences(data.toString());
        buttonCustomRingtone.setText(R.string.wlasny_dzwiek_ustawiony);
        alarm.ring(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview started by a selection, so it does not keep sounding after the screen
        // is left.
        alarm.stopRinging();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void onSaveRingtoneClicked();

    }
}
