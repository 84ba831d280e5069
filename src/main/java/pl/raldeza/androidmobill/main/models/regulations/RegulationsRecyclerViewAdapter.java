/*
 * Shows a list of regulations in a RecyclerView, one row per Regulation in the supplied list. Each
 * row shows the company logo loaded with Picasso when an avatar path exists, or else a text title.
 * Clicking a row passes that row's user id, local id and backend id to the listener. The adapter
 * reads the caller's list directly, so changes to it appear only after the caller notifies the
 * adapter.
 */
package pl.raldeza.androidmobill.main.models.regulations;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pl.raldeza.androidmobill.R;

public class RegulationsRecyclerViewAdapter
    extends RecyclerView.Adapter<RegulationsRecyclerViewAdapter.ItemViewHolder> {

    private Context                    context;
    /**
     * The caller's list, held without a copy; getItemCount and onBindViewHolder both read it.
     */
    private ArrayList<Regulation>      regulations;
    private RegulationsRecyclerViewListener mListener;

    public RegulationsRecyclerViewAdapter(Context context, RegulationsRecyclerViewListener listener,
                                          ArrayList<Regulation> regulations) {
        this.context = context;
        this.mListener = listener;
        this.regulations = regulations;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_regulation_list, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.loadNewData(regulations.get(position));
    }

    @Override
    public int getItemCount() {
        return regulations.size();
    }

    /**
     * Implemented by the screen that opens a regulation when its row is tapped.
     */
    public interface RegulationsRecyclerViewListener {
        void showRegulation(long userId, long regulationId, long regulationBackendId);
    }

    // Item View Holder
    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Copied from the bound Regulation so the click listener reports the row currently shown,
         * not one bound earlier to this recycled holder.
         */
        private long userId;
        private long regulationLocalId;
        private long regulationBackendId;
        private ViewGroup regulationItemContainer;
        private ImageView companyLogo;
        private TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);

            regulationItemContainer = (ViewGroup) itemView.findViewById(R.id.regulationItemContainer);
            companyLogo = (ImageView) itemView.findViewById(R.id.companyLogo);
            title = (TextView) itemView.findViewById(R.id.regulationTitle);
        }


        void loadNewData(Regulation regulation) {
            userId = regulation.userId;
            regulationLocalId = regulation.id;
            regulationBackendId = regulation.backendId;

            // A null or empty avatar falls through to the text branch.
            if ((regulation.company_avatar != null) && !regulation.company_avatar.isEmpty()) {
                companyLogo.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);

                // The avatar is a path appended to the backend base URL string resource; a base
                // ending in a slash and an avatar without a leading one join into a full URL.
                String logoUrl = context.getString(R.string.rails_backend) + regulation.company_avatar;
                Picasso.with(context).load(logoUrl).into(companyLogo);
                // Clears text left by an earlier bind of this recycled holder, even though the
                // title is hidden.
                title.setText(null);
            } else {
                companyLogo.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);

                // Falls back to the literal "Regulation" when the company name is null or empty.
                if ((regulation.company_name != null) && !regulation.company_name.isEmpty()) {
                    title.setText(regulation.company_name);
                } else {
                    title.setText("Regulation");
                }
            }

            // A new listener is set on every bind and replaces the previous one.
            regulationItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.showRegulation(userId, regulationLocalId, regulationBackendId);
                }
            });
        }

    }

}
