/*
 * Pairs an empty view interface with a presenter interface that only inherits BasePresenter's
 * members.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import pl.raldeza.androidmobill.BasePresenter;

public class TicketsMPKBuyTicketContract {
    interface View {

    }

    interface Presenter extends BasePresenter {

    }
}
