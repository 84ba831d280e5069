/*
 * Builds the app's model of a point of sale from a server response. It copies the point's fields,
 * makes the point and company logo URLs absolute by putting a base URL in front, and wraps the
 * company in a Company. It also turns each product into a ProductWithVariants and picks a default
 * product. Alongside the response data it keeps runtime detection state: the creation time, which
 * isOld uses for expiry, a flag saying whether the found callback was already sent, and a list of
 * BeaconWrapper entries that can be searched by major and minor. showSpecialMessageIfNeeded shows
 * the point's optional message in a dialog.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseCompany;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseDefaultProductVariant;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseLinkButtons;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponsePointOfSale;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponsePointOfSaleInfo;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseProducts;
import pl.selritia.androidmobill.beaconmanager.BeaconWrapper;

public class PointOfSale implements Serializable {
    private int id;
    private int identifier;
    private String description;
    private String shortDescription;
    private Company company;
    private Date updateDate;
    private String logoUrl;
    private ArrayList<ProductWithVariants> productsWithVariants;
    private ProductWithVariants defaultProductWithVariants;
    private Boolean showPriceBuy;
    private Integer posTTL;
    private String productsIcon;
    private String variantsIcon;
    private String posName;
    private String tabDetailsTitle;
    private String tabOrdersDoneTitle;
    private String specialMessage;
    private String specialMessageTitle;
    private Boolean searchByDescription;
    private List<ResponseLinkButtons> linkButtonsList;

    /**
     * Runtime state, not from the response. It starts false and changes only through its setter.
     */
    private boolean wasPOSFoundCallbackSent;
    private List<BeaconWrapper> beaconWrapperList;
    /**
     * Instance constant in whole seconds; isOld treats a point as expired once more time than this
     * has passed since construction.
     */
    public final int LIFETIME = 40; // seconds

    /**
     * pointOfSaleInfo, its point of sale, its company and its products list are all dereferenced
     * without checks, so each must be non-null.
     */
    public PointOfSale(String url, ResponsePointOfSaleInfo pointOfSaleInfo) {
        ResponsePointOfSale pos = pointOfSaleInfo.getPoint_of_sale();
        id = pos.getId();
        identifier = pos.getIdentifier();
        description = pos.getDescription();
        shortDescription = pos.getShortDescription();
        showPriceBuy = pos.getShowPriceBuy();
        posName = pos.getPosName();
        searchByDescription = pos.getSearchByDescription();
        posTTL = pos.getPosTTL();
        productsIcon = pos.getProductsIcon();
        variantsIcon = pos.getVariantsIcon();
        tabDetailsTitle = pos.getTabDetailsTitle();
        tabOrdersDoneTitle = pos.getTabOrdersDoneTitle();
        specialMessage = pos.getSpecialMessage();
        specialMessageTitle = pos.getSpecialMessageTitle();
        ResponseCompany cmp = pointOfSaleInfo.getCompany();
        linkButtonsList = pos.getLink_buttons();

        //  Company Logo Url <<<
        logoUrl = null;
        // A logo URL is built only for a non-empty relative path. The base url is joined by plain
        // concatenation with no separator added, so "base/" plus "logo.png" gives "base/logo.png".
        if (pos.getLogo() != null && pos.getLogo().getUrl() != null && !pos.getLogo().getUrl().isEmpty()) {
            logoUrl = url + pos.getLogo().getUrl();
        }
        String companyLogoUrl = null;
        if (cmp.getLogo() != null && cmp.getLogo().getUrl() != null && !cmp.getLogo().getUrl().isEmpty()) {
            companyLogoUrl = url + cmp.getLogo().getUrl();
        }
        //  Company Logo Url >>>

        company = new Company(
                cmp.getId(),
                cmp.getName(),
                cmp.getDescription(),
                companyLogoUrl,
                cmp.getPrompt(),
                cmp.getFieldType(),
                cmp.getExtrasList(),
                cmp.getMerchantId()
        );

        productsWithVariants = new ArrayList<ProductWithVariants>();
        List<ResponseDefaultProductVariant> defaultProductVariantList = pointOfSaleInfo.getDefaultProductVariantList();
        List<ResponseProducts> responseProductsList = pointOfSaleInfo.getProducts();
        defaultProductWithVariants = null;

        //  if defaultProductVariantList list is null then the first product becomes the default one
        ResponseDefaultProductVariant responseDefaultProductVariant = (null != defaultProductVariantList && defaultProductVariantList.size() > 0) ? defaultProductVariantList.get(0) : null;
        boolean first = true;
        for (ResponseProducts responseProducts : responseProductsList) {
            ProductWithVariants productWithVariants = new ProductWithVariants(responseProducts, defaultProductVariantList);
            productsWithVariants.add(productWithVariants);
            // The first product is always taken, and a later product whose id matches replaces it.
            // Example: with products A, B, C and a default entry for B, A is taken first, B
            // replaces it and C leaves B in place. With no match A stays, and with no products the
            // default stays null.
            if (first || ((null != responseDefaultProductVariant) && (null != responseDefaultProductVariant.getProductId()) && (responseDefaultProductVariant.getProductId().equals( productWithVariants.getId()) ) )   ) {
                defaultProductWithVariants = productWithVariants;
            }
            first = false;
        }

        // Start point for isOld; nothing in this class updates it afterwards.
        updateDate = new Date();

        wasPOSFoundCallbackSent = false;
        beaconWrapperList = new LinkedList<BeaconWrapper>();
    }

    //  Getters and setters   <<<
    public int getId() {
        return id;

    }

    public String getDescription() {
        return description;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * -1 is the sentinel for a missing company.
     */
    public long getCompanyId() {
        if (company != null) {
            return company.getId();
        } else {
            return -1;
        }
    }

    public String getMerchantId() {
        if (company != null) {
            return company.getMerchantId();
        } else {
            return null;
        }
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getPosName() {
        return posName;
    }

    public ArrayList<ProductWithVariants> getProductsWithVariants() {
        return productsWithVariants;
    }

    public ProductWithVariants getDefaultProductWithVariants() {
        return defaultProductWithVariants;
    }

    public Boolean getShowPriceBuy() {
        return showPriceBuy;
    }

    public Integer getPosTTL() {
        return posTTL;
    }

    public String getProductsIcon() {
        return productsIcon;
    }

    public List<ResponseLinkButtons> getLinkButtons() {
        return linkButtonsList;
    }

    public String getVariantsIcon() {
        return variantsIcon;
    }

    public String getTabDetailsTitle() {
        return tabDetailsTitle;
    }

    public String getTabOrdersDoneTitle() {
        return tabOrdersDoneTitle;
    }

    public String getSpecialMessage() {
        return specialMessage;
    }

    public String getSpecialMessageTitle() {
        return specialMessageTitle;
    }

    //  Getters and setters   >>>

    //  Tools   <<<
    public boolean canShowPriceBuy() {
        // A missing flag counts as false.
        if (showPriceBuy != null) {
            return showPriceBuy;
        } else {
            return false;
        }
    }

    /**
     * The difference is in milliseconds; integer division drops the remainder. Example: 40,999 ms
     * gives 40, which is not over 40; 41,000 ms gives 41, which is expired. nowDate must not be
     * null.
     */
    public boolean isOld(Date nowDate) {
        long seconds = nowDate.getTime() - updateDate.getTime();
        return seconds / 1000 > LIFETIME;
    }

    public boolean getWasPOSFoundCallbackSent() {
        return wasPOSFoundCallbackSent;
    }

    public void setWasPOSFoundCallbackSent(boolean wasPOSFoundCallbackSent) {
        this.wasPOSFoundCallbackSent = wasPOSFoundCallbackSent;
    }

    public void clearBeaconWrapperList() {
        // Empties the list in place, so a list obtained earlier from getBeaconWrapperList becomes
        // empty as well.
        beaconWrapperList.clear();
    }

    /**
     * No duplicate check; the same major/minor pair can be added more than once.
     */
    public void addBeaconWrapper(BeaconWrapper beaconWrapper) {
        beaconWrapperList.add(beaconWrapper);
    }

    /**
     * Linear scan that needs both major and minor to match.
     */
    public boolean hasBeaconWrapper(int major, int minor) {
        for (BeaconWrapper beaconWrapper : beaconWrapperList) {
            if (beaconWrapper.major == major && beaconWrapper.minor == minor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list; changes made through it change this object.
     */
    public List<BeaconWrapper> getBeaconWrapperList() {
        return beaconWrapperList;
    }

    /**
     * Shows nothing when the message is null or empty. An empty or missing title falls back to a
     * string resource. The dialog can be cancelled, and its single button only closes it. The
     * context has to be one that can host a dialog.
     */
    public void showSpecialMessageIfNeeded(final Context context) {
        if (null != specialMessage && !specialMessage.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String title = specialMessageTitle;
            if (null == title || title.isEmpty()) {
                title = context.getString(R.string.special_message_general_title);
            }
            builder.setMessage(specialMessage)
                    .setTitle(title)
                    .setCancelable(true)
                    .setPositiveButton(context.getString(R.string.special_message_close_button), new DialogInterface.OnClickListener() {
                        // Empty on purpose: closing the dialog is the button's only effect.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //  do nothing
                        }
                    }).create().show();
        }
    }
    //  Tools   >>>


}
