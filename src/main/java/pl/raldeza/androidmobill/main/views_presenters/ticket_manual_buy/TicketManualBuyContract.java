/*
 * Pairs empty Presenter and View interfaces for the manual ticket buy screen; Presenter inherits
 * BasePresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import pl.raldeza.androidmobill.BasePresenter;

public class TicketManualBuyContract {
    interface Presenter extends BasePresenter{

    }

    interface View {

    }
}
