/*
 * Pairs an empty view interface with a presenter interface that adds nothing to BasePresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import pl.raldeza.androidmobill.BasePresenter;

public class RegulationsWrapperContract {

    interface Presenter extends BasePresenter {

    }

    interface View {

    }
}
