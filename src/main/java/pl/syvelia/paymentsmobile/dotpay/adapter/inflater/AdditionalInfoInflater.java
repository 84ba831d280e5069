/*
 * Builds label/value rows for additional info parameters inside a GenericCustomListAdapter.
 * getView inflates a row only when no recycled view is passed in, keeps the two text views in a
 * ViewHolder tag, and then fills the texts. On every call it also applies the history details
 * title and value styles from Configuration. A null parameter leaves the texts as they were but
 * still restyles the row.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.model.Json.AdditionalInfoParam;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class AdditionalInfoInflater implements GenericCustomListAdapter.ListItemInflater<AdditionalInfoParam> {
    public static class ViewHolder {
        TextView label;
        TextView value;
    }

    private LayoutInflater inflater;
    /**
     * Kept for styling, which runs on every row bind.
     */
    Context context;

    public AdditionalInfoInflater(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(AdditionalInfoParam addInfoParam, View view, int position) {
        ViewHolder holder;
        if(view == null) {
            // Inflated with a null parent, so the inflater applies no layout params from the row
            // layout's root.
            view = inflater.inflate(R.layout.dpsdk_additional_info_view, null);

            holder = new ViewHolder();

            holder.label = (TextView) view.findViewById(R.id.label);
            holder.value = (TextView) view.findViewById(R.id.value);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        setAdditionalInfo(addInfoParam, holder);
        // Styling also runs on reused rows, after the texts are set.
        setUpView(context, holder);
        return view;
    }

    private void setUpView(Context context, ViewHolder viewHolder) {
        setHeaderTextStyle(context, viewHolder.label);
        setValueTextStyle(context, viewHolder.value);
    }

    private void setHeaderTextStyle(Context context, TextView label) {
        ResourcesHelper.setTextStyle(label, context, Configuration.getHistoryDetailsTitleTextStyle());
    }

    private void setValueTextStyle(Context context, TextView value) {
        ResourcesHelper.setTextStyle(value, context, Configuration.getHistoryDetailsValueTextStyle());
    }

    /**
     * A null parameter is skipped, which leaves any text from an earlier item on a recycled view.
     */
    public void setAdditionalInfo(AdditionalInfoParam addInfoParam, ViewHolder viewHolder) {
        if(addInfoParam != null) {
            setLabel(addInfoParam, viewHolder);
            setValue(addInfoParam, viewHolder);
        }
    }

    private void setValue(AdditionalInfoParam addInfoParam, ViewHolder viewHolder) {
        // A null or empty value clears the view's existing text. The same rule applies
        // to the label.
        if(addInfoParam.getValue() != null && !addInfoParam.getValue().isEmpty()) {
            viewHolder.value.setText(addInfoParam.getValue());
        } else {
            viewHolder.value.setText("");
        }

    }

    private void setLabel(AdditionalInfoParam addInfoParam, ViewHolder viewHolder) {
        if(addInfoParam.getLabel() != null && !addInfoParam.getLabel().isEmpty()) {
            viewHolder.label.setText(addInfoParam.getLabel());
        } else {
            viewHolder.label.setText("");
        }
    }
}
