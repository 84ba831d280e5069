/*
 * Pairs the logo view's end-of-logo-time callback with the logo presenter type.
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import pl.raldeza.androidmobill.BasePresenter;

public interface LogoContract {

  interface View{

    void onLogoTimeEnded();

  }


  interface Presenter extends BasePresenter{

  }
}
