/*
 * Shows the selected payment channel as a tappable row with its logo, its name and an offline
 * label, plus a call-to-action text styled from Configuration. setChannelForm copies the last
 * selected channel's logo URL, name and offline flag into fields, then updates the views. A tap on
 * the row passes those same three fields to the registered OnPaymentMethodClickListener.
 * setChannelItemListener must be called before the first tap, because the click handler calls the
 * listener without a null check.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

public class ChannelFormView extends RelativeLayout {

    private ImageView mChannelImage;
    private TextView mChannelName;
    private TextView mMethodTypeLabel;
    private TextView mClickInfo;
    private TextView mOffline;

    private String url;
    private String channelName;
    private boolean isChannelOffline;

    OnPaymentMethodClickListener mOnPaymentMethodClickListener;

    /**
     * Inflates nothing, so the child view fields stay null; the attribute constructors are the
     * ones that build the row.
     */
    public ChannelFormView(Context context) {
        super(context);
    }

    public ChannelFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ChannelFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_form_channel, this, true);
        initView();
        setChangeChannelLabel();
        // Passes the values set by the most recent setChannelForm; before any call the URL and
        // name are null and the offline flag is false.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnPaymentMethodClickListener.onChannelClick(url, channelName, isChannelOffline);
            }
        });
    }

    public void setChannelItemListener(OnPaymentMethodClickListener mOnPaymentMethodClickListener) {
        this.mOnPaymentMethodClickListener = mOnPaymentMethodClickListener;
    }

    private void setChangeChannelLabel() {
        // Configuration values are read once at inflation, so changing them later does not restyle
        // rows already built; setTextSize with a float takes scaled pixels.
        mClickInfo.setText(Configuration.getPaymentFormChannelText());
        mClickInfo.setTextColor(ResourcesHelper.getColor(getContext(), Configuration.getPaymentFormChannelTextColor()));
        mClickInfo.setTextSize(Configuration.getPaymentFormChannelTextSize());
        mClickInfo.setGravity(Configuration.getPaymentFormChannelTextGravity());
        mClickInfo.setAllCaps(Configuration.isPaymentFormChannelTextAllCaps());
    }

    private void initView() {
        mChannelImage = (ImageView) findViewById(R.id.pdv_imageIcon);
        mOffline = (TextView) findViewById(R.id.offlineTv);
        mClickInfo = (TextView) findViewById(R.id.clickInfo);
        mChannelName = (TextView) findViewById(R.id.brandNameTv);
        mMethodTypeLabel = (TextView) findViewById(R.id.methodTypeLabelTv);
    }

    public void setChannelForm(PaymentModel model){
        final Channel selectedChannel = model.getLastSelectedChannel();
        PaymentMethod paymentMethod = model.getPaymentMethod();

        // The selected channel must be non-null for both handled types, and a card is never shown
        // as offline. Any other method type keeps the fields from the previous call, and the views
        // below are refreshed from them.
        switch (paymentMethod.getPaymentMethodType()) {
            case CHANNEL: {
                url = selectedChannel.getLogo();
                isChannelOffline = selectedChannel.is_not_online();
                channelName = selectedChannel.getName();
                break;
            }
            case CARD: {
                url = selectedChannel.getLogo();
                isChannelOffline = false;
                channelName = selectedChannel.getName();
                break;
            }
        }

        checkPaymentMethod(isChannelOffline);
        setPaymentMethodLogo(url);
        setPaymentMethodName(channelName);
    }

    /**
     * Shows the label for a flagged channel and hides it otherwise.
     */
    private void checkPaymentMethod(boolean isChannelOffline) {
        ViewHelper.setVisible(mOffline, isChannelOffline);
    }

    private void setPaymentMethodLogo(String url) {
        if(!StringHelper.isNullOrEmpty(url)) {
            // Picasso loads the image asynchronously into the ImageView; a null or empty URL skips
            // the load and leaves the previous image in place.
            Picasso.with(getContext()).load(url).into(mChannelImage);
        }
    }

    private void setPaymentMethodName(String channelName) {
        // A null or empty name leaves the previous text in place.
        if(!StringHelper.isNullOrEmpty(channelName)) {
            mChannelName.setText(channelName);
        }
    }

    /**
     * Payment channel click listener
     */
    public interface OnPaymentMethodClickListener {
        /**
         * Receives the logo URL, name and offline flag stored by the last setChannelForm.
         */
        void onChannelClick(String url, String channelName, boolean isChannelOffline);
    }
}
