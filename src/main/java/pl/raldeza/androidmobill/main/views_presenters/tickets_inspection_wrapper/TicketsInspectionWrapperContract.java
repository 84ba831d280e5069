/*
 * Holds the empty view and presenter interfaces that the wrapper fragment and presenter implement.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import pl.raldeza.androidmobill.BasePresenter;

public class TicketsInspectionWrapperContract {
    interface View {
    }

    interface Presenter extends BasePresenter {

    }
}
