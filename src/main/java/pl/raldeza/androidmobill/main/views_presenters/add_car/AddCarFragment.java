/*
 * Screen that collects a car name and registration number, checks them, and hands them to an
 * injected AddCarPresenter. onCreate builds the Dagger component with this fragment as the
 * module's value, so the presenter holds a reference back to it. onCreateView binds the two text
 * fields and the save button. The presenter reports back through onCarAdded, onCarAddingFailure or
 * needToLogin. The host activity must implement OnFragmentInteractionListener, and it receives the
 * toolbar and login requests.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.ActivityUtils;

public class AddCarFragment extends Fragment implements AddCarContract.View {

    @BindView(R.id.editTextCarName)
    protected EditText editTextCarName;

    @BindView(R.id.editTextCarNumber)
    protected EditText editTextCarNumber;

    private OnFragmentInteractionListener mListener;

    @Inject
    AddCarPresenter addCarPresenter;

    /**
     * Set when a request is sent. In this class only onCarAddingFailure clears it, so save taps
     * made while a request is running are ignored.
     */
    private boolean isAddingInProgress = false;

    public AddCarFragment() {
    }

    public static AddCarFragment newInstance() {
        AddCarFragment addCarNewFragment = new AddCarFragment();
        Bundle args = new Bundle();
        addCarNewFragment.setArguments(args);
        return addCarNewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        injectPresenter();
        // Keeps this fragment instance across configuration changes such as rotation, along with
        // the injected presenter and the in-progress flag.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerAddCarComponent.builder()
                .addCarPresenterModule(new AddCarPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_car, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails as soon as the
        // fragment is attached.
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
        // Reports this screen to the host each time it resumes and turns on the toolbar back
        // navigation.
        mListener.setCurrentFragment(R.string.fragment_add_car_fragment, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; needToLogin checks for this null before forwarding.
        mListener = null;
    }

    //region buttons actions
    @OnClick(R.id.buttonSave)
    public void onButtonSaveClicked() {
        ActivityUtils.hideKeyboard(getContext());
        // An empty name is reported first, then an empty number. The presenter is called only when
        // both fields are non-empty and no request is running.
        if (!editTextCarName.getText().toString().isEmpty()) {
            if (!editTextCarNumber.getText().toString().isEmpty()) {
                if (!isAddingInProgress) {
                    isAddingInProgress = true;
                    // The number is upper-cased and its spaces removed before sending, so "wx 123
                    // ab" becomes "WX123AB". The name is passed as typed.
                    addCarPresenter.addCar(editTextCarName.getText().toString(),
                            editTextCarNumber.getText().toString()
                                    .toUpperCase().replaceAll(" ", ""));
                }
            } else {
                Toast.makeText(getContext(), R.string.you_must_add_car_registration_number_first, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.you_must_add_car_name_first, Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    @Override
    public void onCarAdded() {
        // Leaves the screen the same way a back press would.
        getActivity().onBackPressed();
    }

    public void onCarAddingFailure() {
        // Clears the guard so the user can retry after a failed request.
        isAddingInProgress = false;
        Toast.makeText(getActivity(), "Dodanie samochodu nieudane", Toast.LENGTH_SHORT).show();
    }

    public void needToLogin() {
        // Skips the request when the fragment is no longer attached to a host.
        if (mListener != null) {
            mListener.needToLogin();
        }
    }

    /**
     * Adds nothing beyond FragmentAndBackstackInfo, which supplies the setCurrentFragment,
     * setBackNavigationForToolbar and needToLogin calls this class makes.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }
}
