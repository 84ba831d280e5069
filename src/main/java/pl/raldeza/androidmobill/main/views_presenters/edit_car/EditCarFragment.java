/*
 * Lets the user edit or delete one Car passed in through the fragment arguments. onCreate reads
 * the Car and injects an EditCarPresenter built around this fragment, and onCreateView binds the
 * two text fields and fills them from the Car. Save checks both fields, writes them back into the
 * same Car object and asks the presenter to update it. Delete asks for confirmation and then asks
 * the presenter to delete. The presenter answers through onCarUpdated, onCarDeleted, their failure
 * methods or needToLogin; these show a toast and, on success, go back.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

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
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.ActivityUtils;
import pl.raldeza.androidmobill.util.MyDialogUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EditCarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EditCarFragment extends Fragment implements EditCarContract.View {

    /**
     * Bundle key under which newInstance stores the Car and onCreate reads it back.
     */
    private static final String KEY_BUNDLE_CAR = "KEY_BUNDLE_CAR";

    /**
     * The Car being edited; save changes this same instance before handing it to the presenter.
     */
    private Car car;

    @BindView(R.id.editTextCarName)
    protected EditText editTextCarName;
    @BindView(R.id.editTextCarNumber)
    protected EditText editTextCarNumber;

    private OnFragmentInteractionListener mListener;

    /**
     * Set by the inject call in onCreate.
     */
    @Inject
    EditCarPresenter editCarPresenter;

    public EditCarFragment() {
        // Required empty public constructor
    }

    /**
     * The Car travels in the arguments as a Serializable, so a fragment recreated through the
     * empty constructor still finds it in onCreate.
     */
    public static EditCarFragment newInstance(Car car) {
        EditCarFragment fragment = new EditCarFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BUNDLE_CAR, car);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            car = (Car) getArguments().getSerializable(KEY_BUNDLE_CAR);
        }
        injectPresenter();
        // With the instance retained, car and the injected presenter survive configuration changes
        // instead of being rebuilt.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerEditCarComponent.builder()
                .editCarPresenterModule(new EditCarPresenterModule(this))
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_edit_car, container, false);
        // Binding has to come before the field reads below; it also attaches the save and delete
        // click handlers.
        ButterKnife.bind(this, v);

        // The fields show car's current values each time the view is created, including edits that
        // were saved into car earlier.
        editTextCarName.setText(car.getName());
        editTextCarNumber.setText(car.getCarNumber());
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context fails at attach time
        // rather than later in onResume.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host which screen is showing and turns on the toolbar back navigation every
        // time the fragment resumes.
        mListener.setCurrentFragment(R.string.fragment_edit_car, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the old activity is not kept after detach; needToLogin checks for this null.
        mListener = null;
    }

    @OnClick(R.id.buttonSave)
    public void onButtonSaveClicked() {
        ActivityUtils.hideKeyboard(getContext());
        // The name is checked first, so when both fields are empty only the name toast appears.
        if (!editTextCarName.getText().toString().isEmpty()) {
            if (!editTextCarNumber.getText().toString().isEmpty()) {
                car.setName(editTextCarName.getText().toString());
                // The car number is stored upper-cased with every space removed, e.g. "wx 123 ab"
                // becomes "WX123AB".
                car.setCarNumber(editTextCarNumber.getText().toString()
                        .toString().toUpperCase().replaceAll(" ",""));
                // The result arrives later through onCarUpdated, onCarUpdateFailed or needToLogin.
                editCarPresenter.updateCar(car);
            } else {
                Toast.makeText(getActivity(), getString(R.string.cars_provide_car_number), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.cars_provide_car_name), Toast.LENGTH_LONG).show();
        }
    }

    void onCarUpdated() {
        Toast.makeText(getActivity(), getString(R.string.cars_car_saved), Toast.LENGTH_SHORT).show();
        // After a successful save, a back press leaves this screen.
        getActivity().onBackPressed();
    }

    void onCarUpdateFailed() {
        Toast.makeText(getActivity(), getString(R.string.cars_updating_error), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.buttonDelete)
    public void onButtonDeleteClicked() {
        ActivityUtils.hideKeyboard(getContext());
        // Only the Yes button triggers deletion; the No listener does nothing beyond closing the
        // dialog.
        MyDialogUtils.showDialog(getContext(),getString(R.string.cars_delete_car_prompt),
                getString(R.string.alert_dialog_button_yes),getString(R.string.alert_dialog_button_no),
                (dialogInterface, i) -> editCarPresenter.deleteCar(car),
                (dialogInterface, i) -> {

                });
    }

    void onCarDeleted() {
        Toast.makeText(getActivity(), getString(R.string.cars_car_was_removed), Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();
    }

    void onCarDeleteFailed() {
        Toast.makeText(getActivity(), getString(R.string.cars_removing_error), Toast.LENGTH_SHORT).show();
    }

    void needToLogin() {
        // Guarded because presenter callbacks can arrive after the fragment has detached.
        if (mListener != null) mListener.needToLogin();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }
}
