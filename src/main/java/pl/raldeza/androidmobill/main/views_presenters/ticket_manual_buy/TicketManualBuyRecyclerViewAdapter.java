/*
 * Shows one expandable row per Company. Each bound row fills its title, description and logo,
 * shows or hides the description and extras areas, and sets the number field's input type from the
 * company's field type. It also wires clicks: tapping the header toggles the details, the buy
 * button sends the typed number, and each extra button sends its description. Both sending paths
 * report through onPointOfSaleSelected, which the fragment implements.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.point_of_sale.Company;
import pl.raldeza.androidmobill.main.models.point_of_sale.CompanyExtras;

public class TicketManualBuyRecyclerViewAdapter extends RecyclerView.Adapter<TicketManualBuyRecyclerViewAdapter.ItemViewHolder> {
    private ArrayList<Company> companies;
    private Context context;
    private TicketManualBuyRecyclerViewListener listener;

    /**
     * Copies the given list, so later changes to the caller's list do not show up here.
     */
    public TicketManualBuyRecyclerViewAdapter(Context context, TicketManualBuyRecyclerViewListener listener, ArrayList<Company> companies) {
        this.context = context;
        this.listener = listener;
        this.companies = new ArrayList<>();
        this.companies.addAll(companies);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.company_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Rows are recycled, so loadNewData must reset every view it touches rather than only set
        // present values; this is why the logo branch clears the image.
        holder.loadNewData(companies.get(position));
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private ViewGroup companyWrapper1;
        private TextView companyTitle;
        private ImageView companyLogo;
        private TextView companyDescription;
        private ExpandableLayout expandableCompanyDetails;
        private TextView pointOfSalePrompt;
        private EditText editTextPointOfSale;
        private Button buttonGetPointOfSale;
        private ViewGroup extrasContainer;
        private ViewGroup descriptionContainer;
        private Company company;


        public ItemViewHolder(final View itemView) {
            super(itemView);

            companyWrapper1 = (ViewGroup) itemView.findViewById(R.id.companyWrapper1);
            companyLogo = (ImageView) itemView.findViewById(R.id.imageViewCompanyLogo);
            companyTitle = (TextView) itemView.findViewById(R.id.textViewCompanyTitle);
            companyDescription = (TextView) itemView.findViewById(R.id.textViewCompanyDescription);
            expandableCompanyDetails = (ExpandableLayout) itemView.findViewById(R.id.expandableCompanyDetails);
            pointOfSalePrompt = (TextView) itemView.findViewById(R.id.pointOfSalePrompt);
            descriptionContainer = (ViewGroup) itemView.findViewById(R.id.descriptionContainer);
            editTextPointOfSale = (EditText) itemView.findViewById(R.id.editTextPointOfSale);
            buttonGetPointOfSale = (Button) itemView.findViewById(R.id.buttonGetPointOfSale);
            extrasContainer = (ViewGroup) itemView.findViewById(R.id.extrasContainer);
        }

        /**
         * Stores the company first, because setExtrasVisibility, the click listeners and
         * setEditFieldType all read this field. The listeners read it at click time, so a recycled
         * row always acts on its latest company.
         */
        public void loadNewData(Company company){
            this.company = company;
            companyTitle.setText(company.getName());
            companyDescription.setText(company.getDescription());
            if (company.getLogoUrl() != null && !company.getLogoUrl().isEmpty()){
                // The logo value is a relative path joined to the backend base string with a
                // slash; for example, a logo value of logos/7.png is loaded from the base string
                // followed by /logos/7.png.
                String backendUrl = context.getString(R.string.rails_backend);
                String logoUrl = company.getLogoUrl();
                Picasso.with(context).load(backendUrl + "/" + logoUrl).into(companyLogo);
            } else {
                // Cancelling the pending request matters for recycled rows; otherwise a load
                // started for an earlier company could still finish and paint its logo here.
                Picasso.with(context).cancelRequest(companyLogo);
                companyLogo.setImageDrawable(null);
            }
            pointOfSalePrompt.setText(company.getPrompt());
            setExtrasVisibility();
            makeDetailsExpandable();
            // setOnClickListener replaces the previous listener, so rebinding never stacks
            // handlers on the buy button.
            setBuyButtonListener();

            setEditFieldType();
        }

        /**
         * Maps the field type to an input type: digits gives a numeric keyboard, big gives text
         * with capital letters, and chars, null or any other value gives plain text.
         */
        private void setEditFieldType() {
            boolean done = false;
            if (company.getFieldType() != null) {
                if (company.getFieldType().equals("digits")) {
                    editTextPointOfSale.setInputType(InputType.TYPE_CLASS_NUMBER);
                    done = true;
                } else if (company.getFieldType().equals("big")) {
                    editTextPointOfSale.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    done = true;
                } else if (company.getFieldType().equals("chars")){
                    editTextPointOfSale.setInputType(InputType.TYPE_CLASS_TEXT);
                    done = true;
                }
            }

            // Covers null or unrecognised types, and also resets a recycled row whose field was
            // last set to numeric or capitals.
            if (!done){
                editTextPointOfSale.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }

        /**
         * The null branch hides both areas. Otherwise the description area is hidden only when
         * isFieldType reports none, and the extras area is shown only for a non-empty list.
         */
        private void setExtrasVisibility() {
            if (company == null) {
                descriptionContainer.setVisibility(View.GONE);
                extrasContainer.setVisibility(View.GONE);
            }
            else {
                if (company.isFieldType("none"))
                    descriptionContainer.setVisibility(View.GONE);
                else
                    descriptionContainer.setVisibility(View.VISIBLE);

                // For example, a company with two extras gets two buttons, and an empty or null
                // list hides the container.
                if (company.getExtrasList() != null && !company.getExtrasList().isEmpty()){
                    extrasContainer.setVisibility(View.VISIBLE);
                    setExtrasWidgets(company.getExtrasList());
                } else {
                    extrasContainer.setVisibility(View.GONE);
                }
            }
        }

        private void setExtrasWidgets(@NonNull List<CompanyExtras> extrasList) {
            // Clearing first keeps a recycled row from piling up buttons from earlier binds.
            extrasContainer.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            for (final CompanyExtras e : extrasList){
                // Each button gets its own FrameLayout. inflate with a root attaches the layout to
                // that root and returns the wrapper, so findViewById finds the button inside it.
                FrameLayout buttonWrapper = new FrameLayout(context);
                extrasContainer.addView(buttonWrapper);

                View buttonView = layoutInflater.inflate(R.layout.button, buttonWrapper);
                Button button = (Button) buttonView.findViewById(R.id.button);
                // Without a label, the button keeps the text from its layout.
                if (e.getLabel() != null)
                    button.setText(e.getLabel());
                // An extra with no description gets no listener, so tapping its button does
                // nothing; otherwise the description is sent as the point-of-sale number.
                if (company != null && e.getDescription() != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onPointOfSaleSelected(company, e.getDescription());
                        }
                    });
                }
            }
        }

        private void makeDetailsExpandable(){
            companyWrapper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Focus moves to the number field only when the toggle leaves the details
                    // expanded.
                    expandableCompanyDetails.toggle();
                    if (expandableCompanyDetails.isExpanded())
                        editTextPointOfSale.requestFocus();
                }
            });
        }

        private void setBuyButtonListener() {
            buttonGetPointOfSale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (company != null){
                        String pos = editTextPointOfSale.getText().toString();
                        // Empty input shows a fixed toast and does not notify the listener; any
                        // non-empty text, even spaces, is passed on unchanged.
                        if (pos.isEmpty()){
                            Toast.makeText(context, "Musisz wpisać numer miejsca sprzedaży", Toast.LENGTH_LONG).show();
                            return;
                        }
                        listener.onPointOfSaleSelected(company, pos);
                    }
                }
            });
        }
    }


    /**
     * Implemented by the fragment; pos is either the typed number or an extra's description.
     */
    public interface TicketManualBuyRecyclerViewListener {
        void onPointOfSaleSelected(Company company, String pos);
    }
}
