/*
 * Groups the tickets inspection view and presenter interfaces; Presenter adds nothing beyond
 * BasePresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import pl.raldeza.androidmobill.BasePresenter;

public class TicketsInspectionContract {


    interface View {


    }

    interface Presenter extends BasePresenter {
    }

}
