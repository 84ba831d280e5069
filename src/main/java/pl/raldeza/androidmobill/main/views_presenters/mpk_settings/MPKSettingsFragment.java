/*
 * Lets the user edit a city and a ticket count. Both are loaded from Preferences each time the
 * view is created and written back only when Save is pressed, after which the host is told.
 * onCreate injects the presenter through Dagger. numberOfTickets is the working value, shared by
 * the number-picker callback and the save handler. The host must implement
 * OnFragmentInteractionListener; onResume uses it for the title and back navigation.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.MyDialogUtils;
import pl.selritia.androidmobill.Preferences;

public class MPKSettingsFragment extends Fragment implements MPKSettingsContract.View {

    @Inject
    MPKSettingsPresenter mpkSettingsPresenter;
    @BindView(R.id.textViewTicketCount)
    protected TextView textViewTicketCount;
    @BindView(R.id.editTextCity)
    protected EditText editTextCity;

    private OnFragmentInteractionListener mListener;
    /**
     * Ticket count the user is editing. onCreateView reloads it from Preferences, so a picked
     * value that was not saved is lost whenever the view is rebuilt.
     */
    private int numberOfTickets = 0;

    public MPKSettingsFragment() {
    }

    /**
     * Sets an empty arguments Bundle, and onCreate reads nothing from it.
     */
    public static MPKSettingsFragment newInstance() {
        MPKSettingsFragment fragment = new MPKSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Injection runs in onCreate, so mpkSettingsPresenter is set before any view callback.
        injectPresenter();
        setRetainInstance(true);
    }

    /**
     * The module wraps this very fragment, so the presenter is built around this instance.
     */
    private void injectPresenter() {
        DaggerMPKSettingsComponent.builder()
                .mPKSettingsPresenterModule(new MPKSettingsPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mpk_settings, container, false);
        ButterKnife.bind(this, rootView);

        editTextCity.setText(Preferences.getStringFromSharedPreferences(getString(R.string.key_mpk_city), ""));

        // Falls back to 1 when no count has been stored yet.
        numberOfTickets = Preferences.getIntFromSharedPreferences(getString(R.string.key_mpk_ticket_count), 1);
        // Appending "" turns the int into text; setText(int) would treat it as a string resource
        // id.
        textViewTicketCount.setText(numberOfTickets+"");

        return rootView;
    }

    /**
     * Runs when the ticket count view is tapped, opening a picker that starts at the current
     * count. Choosing a number updates the field and the label, cancelling keeps the old value,
     * and nothing is saved until Save is pressed.
     */
    @OnClick(R.id.textViewTicketCount)
    public void showNumberPickerDialog() {
        MyDialogUtils.showNumberPicker(getContext(), "Ustaw", "Anuluj",
                R.layout.fragment_number_picker, R.id.numberPicker, numberOfTickets, 0,
                new MyDialogUtils.MyNumberPickerDialogListener() {
                    @Override
                    public void onNumberChosen(int number) {
                        numberOfTickets = number;
                        textViewTicketCount.setText(numberOfTickets + "");
                    }

                    @Override
                    public void onPickerCanceled() {
                    }
                });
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setCurrentFragment(R.string.fragment_mpk_settings, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.buttonSave)
    public void onSaveButtonClicked() {
        // Saves only while attached, i.e. while mListener is set. It writes the count and the
        // city, then tells the host.
        if (mListener != null) {
            Preferences.setIntToSharedPreferences(getString(R.string.key_mpk_ticket_count), numberOfTickets);
            Preferences.setStringToSharedPreferences(getString(R.string.key_mpk_city), editTextCity.getText().toString());
            mListener.onMPKSettingsSavedClicked();
        }
    }

    /**
     * The host must implement this; onMPKSettingsSavedClicked is its hook for a finished save.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void onMPKSettingsSavedClicked();
    }
}
