/*
 * Holds optional filters for an events listing (page, type id and language id), set through
 * setters and turned into a flat JSON object. Only filters that were set appear in it, and a
 * paging flag is kept next to them for the caller.
 */
package pl.raldeza.androidmobill.global.data.internet.params.events;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.params.Params;

// paginacja
// rodzaj i typ offerty
// lang id
public class ParamsEvents implements Params {
    private Integer page = null;
    private Integer typeId = null;
    private Long langId = null;
    /**
     * hasNextPage is never written into the JSON; it only records paging state through its getter
     * and setter.
     */
    boolean hasNextPage;

    public Integer getPage() {
        return page;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Long getLangId() {
        return langId;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setLangId(Long langId) {
        this.langId = langId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    @Override
    public JsonObject createJsonObject() {
        JsonObject topRoot = new JsonObject();
        // Each null filter is skipped, so a fresh instance yields {}; with page 2 and type 5 set
        // the result is {"page":2,"type-id":5}, and the type key is spelled with a hyphen, unlike
        // lang_id.
        if (page != null) {
            topRoot.addProperty("page",page);
        }
        if (typeId != null) {
            topRoot.addProperty("type-id",typeId);
        }
        if (langId != null) {
            topRoot.addProperty("lang_id",langId);
        }
        return topRoot;
    }
}
