package pl.raldeza.androidmobill.main.models.events.type;

import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOfferItemTypeModel;

/**
 * An event category to filter by; a null id stands for all categories. toString gives the name,
 * which list adapters show.
 */
public class Type {

    private final String id;
    private final String name;

    /**
     * Pass a null id for the all-categories entry.
     */
    public Type(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Type(ResponseOfferItemTypeModel item) {
        this(String.valueOf(item.getId()), item.getName());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // List adapters show toString, so it must stay the name.
        return name;
    }
}
