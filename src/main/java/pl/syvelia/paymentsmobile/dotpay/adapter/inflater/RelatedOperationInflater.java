/*
 * Builds a detail row for an operation related to a payment, showing description, amount, status,
 * number, type and date, each beside a title view. getView inflates the row or reuses it through
 * the tag-held ViewHolder. It fills the values first and then styles the views from Configuration
 * in three tiers: one main header, six titles and six values. The status color is set last, from
 * the item's parsed state.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.model.Json.RelatedOperation;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StatusHelper;

public class RelatedOperationInflater implements GenericCustomListAdapter.ListItemInflater<RelatedOperation> {
    /**
     * Used only to resolve the Configuration text styles.
     */
    Context context;
    private final LayoutInflater inflater;

    public RelatedOperationInflater(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final RelatedOperation item, View view, int position) {
        ViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.dpsdk_payment_related_operation_view, null);
            holder = new ViewHolder();
            holder.relatedTransactionsTv = (TextView) view.findViewById(R.id.pro_relatedTransactions);
            holder.descriptionTitleTv = (TextView) view.findViewById(R.id.pro_descriptionTitleTv);
            holder.descriptionTv = (TextView) view.findViewById(R.id.pro_descriptionTv);
            holder.amountTitle2Tv = (TextView) view.findViewById(R.id.pro_amountTitle2Tv);
            holder.amount2Tv = (TextView) view.findViewById(R.id.pro_amount2Tv);
            holder.pro_relatedTransStatTitlTv = (TextView) view.findViewById(R.id.pro_relatedTransStatTitlTv);
            holder.relatedTransStatTv = (TextView) view.findViewById(R.id.pro_relatedTransStatTv);
            holder.relatedTransNumTv = (TextView) view.findViewById(R.id.pro_relatedTransNumTv);
            holder.relatedTransTypeTv = (TextView) view.findViewById(R.id.pro_relatedTransTypeTv);
            holder.relatedTransDateTv = (TextView) view.findViewById(R.id.pro_relatedTransDateTv);
            holder.pro_relatedTranNumTitlTv = (TextView) view.findViewById(R.id.pro_relatedTranNumTitlTv);
            holder.relatedTransDateTitlTv = (TextView) view.findViewById(R.id.pro_relatedTransDateTitlTv);
            holder.pro_relatedTranTypeTitlTv = (TextView) view.findViewById(R.id.pro_relatedTranTypeTitlTv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Values are set before styling, so the status color from setStyle lands on a view that
        // already holds its text.
        initRelateOperationDataViews(item, holder);
        setStyle(holder, item);
        return view;
    }

    /**
     * Every bind restyles all thirteen views, including the description pair when it is hidden.
     */
    private void setStyle(ViewHolder holder, RelatedOperation item) {
        setMainHeaderTextStyle(context, holder.relatedTransactionsTv);
        setHeaderTextStyle(context, holder.descriptionTitleTv);
        setValueTextStyle(context, holder.descriptionTv);
        setHeaderTextStyle(context, holder.amountTitle2Tv);
        setValueTextStyle(context, holder.amount2Tv);
        setHeaderTextStyle(context, holder.pro_relatedTransStatTitlTv);
        setValueTextStyle(context, holder.relatedTransStatTv);
        setHeaderTextStyle(context, holder.relatedTransDateTitlTv);
        setValueTextStyle(context, holder.relatedTransDateTv);
        setHeaderTextStyle(context, holder.pro_relatedTranNumTitlTv);
        setValueTextStyle(context, holder.relatedTransNumTv);
        setHeaderTextStyle(context, holder.pro_relatedTranTypeTitlTv);
        setValueTextStyle(context, holder.relatedTransTypeTv);

        // Runs after the value style has been applied to relatedTransStatTv, so the state color is
        // set on top of whatever that style set.
        StatusHelper.initStatusColor(item.parseStateType(), holder.relatedTransStatTv);
    }

    /**
     * The three style helpers each map one tier to a single Configuration style: main header,
     * title or value.
     */
    private void setMainHeaderTextStyle(Context context, TextView view) {
        ResourcesHelper.setTextStyle(view, context, Configuration.getHistoryDetailsHeaderTitleTextStyle());
    }

    private void setHeaderTextStyle(Context context, TextView view) {
        ResourcesHelper.setTextStyle(view, context, Configuration.getHistoryDetailsTitleTextStyle());
    }

    private void setValueTextStyle(Context context, TextView view) {
        ResourcesHelper.setTextStyle(view, context, Configuration.getHistoryDetailsValueTextStyle());
    }

    private void initRelateOperationDataViews(RelatedOperation roItem, ViewHolder holder) {
        // Only an empty description hides the pair, so one made of spaces still shows both views.
        // A null description throws NullPointerException.
        if(!roItem.getDescription().equalsIgnoreCase("")) {
            holder.descriptionTv.setText(roItem.getDescription());
            holder.descriptionTv.setVisibility(View.VISIBLE);
            holder.descriptionTitleTv.setVisibility(View.VISIBLE);
        } else {
            // The views are hidden here and shown again above when a recycled row gets an item
            // with a description.
            holder.descriptionTv.setVisibility(View.GONE);
            holder.descriptionTitleTv.setVisibility(View.GONE);
        }
        // These fields are set on every bind whatever their value, and a null passed to
        // TextView.setText shows as empty text.
        holder.amount2Tv.setText(roItem.getMoney());
        holder.relatedTransStatTv.setText(roItem.getStatus_i18n());
        holder.relatedTransNumTv.setText(roItem.getNumber());
        holder.relatedTransTypeTv.setText(roItem.getType_i18n());
        // The date joins the two parts with a space, for example "A" and "B" give "A B"; a null
        // part appears as the text "null" through string concatenation.
        holder.relatedTransDateTv.setText(roItem.getDayAndMonth() + " " + roItem.getYear());
    }

    /**
     * The fields are package-private and are filled only in getView.
     */
    public static class ViewHolder {
        TextView relatedTransactionsTv;
        TextView descriptionTitleTv;
        TextView descriptionTv;
        TextView amountTitle2Tv;
        TextView amount2Tv;
        TextView pro_relatedTransStatTitlTv;
        TextView relatedTransStatTv;
        TextView relatedTransNumTv;
        TextView relatedTransTypeTv;
        TextView relatedTransDateTv;
        TextView pro_relatedTranNumTitlTv;
        TextView relatedTransDateTitlTv;
        TextView pro_relatedTranTypeTitlTv;
    }
}
