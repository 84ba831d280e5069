/*
 * Contract for views that set themselves up from XML attributes and show or hide a labelled
 * spinner.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.util.AttributeSet;

public interface IBaseView {

    void prepareView(Context context, AttributeSet attrs);


    void showSpinnerLoader(String label);

    void hideSpinner();

}
