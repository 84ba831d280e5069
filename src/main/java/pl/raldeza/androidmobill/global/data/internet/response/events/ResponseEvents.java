/*
 * One page of a paginated event listing. next and previous hold whatever the server sends for the
 * neighbouring pages, has_next and has_previous are separate flags, and events holds this page's
 * items.
 */
package pl.raldeza.androidmobill.global.data.internet.response.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseEvents {

    /**
     * Kept apart from hasNext; the code never derives one from the other.
     */
    @Expose
    @SerializedName("next")
    private String next;

    @Expose
    @SerializedName("page")
    private int page;

    @Expose
    @SerializedName("has_previous")
    private boolean hasPrevious;

    @Expose
    @SerializedName("has_next")
    private boolean hasNext;

    @Expose
    @SerializedName("previous")
    private String previous;

    @Expose
    @SerializedName("page_size")
    private int pageSize;

    @Expose
    @SerializedName("list_size")
    private int listSize;

    @Expose
    @SerializedName("events")
    private List<ResponseEventItem> events;

    public int getListSize() {
        return listSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    /**
     * Reads the server's has_next flag directly instead of checking whether next is null, so the
     * two can disagree if the server is inconsistent.
     */
    public boolean hasNext() {
        return hasNext;
    }

    public boolean hasPrevious() {
        return hasPrevious;
    }

    /**
     * Returns the events list itself, which is null if the key was absent.
     */
    public List<ResponseEventItem> getItems() {
        return events;
    }

    @Override
    public String toString() {
        // Leaves out page, hasNext and hasPrevious.
        return "ResponseEvents{" +
                "next='" + next + '\'' +
                ", previous='" + previous + '\'' +
                ", pageSize=" + pageSize +
                ", listSize=" + listSize +
                ", events=" + events +
                '}';
    }
}
