/*
 * Read-only holder of the options for a sold-ticket query: whether archived tickets are shown,
 * whether local ids are used, and whether the query is limited to one company id.
 */
package pl.raldeza.androidmobill.global.data.internet.params.beacons;

/**
 * Parameters for fetching sold tickets
 */
public class ParamsGetSoldTickets {

    private boolean showArchiveTickets;
    private boolean useLocalIds;
    private boolean onlyForSpecifiedCompany;
    private long companyId;

    /**
     * Unlike the other parameter classes it builds no JSON; callers read the values through the
     * getters.
     */
    public ParamsGetSoldTickets(boolean showArchiveTickets, boolean useLocalIds, boolean onlyForSpecifiedCompany, long companyId) {
        this.showArchiveTickets = showArchiveTickets;
        this.useLocalIds = useLocalIds;
        this.onlyForSpecifiedCompany = onlyForSpecifiedCompany;
        this.companyId = companyId;
    }

    public boolean getShowArchiveTickets() {
        return showArchiveTickets;
    }

    public boolean getUseLocalIds() {
        return useLocalIds;
    }

    public boolean getOnlyForSpecifiedCompany() {
        return onlyForSpecifiedCompany;
    }

    public long getCompanyId() {
        return companyId;
    }

}
