/*
 * Shows favourite payment methods in an ArrayAdapter. getView reuses or inflates a
 * dpsdk_selected_payment_method row, loads the logo from the method's URL or falls back to the
 * default card icon, and labels cards by name and masked number and other methods by their type
 * name. The resource given to the constructor is not used for these rows.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.ImageHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

/**
 * The favourite payment methods: channels by logo and name, cards by brand and masked number.
 */
public class FavoritePaymentMethodsAdapter extends ArrayAdapter<PaymentMethod> {

    public FavoritePaymentMethodsAdapter(Context context, int resource, List<PaymentMethod> paymentMethods) {
        super(context, resource, paymentMethods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both the logo and the name are set again below, so
        // nothing from its previous item remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.dpsdk_selected_payment_method, parent, false);
        PaymentMethod paymentMethod = getItem(position);
        ImageView logo = (ImageView) view.findViewById(R.id.pdv_imageIcon);
        TextView name = (TextView) view.findViewById(R.id.brandNameTv);
        if (!StringHelper.isNullOrEmpty(paymentMethod.getUrl())) {
            Picasso.with(getContext()).load(paymentMethod.getUrl()).into(logo);
        } else {
            ImageHelper.setDefaultPaymentCardIcon(getContext(), logo);
        }
        if (paymentMethod instanceof PaymentCardInfo) {
            PaymentCardInfo card = (PaymentCardInfo) paymentMethod;
            // A null or empty name leaves just the masked number. Otherwise the label is the name,
            // a space and the masked number, so "Visa" with "**** 1234" reads "Visa **** 1234".
            name.setText(StringHelper.isNullOrEmpty(card.getName()) ? card.getMaskedNumber() : card.getName() + " " + card.getMaskedNumber());
        } else {
            // Anything that is not a PaymentCardInfo, such as a channel, is labelled by its method
            // type name.
            name.setText(paymentMethod.getMethodTypeName());
        }
        return view;
    }
}
