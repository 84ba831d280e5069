/*
 * Error display contract that BaseFragment implements with empty defaults.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

public interface IBaseFragment {

    void showError(String message);

    void hideError();


}
