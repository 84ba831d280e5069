/*
 * Downloads sold tickets, brings the local database in line with them, and then reports through
 * its own listener. Retrofit and DatabaseManager are injected through the application's
 * net-login-and-database component. Each execute creates a new GetSoldTickets whose success
 * callback saves the tickets before signalling success, and every other callback is forwarded
 * unchanged. When the params ask for local ids, the user's stored ticket ids are loaded first so
 * the by-id request is used; otherwise null selects the request without ids.
 */
package pl.raldeza.androidmobill.main.use_cases.sold_tickets;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsGetSoldTickets;
import pl.raldeza.androidmobill.global.data.internet.response.sold_tickets.ResponseSoldTicket;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

import retrofit2.Retrofit;

import rx.Subscription;

public class GetSoldTicketsAndSaveToDatabase {

    @Inject
    protected Retrofit retrofit;

    @Inject protected DatabaseManager databaseManager;

    private MyApplication application = MyApplication.getApplication();
    private Subscription subscription;
    /**
     * Replaced on each execute, so only the latest inner request can be cancelled by unsubscribe.
     */
    private GetSoldTickets getSoldTickets;
    private OnUseCaseInteractionListener mListener;

    public interface OnUseCaseInteractionListener {
        void onSaveSoldTicketsSuccess();
        void onNeedToLogin();
        void onGetSoldTicketsFailure(String error);
        void onGetSoldTicketsThrowable(Throwable t);
    }

    public GetSoldTicketsAndSaveToDatabase(OnUseCaseInteractionListener listener){
        injectDependencies();
        this.mListener = listener;
    }

    private void injectDependencies() {
        application.getNetLoginAndDatabaseComponent().inject(this);
    }

    public void execute(ParamsGetSoldTickets paramsGetSoldTickets){
        processSoldTickets(paramsGetSoldTickets);
    }

    private void processSoldTickets(ParamsGetSoldTickets paramsGetSoldTickets) {
        // Saving runs before onSaveSoldTicketsSuccess, so the database already holds the new
        // tickets when the caller is told of success.
        getSoldTickets = new GetSoldTickets(
                new GetSoldTickets.OnUseCaseInteractionListener() {
                    @Override
                    public void onGetSoldTicketsSuccess(List<ResponseSoldTicket> soldTickets) {
                        saveToDatabase(paramsGetSoldTickets, soldTickets);
                        mListener.onSaveSoldTicketsSuccess();
                    }

                    @Override
                    public void onNeedToLogin() {
                        mListener.onNeedToLogin();
                    }

                    @Override
                    public void onGetSoldTicketsFailure(String error) {
                        mListener.onGetSoldTicketsFailure(error);
                    }

                    @Override
                    public void onGetSoldTicketsThrowable(Throwable t) {
                        mListener.onGetSoldTicketsThrowable(t);
                    }
                }
        );
        // Null here makes GetSoldTickets call the endpoint without ids; a loaded list, even an
        // empty one, makes it post those ids.
        List<Long> boughtTicketIds = null;
        if (paramsGetSoldTickets.getUseLocalIds() && databaseManager != null) {
            // bilety uzytkownika
            boughtTicketIds = databaseManager.loadBoughtTicketsIds(User.loadIdFromPreferences(),
                    paramsGetSoldTickets.getShowArchiveTickets(),
                    paramsGetSoldTickets.getOnlyForSpecifiedCompany(),
                    paramsGetSoldTickets.getCompanyId());
        }
        getSoldTickets.execute(paramsGetSoldTickets, boughtTicketIds);
    }

    private void saveToDatabase(ParamsGetSoldTickets paramsGetSoldTickets, List<ResponseSoldTicket> soldTickets) {
        // In archive mode every row stored with the true flag is deleted and the downloaded list
        // is added with that flag. Otherwise the stored ids are loaded with the archive flag
        // false, ids missing from the reply are deleted, and the reply is inserted or updated by
        // backend id.
        if (paramsGetSoldTickets.getShowArchiveTickets()) {
            databaseManager.deleteAllTickets(true);
            databaseManager.addTickets(soldTickets, true);
        } else {
            List<Long> boughtTicketIds = databaseManager.loadBoughtTicketsIds(User.loadIdFromPreferences(),
                    false,
                    paramsGetSoldTickets.getOnlyForSpecifiedCompany(),
                    paramsGetSoldTickets.getCompanyId());
            List<Long> deleteFromDb = findIdsToRemove(boughtTicketIds, soldTickets);
            databaseManager.deleteTicketsByBackendId(deleteFromDb);
            databaseManager.updateOrInsertTicketsByBackendId(soldTickets, false);
        }
    }

    /**
     * Returns each stored id that matches no ticket's backend id. For stored ids [1, 2, 3] and a
     * reply with ids 2 and 3, the result is [1]. A null stored id never matches, so it is added to
     * the result. The nested loop costs stored count times reply count comparisons.
     */
    private List<Long> findIdsToRemove(List<Long> boughtTicketIds, List<ResponseSoldTicket> soldTickets) {
        List<Long> toRemove = new ArrayList<>();
        for (Long id: boughtTicketIds) {
            boolean remove = true;
            for (ResponseSoldTicket ticket: soldTickets) {
                if (id != null && id.equals(ticket.getBackendId())) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                toRemove.add(id);
            }
        }
        return toRemove;
    }

    /**
     * subscription is never assigned in this class; the inner GetSoldTickets request is cancelled.
     */
    public void unsubscribe() {
        if(subscription != null) subscription.unsubscribe();
        if(getSoldTickets != null) getSoldTickets.unsubscribe();
    }
}
