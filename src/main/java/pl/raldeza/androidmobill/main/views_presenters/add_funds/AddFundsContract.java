/*
 * Declares the two sides of the add-funds screen: the presenter takes an order amount, and the
 * view receives payment and order outcomes.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import pl.raldeza.androidmobill.BasePresenter;

public class AddFundsContract {

    interface Presenter extends BasePresenter {

        void createOrder(double amount);
    }

    interface View {
        void onPaymentSuccess();

        void onPaymentFailure();

        void onGetOrderThrowable(Throwable throwable);

        void onGetOrderFailure(String message);
    }


}
