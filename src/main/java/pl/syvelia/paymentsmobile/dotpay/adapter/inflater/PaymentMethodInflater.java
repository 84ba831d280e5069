/*
 * Builds the row that shows the selected payment method: its logo, loaded with Picasso from the
 * item's URL, and its type name. The row view is reused through a ViewHolder held in its tag. A
 * click on the channel area tells the OnPaymentMethodClickListener through onChannelClick.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.view.PersonalDataFormView;

public class PaymentMethodInflater implements GenericCustomListAdapter.ListItemInflater<PaymentMethod> {

    private Context context;
    private final LayoutInflater inflater;
    PersonalDataFormView.OnPaymentMethodClickListener onPaymentMethodClickListener;

    public PaymentMethodInflater(Context context, PersonalDataFormView.OnPaymentMethodClickListener onPaymentMethodClickListener) {
        this.context = context;
        this.onPaymentMethodClickListener = onPaymentMethodClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final PaymentMethod item, View view, int position) {
        ViewHolder holder;
        if(view == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied.
            view = inflater.inflate(R.layout.dpsdk_selected_payment_method,null);
            holder = new ViewHolder();
            holder.channelHolder = (RelativeLayout) view.findViewById(R.id.channelHolder);
            holder.paymentTypeLogo = (ImageView) view.findViewById(R.id.pdv_imageIcon);
            holder.paymentTypeName = (TextView) view.findViewById(R.id.brandNameTv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setMethodTypeLogo(item, holder.paymentTypeLogo);
        holder.paymentTypeName.setText(item.getMethodTypeName());

        // The click passes neither item nor position, so every row makes the same call on the
        // listener.
        holder.channelHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPaymentMethodClickListener.onChannelClick();
            }
        });
        return view;
    }

    /**
     * With a null or empty URL, Picasso is not called and the ImageView is left as it is.
     * Otherwise Picasso loads the image asynchronously and replaces any earlier request aimed at
     * the same ImageView.
     */
    private void setMethodTypeLogo(PaymentMethod item, ImageView paymentTypeLogo) {
        if(!StringHelper.isNullOrEmpty(item.getUrl())) {
            Picasso.with(context).load(item.getUrl()).into(paymentTypeLogo);
        }
    }

    public static class ViewHolder {
        public ImageView paymentTypeLogo;
        public TextView paymentTypeName;
        public TextView paymentTypeExtraInfo;
        public RelativeLayout channelHolder;
    }
}
