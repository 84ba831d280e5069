package pl.syvelia.paymentsmobile.dotpay.presenter;

/**
 * Holds the view a presenter drives, from takeView until dropView.
 */
public abstract class BasePresenter<V> implements Presenter<V> {

    protected V view;

    @Override
    public void takeView(V view) {
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }

    /**
     * Check this before using view. It is null before takeView and after dropView.
     */
    protected boolean hasView() {
        return view != null;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void onLoad() {
    }
}
