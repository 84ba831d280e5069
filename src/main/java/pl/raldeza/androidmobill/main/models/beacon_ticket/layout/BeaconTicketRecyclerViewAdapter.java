/*
 * Shows a list of points of sale in a RecyclerView, one beacon_item row each, and routes taps back
 * to a listener. onBindViewHolder hands the item at each position to the holder's loadNewData,
 * which resets visibilities and then fills the titles, link buttons, buy button, variant, price
 * and logos. A point of sale whose canShowPriceBuy() is true gets price, variant and
 * buy-for-that-variant behaviour; otherwise the row shows company and description text and the buy
 * button opens the custom flow. The adapter keeps the caller's list as given rather than a copy.
 */
package pl.raldeza.androidmobill.main.models.beacon_ticket.layout;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseLinkButtons;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.models.point_of_sale.ProductWithVariants;
import pl.raldeza.androidmobill.main.models.point_of_sale.Variant;
import pl.raldeza.androidmobill.util.MyStringUtils;

public class BeaconTicketRecyclerViewAdapter extends RecyclerView.Adapter<BeaconTicketRecyclerViewAdapter.ItemViewHolder> {

    /**
     * onBuyTicketClicked receives the default product and its default variant, and that variant
     * may be null; onCustomTicketClicked receives only the point of sale.
     */
    public interface BeaconTicketRecyclerViewListener {
        void onCustomTicketClicked(PointOfSale pos);
        void onBuyTicketClicked(PointOfSale pos, ProductWithVariants productWithVariant, Variant variant);
    }

    private ArrayList<PointOfSale> beaconInfos;
    private BeaconTicketRecyclerViewListener mListener;
    /**
     * Used to create the link TextViews built during binding.
     */
    private Context context;

    public BeaconTicketRecyclerViewAdapter(Context context, BeaconTicketRecyclerViewListener mListener, ArrayList<PointOfSale> beaconInfos) {
        this.context = context;
        this.mListener = mListener;
        this.beaconInfos = beaconInfos;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout parameters are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beacon_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.loadNewData(beaconInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return beaconInfos.size();
    }

    /**
     * Non-static inner class, so it reads the adapter's context and mListener directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewPOSTitle;
        private TextView textViewPOSDescription;
        private TextView textViewProductTitle;
        private TextView textViewProductDescription;
        private ViewGroup containerVariant;
        private TextView textViewVariantTitle;
        private TextView textViewVariantDescription;
        private LinearLayout textLinks;
        private ImageView beaconTypeImageView;
        private TextView buyImageView;
        private LinearLayout linearLayoutMainTicket;
        private ImageView imageViewCompany;
        private TextView textViewMobillon;
        private TextView textViewPrice;
        private ImageView customImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.textViewPOSTitle = itemView.findViewById(R.id.textViewPOSTitle);
            this.textViewPOSDescription = itemView.findViewById(R.id.textViewPOSDescription);
            this.textViewProductTitle = itemView.findViewById(R.id.textViewProductTitle);
            this.textViewProductDescription = itemView.findViewById(R.id.textViewProductDescription);
            this.containerVariant = itemView.findViewById(R.id.containerVariant);
            this.textViewVariantTitle = itemView.findViewById(R.id.textViewVariantTitle);
            this.textViewVariantDescription = itemView.findViewById(R.id.textViewVariantDescription);
            this.textLinks = itemView.findViewById(R.id.textLinks);
            this.beaconTypeImageView = itemView.findViewById(R.id.imageViewBeaconType);
            this.buyImageView = itemView.findViewById(R.id.imageViewBuyTicket);
            this.linearLayoutMainTicket = itemView.findViewById(R.id.linearLayoutMainTicket);
            this.imageViewCompany = itemView.findViewById(R.id.imageViewBeaconCompany);
            this.textViewMobillon = itemView.findViewById(R.id.textViewPriceMobillon);
            this.textViewPrice = itemView.findViewById(R.id.textViewPrice);
            this.customImageView = itemView.findViewById(R.id.imageViewCustom);
        }

        /**
         * A recycled holder may have been hidden by an earlier invalid item or left with the main
         * ticket showing, so these resets come before every bind.
         */
        public void loadNewData(PointOfSale pointOfSale){
            this.linearLayoutMainTicket.setVisibility(View.GONE);
            this.customImageView.setVisibility(View.GONE);
            itemView.setVisibility(View.VISIBLE);

            loadDateForPointOfSale(pointOfSale);
        }

        /**
         * A point of sale is only drawn when it has at least one product and a default product.
         * Otherwise the whole item view is hidden. loadNewData makes a recycled view visible
         * again before each bind, so a later valid item bound to it is shown.
         */
        private void loadDateForPointOfSale(PointOfSale pointOfSale) {
            // Needs a non-empty product list and a default product; the default product is
            // dereferenced unchecked further down.
            if (pointOfSale.getProductsWithVariants() != null && pointOfSale.getProductsWithVariants().size() > 0 && pointOfSale.getDefaultProductWithVariants() != null) {
                // Without price or buy, the company name becomes the title, and the short
                // description and POS name are joined with a newline and passed through
                // makeNewLines with ';'.
                if (!pointOfSale.canShowPriceBuy()) {
                    if (pointOfSale.getCompany() != null) {
                        textViewPOSTitle.setText(pointOfSale.getCompany().getName());
                        // Cleared explicitly so text from a previously bound item does not stay in
                        // the recycled view.
                        textViewPOSDescription.setText(null);
                    } else {
                        textViewPOSTitle.setText(null);
                        textViewPOSDescription.setText(null);
                    }
                    String productString = pointOfSale.getShortDescription();
                    String posString = pointOfSale.getPosName();
                    textViewProductTitle.setText(MyStringUtils.makeNewLines(productString + "\n" + posString,';'));
                    textViewProductDescription.setText(null);
                } else {
                    textViewPOSTitle.setText(pointOfSale.getShortDescription());
                    textViewPOSDescription.setText(pointOfSale.getPosName());
                    textViewProductTitle.setText(MyStringUtils.makeNewLines(pointOfSale.getDefaultProductWithVariants().getName(),';'));
                    textViewProductDescription.setText(MyStringUtils.makeNewLines(pointOfSale.getDefaultProductWithVariants().getDescription(),';'));
                }

                // Old link views are removed first, otherwise each rebind of a recycled holder
                // would append another set of links.
                if (pointOfSale.getLinkButtons() != null) {
                    textLinks.removeAllViews();
                    textLinks.setVisibility(View.VISIBLE);
                    for (ResponseLinkButtons button : pointOfSale.getLinkButtons()) {
                        TextView textView = new TextView(context);
                        // Each button becomes an HTML anchor whose text is the label and whose
                        // target is the link.
                        String urlString = "<a href=\"" + button.getLink() + "\">" + button.getLabel() + "</a>";
                        Spanned spannable;
                        // The two-argument fromHtml exists from API 24 (N); older devices use the
                        // single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            spannable = (Html.fromHtml(urlString, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            spannable = (Html.fromHtml(urlString));
                        }
                        textView.setText(spannable);
                        // Without LinkMovementMethod the anchor text would render but not respond
                        // to taps.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Adds a 15-pixel bottom margin between stacked links; setMargins takes
                        // pixels, not dp.
                        params.setMargins(0, 0, 0, 15);
                        textView.setLayoutParams(params);
                        textLinks.addView(textView);
                    }
                } else {
                    textLinks.removeAllViews();
                    textLinks.setVisibility(View.GONE);
                }

                ProductWithVariants productWithVariants = pointOfSale.getDefaultProductWithVariants();
                // May be null; every later use of productVariant checks for that.
                Variant productVariant = productWithVariants.getDefaultVariant();

                buyImageView.setVisibility(View.VISIBLE);
                // Falls back to the kup string resource when there is no variant or it has no
                // small label.
                if (productVariant != null && productVariant.getButtonSmallLabel() != null) {
                    buyImageView.setText(productVariant.getButtonSmallLabel());
                } else {
                    buyImageView.setText(R.string.kup);
                }

                // canShowPriceBuy() is checked again at tap time, and the listener is replaced on
                // every bind, so the tap always acts on the item currently bound.
                buyImageView.setOnClickListener(v -> {
                    if (pointOfSale.canShowPriceBuy()) {
                        mListener.onBuyTicketClicked(pointOfSale, productWithVariants, productVariant);
                    } else {
                        mListener.onCustomTicketClicked(pointOfSale);
                    }
                });

                if (pointOfSale.canShowPriceBuy()) {
                    textViewMobillon.setVisibility(View.VISIBLE);
                    textViewPrice.setVisibility(View.VISIBLE);

                    if (productVariant != null) {
                        // The variant block appears if either name or description is non-empty; a
                        // variant with both null or empty keeps it hidden.
                        if ((productVariant.getName() != null && !productVariant.getName().isEmpty()) || (productVariant.getDescription() != null && !productVariant.getDescription().isEmpty())) {
                            containerVariant.setVisibility(View.VISIBLE);
                            textViewVariantTitle.setText(productVariant.getName());
                            textViewVariantDescription.setText(productVariant.getDescription());
                        } else {
                            containerVariant.setVisibility(View.GONE);
                        }
                    } else {
                        containerVariant.setVisibility(View.GONE);
                    }

                    calculatePrice(productVariant);
                } else {
                    textViewMobillon.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the price's space in the layout.
                    textViewPrice.setVisibility(View.INVISIBLE);
                    containerVariant.setVisibility(View.GONE);
                }

                // Both logos start hidden and are shown again only when a non-empty URL is loaded
                // below.
                this.beaconTypeImageView.setVisibility(View.INVISIBLE);
                this.imageViewCompany.setVisibility(View.INVISIBLE);

                if (pointOfSale.getLogoUrl() != null && !pointOfSale.getLogoUrl().isEmpty()) {
                    this.beaconTypeImageView.setVisibility(View.VISIBLE);
                    // Picasso loads the image asynchronously; fit() scales it to the view's
                    // measured bounds and centerInside() keeps the whole image visible.
                    Picasso.with(MyApplication.getApplication().getApplicationContext()).load(pointOfSale.getLogoUrl()).fit().centerInside().into(this.beaconTypeImageView);
                } else {
                    this.beaconTypeImageView.setVisibility(View.INVISIBLE);
                }

                // Shown only when the company exists and its logo URL is non-null and non-empty.
                if (pointOfSale.getCompany() != null && pointOfSale.getCompany().getLogoUrl() != null && !pointOfSale.getCompany().getLogoUrl().isEmpty()) {
                    this.imageViewCompany.setVisibility(View.VISIBLE);
                    Picasso.with(MyApplication.getApplication().getApplicationContext()).load(pointOfSale.getCompany().getLogoUrl()).fit().centerInside().into(this.imageViewCompany);
                } else {
                    this.imageViewCompany.setVisibility(View.INVISIBLE);
                }

                this.linearLayoutMainTicket.setVisibility(View.VISIBLE);

                // The custom button is offered only alongside a price; INVISIBLE keeps its space.
                if (pointOfSale.canShowPriceBuy()) {
                    this.customImageView.setVisibility(View.VISIBLE);
                } else {
                    this.customImageView.setVisibility(View.INVISIBLE);
                }

                // Unlike the buy button, this tap always goes to the custom flow.
                this.customImageView.setOnClickListener(v -> mListener.onCustomTicketClicked(pointOfSale));
            } else {
                // The item still counts in getItemCount(); GONE makes the row take no space.
                itemView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the price for a quantity of 1: a variant price of 0 or less leaves the text empty,
         * and any positive price is formatted by priceToString with " zł" appended.
         */
        private void calculatePrice(Variant productVariant) {
            if (productVariant == null) {
                // no default variant, so there is no price to show
                textViewMobillon.setVisibility(View.INVISIBLE);
                // Cleared so a price from a previously bound item is not left in the recycled
                // view.
                textViewPrice.setText("");
                return;
            }
            productVariant.getMob();
            int actPrice = productVariant.calculateDefaultPrice(1);

            // Overrides the VISIBLE set before this call, so the mobillon view ends up invisible
            // whenever a price is calculated.
            textViewMobillon.setVisibility(View.INVISIBLE);

            // A negative result is clamped to 0 and then shown as empty text, the same as 0; for
            // example -5 becomes 0 and the price text is "".
            if (actPrice < 0) {
                actPrice = 0;
            }

            if (actPrice > 0) {
                textViewPrice.setText(MyStringUtils.priceToString(actPrice) + " zł");
            } else {
                textViewPrice.setText("");
            }
        }
    }
}
