/*
 * Shows an amount field and a pay button, and hands the entered amount to an injected presenter
 * that creates an order and runs the payment. In onCreate the fragment builds its component and
 * injects the presenter, then keeps its instance across configuration changes. onResume wraps the
 * field in a currency helper seeded with the last saved amount and subscribes it; onPause saves
 * the amount, re-enables the button and unsubscribes. The presenter disables the button while an
 * order is pending and calls back into the view methods, which show a toast for each outcome.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.layout.RxEditTextForCurrency2;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AddFundsFragment.OnFragmentInteractionListener} interface.
 * Use the {@link AddFundsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class AddFundsFragment extends Fragment implements AddFundsContract.View {

    /**
     * Package-visible so the members injector can assign it; each injectPresenter call builds a
     * component that creates a new presenter.
     */
    @Inject
    AddFundsPresenter addFundsPresenter;
    @BindView(R.id.buttonPay)
    protected Button buttonPay;
    @BindView(R.id.editTextCash)
    protected EditText editTextCash;
    /**
     * Set in onAttach and cleared in onDetach; onResume relies on it being present.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Amount kept between pause and resume, starting at 0; it is truncated to int when saved in
     * onPause.
     */
    private int value = 0;
    private RxEditTextForCurrency2 rxEditTextForCurrency2;

    public AddFundsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment AddFundsFragment.
     */
    public static AddFundsFragment newInstance() {
        AddFundsFragment fragment = new AddFundsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        injectPresenter();
        // Keeps this fragment, its injected presenter and the saved amount across configuration
        // changes instead of rebuilding them.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerAddFundsComponent.builder().addFundsPresenterModule(new AddFundsPresenterModule(this))
                .build().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_funds, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails here with a
        // RuntimeException.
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
        mListener.setCurrentFragment(R.string.fragment_add_funds, false);
        mListener.setBackNavigationForToolbar(true);
        // A fresh helper is made on each resume and seeded with the saved amount, so the field
        // shows what was entered before the pause.
        rxEditTextForCurrency2 = new RxEditTextForCurrency2(editTextCash, value);
        rxEditTextForCurrency2.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read the amount before unsubscribing so the next onResume can restore it.
        value = (int) rxEditTextForCurrency2.getValue();
        // Re-enabled here so leaving the screen while an order is pending does not leave the
        // button disabled on return.
        setButtonPayClickable(true);
        rxEditTextForCurrency2.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.buttonPay)
    public void onPayButtonClicked() {
        // Depends on the helper created in onResume; the presenter disables the button before it
        // starts the order.
        addFundsPresenter.createOrder(rxEditTextForCurrency2.getValue());
    }

    /**
     * Called by the presenter with false while an order is in flight and with true when it ends.
     */
    public void setButtonPayClickable(boolean value) {
        buttonPay.setClickable(value);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPaymentSuccess() {
        Toast.makeText(getContext(), R.string.account_charged_up, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentFailure() {
        Toast.makeText(getContext(), R.string.couldnt_charge_up_account, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetOrderThrowable(Throwable throwable) {
        Toast.makeText(getContext(), R.string.couldnt_create_order, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetOrderFailure(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }
}
