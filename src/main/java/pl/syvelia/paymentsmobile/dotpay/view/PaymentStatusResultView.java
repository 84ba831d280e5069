/*
 * Wraps a status icon, a status text and a description inflated from a layout. It also holds a
 * PaymentResult and a PaymentModel set by callers. The view never fills its own content: callers
 * read the child views through the getters and populate them.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

public class PaymentStatusResultView extends LinearLayout {

    ImageView statusIcon;
    TextView paymentStatusTv;
    TextView paymentStatusDescriptionTv;
    PaymentResult paymentResult;
    PaymentModel paymentModel;

    /**
     * Inflates nothing, so the three child-view getters return null for a view built this way.
     */
    public PaymentStatusResultView(Context context) {
        super(context);
    }

    public PaymentStatusResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PaymentStatusResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_payment_status_view, this, true);
        setUpView();
    }

    private void setUpView() {
        paymentStatusTv = (TextView)findViewById(R.id.paymentStatusTv);
        // The id is spelled satusIcon and must match that spelling in the layout.
        statusIcon = (ImageView)findViewById(R.id.satusIcon);
        paymentStatusDescriptionTv = (TextView) findViewById(R.id.paymentStatusDescriptionTv);
    }

    /**
     * Only stores the reference; no child view is updated.
     */
    public void setPaymentModel(PaymentModel model) {
        this.paymentModel = model;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    /**
     * Returns the bound child view itself, so callers change the displayed icon and texts through
     * these getters.
     */
    public ImageView getStatusIcon() {
        return statusIcon;
    }

    public TextView getPaymentStatusTv() {
        return paymentStatusTv;
    }

    public TextView getPaymentStatusDescriptionTv() {
        return paymentStatusDescriptionTv;
    }

    public PaymentModel getPaymentModel() {
        return paymentModel;
    }
}
