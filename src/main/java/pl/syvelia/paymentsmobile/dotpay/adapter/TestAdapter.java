/*
 * Shows a list of strings in an ArrayAdapter, using the credit card row views. Each string goes
 * into the brand name text view, and the other views it looks up are left as inflated. A row is
 * inflated once and its ViewHolder is kept as the view tag, so recycled rows skip the lookups.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.R;

public class TestAdapter extends ArrayAdapter<String> {

    /**
     * Layout inflated for each new row. It must contain a cardBrandTv text view, or setText in
     * getView throws a NullPointerException.
     */
    int layoutResourceId;

    public TestAdapter(Context context, int layoutResourceId, List<String> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // convertView is null only for a row the list has not recycled yet. Otherwise the holder
        // saved in its tag is reused.
        if(convertView==null){
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.brandName.setText(getItem(position));

        return convertView;
    }

    private class ViewHolder {
        public CardView cardView;
        public LinearLayout linearLayout;
        public ImageView creditCardImg;
        public TextView maskedNumber;
        public TextView brandName;
        public ViewHolder(View view) {
            cardView = (CardView)view.findViewById(R.id.creditCardCv);
            linearLayout = (LinearLayout) view.findViewById(R.id.creditCardItemContainer);
            creditCardImg = (ImageView) view.findViewById(R.id.creditCardImg);
            maskedNumber = (TextView) view.findViewById(R.id.maskedNumTv);
            brandName = (TextView) view.findViewById(R.id.cardBrandTv);
        }
    }
}
