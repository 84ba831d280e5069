/*
 * Shows the details of a single payment in an inflated layout. The constructors that take
 * attributes inflate the layout, bind the child views and apply the text and divider styles from
 * Configuration. setPaymentResult then fills in the values from a PaymentResult. Some fields are
 * shown or hidden depending on the data: the description, the original amount and exchange rate,
 * and the additional info.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StatusHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

public class PaymentDetailsView extends LinearLayout {

    /**
     * Child views bound by id in setUpView; the fields named as titles are labels, dTitle is the
     * main header and the rest hold values.
     */
    TextView dTitle;
    View historyDetailDivider;
    TextView descriptionTitleTv;
    TextView descriptionTv;
    TextView amountTv;
    TextView originalAmountTv;
    TextView exchangeRateTv;
    TextView statusTv;
    TextView dateTv;
    TextView paymentTypeTv;
    TextView transactionNumTv;
    TextView transNumTitlTv;
    TextView additional_info_text;
    TextView exchange_rate_titleTv;
    TextView original_amount_title;
    TextView amount_title;
    TextView statusTitleTv;
    TextView dateTitleTv;
    TextView paymentTypeTitleTv;

    /**
     * Unlike the other two constructors, this one inflates nothing, so every child-view field
     * stays null.
     */
    public PaymentDetailsView(Context context) {
        super(context);
    }

    public PaymentDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PaymentDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which is
     * what lets findViewById in setUpView find them. Styling must come after binding because the
     * style methods read the bound fields.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_payment_details, this, true);
        setUpView();
        setHistoryDetailDialogStyle();
    }

    /**
     * Each id must exist in the inflated layout with the cast widget type; a missing id leaves the
     * field null and the styling step that follows fails on it.
     */
    private void setUpView() {
        dTitle = (TextView) findViewById(R.id.dTitle);
        historyDetailDivider = findViewById(R.id.historyDetailDivider);
        descriptionTitleTv = (TextView) findViewById(R.id.descriptionTitleTv);
        descriptionTv = (TextView) findViewById(R.id.descriptionTv);
        amountTv = (TextView) findViewById(R.id.dAmountTv);
        originalAmountTv = (TextView) findViewById(R.id.original_amountTv);
        exchangeRateTv = (TextView) findViewById(R.id.exchange_rateTv);
        statusTv = (TextView) findViewById(R.id.dStatusTv);
        dateTv = (TextView) findViewById(R.id.dDateTv);
        paymentTypeTv = (TextView) findViewById(R.id.paymentTypeTv);
        transNumTitlTv = (TextView) findViewById(R.id.transNumTitleTv);
        transactionNumTv = (TextView) findViewById(R.id.transNumTv);
        exchange_rate_titleTv = (TextView) findViewById(R.id.exchangeRateTitleTv);
        amount_title = (TextView) findViewById(R.id.amountTitleTv);
        original_amount_title = (TextView) findViewById(R.id.originalAmountTitleTv);
        additional_info_text = (TextView) findViewById(R.id.additional_info_text);
        statusTitleTv = (TextView) findViewById(R.id.statusTitleTv);
        dateTitleTv = (TextView) findViewById(R.id.dateTitleTv);
        paymentTypeTitleTv = (TextView) findViewById(R.id.paymentTypeTitleTv);
    }

    /**
     * Expects a view built through an attribute constructor and a non-null result, since every
     * helper dereferences both.
     */
    public void setPaymentResult(PaymentResult paymentResult) {
        initViewData(paymentResult);
    }

    /**
     * Applies three text styles: the main header style to dTitle, the title style to labels (the
     * additional info text included), and the value style to values. The divider gets the
     * configured colour.
     */
    private void setHistoryDetailDialogStyle() {
        setDetailDividerStyle(historyDetailDivider);
        setMainHeaderTextStyle(dTitle);
        setHeaderTextStyle(descriptionTitleTv);
        setHeaderTextStyle(amount_title);
        setHeaderTextStyle(original_amount_title);
        setHeaderTextStyle(exchange_rate_titleTv);
        setHeaderTextStyle(statusTitleTv);
        setHeaderTextStyle(dateTitleTv);
        setHeaderTextStyle(paymentTypeTitleTv);
        setHeaderTextStyle(transNumTitlTv);
        setHeaderTextStyle(additional_info_text);
        setValueTextStyle(descriptionTv);
        setValueTextStyle(amountTv);
        setValueTextStyle(originalAmountTv);
        setValueTextStyle(exchangeRateTv);
        setValueTextStyle(statusTv);
        setValueTextStyle(dateTv);
        setValueTextStyle(paymentTypeTv);
        setValueTextStyle(transactionNumTv);
    }

    private void setMainHeaderTextStyle(TextView textView) {
        ResourcesHelper.setTextStyle(textView, getContext(), Configuration.getHistoryDetailsHeaderTitleTextStyle());
    }

    private void setHeaderTextStyle(TextView textView) {
        ResourcesHelper.setTextStyle(textView, getContext(), Configuration.getHistoryDetailsTitleTextStyle());
    }

    private void setValueTextStyle(TextView textView) {
        ResourcesHelper.setTextStyle(textView, getContext(), Configuration.getHistoryDetailsValueTextStyle());
    }

    private void setDetailDividerStyle(View detailDividerView) {
        // Resolves the configured divider colour through ResourcesHelper against this view's
        // context before setting it as the background.
        detailDividerView.setBackgroundColor(ResourcesHelper.getColor(getContext(), Configuration.getHistoryDetailDividerColor()));
    }

    /**
     * Date text is the two parts joined by a space, so day-and-month "5 Mar" with year 2020 gives
     * "5 Mar 2020".
     */
    private void initViewData(PaymentResult paymentResult) {
        setPaymentDescription(paymentResult);
        setAmount(paymentResult);
        isExchanged(paymentResult, originalAmountTv, exchangeRateTv, exchange_rate_titleTv, original_amount_title);
        setTransactionNum(paymentResult);
        setAdditionalInfo(paymentResult);
        setStatus(paymentResult);
        paymentTypeTv.setText(paymentResult.getType_i18n());
        dateTv.setText(paymentResult.getDayAndMonth() + " " + paymentResult.getYear());
    }

    private void setStatus(PaymentResult paymentResult) {
        // The colour comes from the state type derived from the raw status, while the text shown
        // is the localized status string.
        StatusHelper.initStatusColor(PaymentResult.getStateType(paymentResult.getStatus()), statusTv);
        statusTv.setText(paymentResult.getStatus_i18n());
    }

    private void setAmount(PaymentResult paymentResult) {
        amountTv.setText(paymentResult.getMoney());
        // This runs after the value style was applied at construction, so this call decides the
        // typeface the amount ends up with.
        amountTv.setTypeface(Typeface.DEFAULT_BOLD);

    }

    private void setPaymentDescription(PaymentResult paymentResult) {
        // A null or empty description hides both the label and the value. A non-empty one only
        // sets the text and keeps the layout's visibility.
        if (paymentResult.getDescription() == null || paymentResult.getDescription().equalsIgnoreCase("")) {
            ViewHelper.setVisible(descriptionTv, false);
            ViewHelper.setVisible(descriptionTitleTv, false);
        } else {
            descriptionTv.setText(paymentResult.getDescription());
        }
    }

    private void setAdditionalInfo(PaymentResult paymentResult) {
        // Plain additional text takes precedence; the HTML variant is used only when the plain
        // text is null or empty.
        if (paymentResult.getAdditional_info_text() == null || paymentResult.getAdditional_info_text().isEmpty()) {
            setAdditionalInfoTextHtml(paymentResult);
        } else {
            setAdditionalText(paymentResult);
        }
    }

    private void setAdditionalText(PaymentResult paymentResult) {
        this.additional_info_text.setText(paymentResult.getAdditional_info_text());
        ViewHelper.setVisible(additional_info_text, true);
    }

    private void setAdditionalInfoTextHtml(PaymentResult paymentResult) {
        // The HTML string is passed to setText unchanged. If both variants are empty, the view
        // keeps the visibility the layout gives it.
        if (paymentResult.getAdditional_info_html() != null && !paymentResult.getAdditional_info_html().equalsIgnoreCase("")) {
            additional_info_text.setText(paymentResult.getAdditional_info_html());
            ViewHelper.setVisible(additional_info_text, true);
        }
    }

    private void setTransactionNum(PaymentResult paymentResult) {
        // With a null or empty number, the field keeps whatever text the layout defines.
        if (paymentResult.getNumber() != null && !paymentResult.getNumber().equals("")) {
            transactionNumTv.setText(paymentResult.getNumber());
        }
    }

    /**
     * The parameters shadow the fields of the same meaning, and initViewData passes those very
     * fields. Only an exchanged payment fills the original amount (in bold) and the rate and then
     * makes all four views visible; otherwise they keep the layout's visibility.
     */
    private void isExchanged(PaymentResult paymentResult,
                                    TextView originalAmountTv,
                                    TextView exchange_rateTv,
                                    TextView exchange_rate_titleTv, TextView original_amount_title) {

        if (paymentResult.getIs_exchanged()) {
            originalAmountTv.setText(paymentResult.getOriginal_money());
            originalAmountTv.setTypeface(Typeface.DEFAULT_BOLD);
            exchange_rateTv.setText(paymentResult.getExchange());
            setExchangeAmountTextVisibility(originalAmountTv, exchange_rateTv, exchange_rate_titleTv, original_amount_title);
        }
    }

    private void setExchangeAmountTextVisibility(TextView originalAmountTv, TextView exchange_rateTv, TextView exchange_rate_titleTv, TextView original_amount_title) {
        ViewHelper.setVisible(originalAmountTv, true);
        ViewHelper.setVisible(exchange_rateTv, true);
        ViewHelper.setVisible(exchange_rate_titleTv, true);
        ViewHelper.setVisible(original_amount_title, true);
    }
}
