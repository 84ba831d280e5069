/*
 * Renders a payment result: status, description and a bold amount, an additional information block
 * from plain text or HTML, an exchange block shown only for exchanged payments, and extra sections
 * filled into a container layout. Every constructor inflates the layout and looks up the child
 * views. After that, setPaymentResultView binds one PaymentResult through setPaymentDetailsData.
 * Each bind sets the visibility of the additional info and exchange views in both branches, so
 * binding a second result resets what the first one showed.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.AdditionalInfoAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.RelatedOperationAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.AdditionalInfoInflater;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.RelatedOperationInflater;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.utils.PaymentResultSectionHelper;

public class PaymentDetailsResultView extends LinearLayout{

    LinearLayout mLinearLayout;

    TextView paymentTitleTv;
    TextView paymentTv;

    TextView generaTransactionStatus;

    TextView amountTitleTv;
    TextView amountTv;

    TextView originalAmountTitleTv;
    TextView originalAmountTv;

    TextView exchangeRateTitleTv;
    TextView exchangeRateTv;

    TextView additionalInfoText;

    /**
     * Inflates the layout like the attribute constructors, without attributes.
     */
    public PaymentDetailsResultView(Context context) {
        super(context);
        initViews(context,null);
    }

    public PaymentDetailsResultView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context,attrs);
    }

    public PaymentDetailsResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context,attrs);
    }

    /**
     * attrs is accepted but not read; the layout is attached to this view so the lookups in
     * setUpView find its children.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_payment_details_view, this, true);

        setUpView();
    }

    private void setUpView(){
        // Container handed to PaymentResultSectionHelper for the extra sections.
        mLinearLayout = (LinearLayout) findViewById(R.id.paymentDetailContainerLl);
        paymentTitleTv = (TextView) findViewById(R.id.pd_paymentTitleTv);
        paymentTv = (TextView) findViewById(R.id.pd_paymentTv);

        generaTransactionStatus = (TextView) findViewById(R.id.pd_general_transaction_status);

        amountTitleTv = (TextView) findViewById(R.id.pd_amountTitleTv);
        amountTv = (TextView) findViewById(R.id.pd_amountTv);

        originalAmountTitleTv = (TextView) findViewById(R.id.pd_originalAmountTitleTv);
        originalAmountTv = (TextView) findViewById(R.id.pd_originalAmountTv);

        exchangeRateTitleTv = (TextView) findViewById(R.id.pd_exchangeRateTitleTv);
        exchangeRateTv = (TextView) findViewById(R.id.pd_exchangeRateTv);

        additionalInfoText = (TextView) findViewById(R.id.pd_additional_info_text);

    }

    public void setPaymentResultView(PaymentResult data){
        initDataViews(data);
    }

    private void initDataViews(PaymentResult data){
        setPaymentDetailsData(data);
    }

    /**
     * Runs in this order: fixed fields, then the additional info and exchange block, then the
     * sections added to the container.
     */
    private void setPaymentDetailsData(PaymentResult data){
        setPaymentDetailsInfo(data);
        setAdditionalInfo(data);
        setAdditionalSections(data, mLinearLayout);
    }

    private void setAdditionalSections(PaymentResult data, LinearLayout mLinearLayout) {
        // New adapters and inflaters are built on every bind, each tied to this view's context;
        // PaymentResultSectionHelper decides which parts of the result reach the container.
        RelatedOperationAdapter relatedOperationAdapter = new RelatedOperationAdapter(new RelatedOperationInflater(getContext()),getContext());
        AdditionalInfoAdapter additionalAdapter = new AdditionalInfoAdapter(new AdditionalInfoInflater(getContext()),getContext());
        PaymentResultSectionHelper.populateSections(data, mLinearLayout, relatedOperationAdapter, additionalAdapter);
    }

    private void setPaymentDetailsInfo(PaymentResult data){
        // Only the value views are written here; the payment and amount title views keep the text
        // they have from the layout.
        generaTransactionStatus.setText(data.getStatus_i18n());
        paymentTv.setText(data.getDescription());
        amountTv.setText(data.getMoney());
        amountTv.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void setAdditionalInfo(PaymentResult data){
        // Plain text wins over HTML when both are non-empty. If neither is present, the view is
        // cleared and hidden.
        if(data.getAdditional_info_text()!=null && !data.getAdditional_info_text().isEmpty()){
            initAdditionalInfoText(data);
        } else if(data.getAdditional_info_html()!=null && !data.getAdditional_info_html().isEmpty()){
            initAdditionalHtmlInfoText(data);
        } else {
            additionalInfoText.setText("");
            additionalInfoText.setVisibility(GONE);
        }
        // Runs after whichever additional info branch was taken, so the exchange block is
        // refreshed on every bind.
        isExchanged(data);
    }

    private void initAdditionalHtmlInfoText(PaymentResult data){
        // The HTML string is parsed, so markup is rendered as formatted text.
        additionalInfoText.setText(Html.fromHtml(data.getAdditional_info_html()));
        additionalInfoText.setVisibility(VISIBLE);
    }

    private void initAdditionalInfoText(PaymentResult data) {
        additionalInfoText.setText(data.getAdditional_info_text());
        additionalInfoText.setVisibility(VISIBLE);
    }

    private void isExchanged(PaymentResult data){
        // When true, the original amount (bold) and the rate are set and all four exchange views
        // shown, with titles from string resources. When false, the four are hidden but keep their
        // previous text, which is not cleared.
        if(data.getIs_exchanged()){
            originalAmountTv.setText(data.getOriginal_money());
            originalAmountTv.setTypeface(Typeface.DEFAULT_BOLD);
            exchangeRateTv.setText(data.getExchange());
            exchangeRateTitleTv.setText(R.string.dpsdk_details_dialog_exchange_rate);
            exchangeRateTitleTv.setVisibility(VISIBLE);
            originalAmountTitleTv.setText(R.string.dpsdk_details_dialog_original_amount);
            originalAmountTitleTv.setVisibility(VISIBLE);
            originalAmountTv.setVisibility(VISIBLE);
            exchangeRateTv.setVisibility(VISIBLE);
        } else {
            originalAmountTv.setVisibility(GONE);
            exchangeRateTv.setVisibility(GONE);
            originalAmountTitleTv.setVisibility(GONE);
            exchangeRateTitleTv.setVisibility(GONE);
        }
    }

    public TextView getGeneraTransactionStatus() {
        return generaTransactionStatus;
    }

    public TextView getAmountTitleTv() {
        return amountTitleTv;
    }

    /**
     * Replaces only the field reference; the inflated title view stays in the layout.
     */
    public void setAmountTitleTv(TextView amountTitleTv) {
        this.amountTitleTv = amountTitleTv;
    }

    public TextView getAmountTv() {
        return amountTv;
    }

    /**
     * Replaces the reference that setPaymentDetailsInfo writes the amount and bold style to, so a
     * later bind updates the given view instead of the inflated one.
     */
    public void setAmountTv(TextView amountTv) {
        this.amountTv = amountTv;
    }
}
