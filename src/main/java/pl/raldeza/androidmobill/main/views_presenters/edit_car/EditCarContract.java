/*
 * Pairs the edit-car view and presenter types; neither adds members beyond BasePresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import pl.raldeza.androidmobill.BasePresenter;

public class EditCarContract {

    interface View {
    }

    interface Presenter extends BasePresenter {

    }

}
