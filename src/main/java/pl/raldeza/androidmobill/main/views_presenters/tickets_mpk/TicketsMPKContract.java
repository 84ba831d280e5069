/*
 * Pairs the presenter and view interfaces of the tickets screen; neither adds methods.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import pl.raldeza.androidmobill.BasePresenter;

public class TicketsMPKContract {

    interface Presenter extends BasePresenter{

    }

    interface View{

    }
}
