/*
 * Converts one product response into a list of Variant objects and chooses the default variant.
 * The constructor must assign id before findDefaultVariantIdentifier runs, because the lookup
 * matches entries against id. defaultVariant is picked once during construction.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseDefaultProductVariant;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseProducts;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariant;

public class ProductWithVariants implements Serializable {
    private String id;
    private String name;
    private String productData;
    private ArrayList<Variant> variants;
    private String description;
    private Variant defaultVariant;

    public ProductWithVariants(ResponseProducts responseProduct, List<ResponseDefaultProductVariant> defaultProductVariantList) {
        id = responseProduct.getId();
        name = responseProduct.getName();
        productData = responseProduct.getProduct_data();
        description = responseProduct.getDescription();
        // Must come after the id assignment; with a null id no default identifier is found and the
        // first variant is used.
        String defaultVariantIdentifier = findDefaultVariantIdentifier(defaultProductVariantList);
        addAllVariants(responseProduct.getVariants(), defaultVariantIdentifier);
    }

    /**
     * responseVariants must be non-null. The first variant is the default until a variant whose
     * identifier matches replaces it, and with several matches the last one wins. Example:
     * variants with identifiers "a" and "b" and default "b" give the second variant. With an empty
     * list, defaultVariant stays null.
     */
    private void addAllVariants(List<ResponseVariant> responseVariants, String defaultVariantIdentifier) {
        variants = new ArrayList<Variant>();
        boolean first = true;
        for (ResponseVariant responseVariant : responseVariants) {
            Variant variant = new Variant(responseVariant);
            variants.add(variant);
            if ((defaultVariantIdentifier != null && defaultVariantIdentifier.equals(variant.getIdentifier())) || first) {
                defaultVariant = variant;
            }
            first = false;
        }
    }

    /**
     * The first entry with a matching productId wins. Null entries and entries with a null
     * productId are skipped. The result is null when nothing matches or when the matching entry
     * has no variant identifier.
     */
    private String findDefaultVariantIdentifier(List<ResponseDefaultProductVariant> defaultProductVariantList) {
        String result = null;
        if (defaultProductVariantList != null && id != null) {
            for (ResponseDefaultProductVariant defaultProductVariant : defaultProductVariantList) {
                if(defaultProductVariant != null && defaultProductVariant.getProductId() != null) {
                    if(defaultProductVariant.getProductId().equals(id)) {
                        result = defaultProductVariant.getVariantIdentifier();
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductData() {
        return productData;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<Variant> getVariants() {
        return variants;
    }

    public Variant getDefaultVariant() {
        return defaultVariant;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ProductWithVariants{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", productData='" + productData + '\'' +
                ", description='" + description + '\'' +
                ", variants=" + variants +
                ", defaultVariant=" + defaultVariant +
                '}';
    }
}
