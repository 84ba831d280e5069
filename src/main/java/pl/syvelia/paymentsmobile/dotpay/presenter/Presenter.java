/*
 * Lifecycle contract for a presenter bound to a view of type V.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

public interface Presenter<V> {
    void onLoad();
    void takeView(V view);
    void dropView();
}
