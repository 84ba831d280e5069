/*
 * Draws one payment channel row for a GenericListAdapter. It inflates the row on first use, keeps
 * its views in a tag holder, styles it from Configuration, shows an offline notice, dims the logo
 * of disabled channels and loads the logo with Picasso. A tap goes to the OnChannelClickListener
 * when the channel is not marked offline; otherwise a short Toast appears. The status text, logo
 * alpha and click listener are set in both branches on each bind, so a recycled row does not keep
 * them from a former channel.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericListAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.OnChannelClickListener;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.utils.DrawableHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class ChannelInflater implements GenericListAdapter.ListItemInflater<Channel> {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * Receives taps on channels whose is_offline field is false.
     */
    private OnChannelClickListener onChannelClickListener;


    public ChannelInflater(LayoutInflater inflater, OnChannelClickListener onChannelClickListener, Context context) {
        this.inflater = inflater;
        this.onChannelClickListener = onChannelClickListener;
        this.context = context;
    }


    @Override
    public View getView(final Channel item, View view, ViewGroup parent, int resource, int dropDownResource) {
        ChannelResultViewHolder holder;

        if (view == null) {
            if (view == null) {
                // attachToRoot is false because the list adds the row itself.
                view = inflater.inflate(R.layout.dpsdk_channel_item, parent, false);

                holder = new ChannelResultViewHolder();
                holder.channelCellCv = (CardView) view.findViewById(R.id.channelCellCv);
                holder.channelItemRl = (RelativeLayout) view.findViewById(R.id.channelItemRl);
                holder.channelStatus = (TextView) view.findViewById(R.id.statusTv);
                holder.channelName = (TextView) view.findViewById(R.id.channelNameTv);
                holder.channelImageView = (ImageView) view.findViewById(R.id.channelImg);

                view.setTag(holder);
            } else {
                holder = (ChannelResultViewHolder) view.getTag();
            }
            view.setTag(holder);
        } else {
            holder = (ChannelResultViewHolder)view.getTag();
        }

        setChannelItemStyle(holder);

        // Offline rows show the status text. Other rows use INVISIBLE rather than GONE, so the
        // text still takes its space in the layout.
        if (item.is_not_online()) {
            holder.channelStatus.setText(R.string.dpsdk_offline_channel_info);
            holder.channelStatus.setVisibility(View.VISIBLE);
        }
        else {
            holder.channelStatus.setText(R.string.dpsdk_offline_channel_info);
            holder.channelStatus.setVisibility(View.INVISIBLE);
        }

        // Image alpha ranges from 0 to 255. A value of 60 leaves disabled logos at about a quarter
        // opacity (60/255 ≈ 0.24), and 255 restores full opacity on a recycled row.
        if (item.isDisable()){
            holder.channelImageView.setImageAlpha(60);
        }
        else {
            holder.channelImageView.setImageAlpha(255);
        }

        holder.channelName.setText(item.getName());
        // Picasso loads the logo asynchronously. Loading into the same ImageView again cancels a
        // pending load left from the view's previous channel.
        Picasso.with(context).load(item.getLogo()).into(holder.channelImageView);

        // Replaces any earlier listener on the reused view and binds the tap to this item.
        setViewListener(view, item);
        view.setClickable(true);

        return view;
    }

    /**
     * Card colour, pressed background, text colour and gravity are all read from Configuration and
     * reapplied on every bind.
     */
    private void setChannelItemStyle(ChannelResultViewHolder holder) {
        holder.channelCellCv.setCardBackgroundColor(ResourcesHelper.getColor(context, Configuration.getChannelBackgroundItemColor()));
        holder.channelItemRl.setBackground(DrawableHelper.getStateChannelDrawable(context, Configuration.getChannelBackgroundPressItemColor()));
        holder.channelName.setTextColor(ResourcesHelper.getColor(context, Configuration.getChannelItemTextColor()));
        holder.channelName.setGravity(Configuration.getChannelTextGravity());
    }

    private void setViewListener(View view, final Channel item) {

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Offline channels stay clickable, but a tap only shows a short message.
                if (item.is_offline == false) {
                    onChannelClickListener.showUserView(item);
                }
                else {
                    Toast.makeText(context, context.getString(R.string.dpsdk_offLine_channel), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View getDropDownView(Channel item, View view, ViewGroup parent, int position, int resource) {
        return null;
    }

    @Override
    public boolean isEnabled(Channel item, int position) {
        return false;
    }

    /**
     * Holds the views found once at inflation; it is stored as the row's tag.
     */
    private class ChannelResultViewHolder {
        private TextView channelName;
        private ImageView channelImageView;
        private TextView channelStatus;
        private RelativeLayout channelItemRl;
        private CardView channelCellCv;
    }
}
