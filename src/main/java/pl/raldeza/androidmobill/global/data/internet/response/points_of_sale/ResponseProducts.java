/*
 * One product with its id, name, description, an opaque product_data string and its list of
 * variants. Field names double as the JSON keys.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ResponseProducts {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private List<ResponseVariant> variants;

    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    @Expose
    private String product_data;

    @Expose
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ResponseVariant> getVariants() {
        return variants;
    }

    public String getProduct_data() {
        return product_data;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ResponseProducts{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", variants=" + variants +
                ", product_data='" + product_data + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
