/*
 * Pairs an empty view contract with a presenter contract that only inherits BasePresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import pl.raldeza.androidmobill.BasePresenter;

public class RegulationsContract {

    interface View {

    }


    interface Presenter extends BasePresenter {


    }

}
