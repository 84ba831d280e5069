/*
 * Defines both sides of registration: the presenter receives a filled User, and the view hears of
 * success or of failure.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import pl.raldeza.androidmobill.BasePresenter;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;

public interface RegisterContract {

  public interface Presenter extends BasePresenter{

    void register(pl.raldeza.androidmobill.global.model.users.User user);
  }

  public interface View{

    void register();

    void onRegistered(ResponseLogin body, String noConnectionErrorMsg);

    /**
     * In RegisterFragment, the boolean chooses an alert dialog over a toast.
     */
    void onRegisterFailed(String noConnectionErrorMsg, boolean b);
  }
}
