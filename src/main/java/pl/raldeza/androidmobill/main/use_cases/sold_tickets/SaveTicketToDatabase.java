/*
 * Stores a single ticket built from a beacon order response in the local database. The constructor
 * injects DatabaseManager through the net-login-and-database component. execute converts the order
 * with ResponseSoldTicket.from and adds it with the flag false, the same flag
 * GetSoldTicketsAndSaveToDatabase uses when it saves tickets outside archive mode.
 */
package pl.raldeza.androidmobill.main.use_cases.sold_tickets;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.response.beacon_order.ResponseBeaconOrder;
import pl.raldeza.androidmobill.global.data.internet.response.sold_tickets.ResponseSoldTicket;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

public class SaveTicketToDatabase {

    @Inject
    protected DatabaseManager databaseManager;

    private MyApplication application = MyApplication.getApplication();

    public SaveTicketToDatabase(){
        injectDependencies();
    }

    private void injectDependencies() {
        application.getNetLoginAndDatabaseComponent().inject(this);
    }

    public void execute(ResponseBeaconOrder responseBeaconOrder){
        saveToDatabase(responseBeaconOrder);
    }

    private void saveToDatabase(ResponseBeaconOrder responseBeaconOrder) {
        ResponseSoldTicket ticket = new ResponseSoldTicket();
        ticket.from(responseBeaconOrder);
        // Runs synchronously on the caller's thread, since no scheduler is involved here.
        databaseManager.addTicket(ticket, false);
    }
}
