/*
 * Fetches a single regulation by id from the backend and hands it to a listener. The constructor
 * fills the retrofit field through the application's component. execute subscribes to the request
 * that getObservable builds, and the subscriber routes each reply to success, a login prompt or a
 * failure message. Work runs on MyScheduler's background scheduler and results arrive on its
 * main-thread scheduler, and unsubscribe cancels the pending call and clears the listener.
 */
package pl.raldeza.androidmobill.main.use_cases.regulations;

import android.util.Log;

import java.io.IOException;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyRegulationsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.main.models.regulations.Regulation;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetRegulation {

  /**
   * Set in the constructor by injectDependencies; getObservable needs it non-null.
   */
  @Inject protected Retrofit retrofit;

  private MyApplication application;
  /**
   * Replaced on each execute, so only the latest request can be cancelled through unsubscribe.
   */
  private Subscription subscription;
  private OnUseCaseInteractionListener mListener;

  public GetRegulation(OnUseCaseInteractionListener listener) {
    application = MyApplication.getApplication();
    // Injection happens before execute can be called, because getObservable reads retrofit.
    injectDependencies();
    mListener = listener;
  }

  private void injectDependencies() {
    application.getBackendWinixComponent().inject(this);
  }

  public void execute(long regulationId) {
    processRegulation(regulationId);
  }

  private void processRegulation(long regulationId) {
    final GetRegulation localInstance = this;

    subscription = getObservable(new MyHeaders(application.getBaseContext()), regulationId).subscribe(responseContainerResponse -> {
      // Any HTTP code other than 200, for example 404, gives the unknown-error message without
      // reading the body.
      if (responseContainerResponse.code() == 200) {
        ResponseContainer<Regulation> responseContainer = responseContainerResponse.body();
        if (responseContainer.isDataCorrect()) {
          // This calls the Regulation overload, not the long one, so it passes the data on instead
          // of starting another request.
          localInstance.processRegulation(responseContainer.getData());
        } else {
          // Status 1 means the listener should prompt for login; any other status uses the
          // container's own error message.
          if (responseContainer.getStatus() == 1) {
            if (mListener != null) {
              mListener.onNeedToLogin();
            }
          } else {
            if (mListener != null) {
              mListener.onGetRegulationFailure(responseContainer.prepareErrorMessage());
            }
          }
        }
      } else {
        if (mListener != null) {
          mListener.onGetRegulationFailure(
              application.getString(R.string.cannot_connect_unknown_error));
        }
      }
    }, throwable -> {
      Log.e(localInstance.getClass().getName(), String.valueOf(throwable.getMessage()));
      if (mListener != null) {
        // A network-level IOException gets the cannot-connect message; every other throwable gets
        // the unknown-error text.
        if (throwable instanceof IOException) {
          mListener.onGetRegulationFailure(application.getString(R.string.cannot_connect_to_server));
        } else {
          mListener.onGetRegulationFailure(
              application.getString(R.string.cannot_connect_unknown_error));
        }
      }
    });
  }

  public Observable<Response<ResponseContainer<Regulation>>> getObservable(MyHeaders headers,
      long regulationId) {
    MyRegulationsApiEndpointInterface apiEndpoint =
        retrofit.create(MyRegulationsApiEndpointInterface.class);
    return apiEndpoint.getRegulation(headers.getHeaderMobillVersion(), headers.getContentType(),
        headers.getDevice(), regulationId)
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }

  /**
   * Every listener call is guarded by a null check, because unsubscribe may already have cleared
   * the listener.
   */
  private void processRegulation(Regulation regulation) {
    if (mListener != null) {
      mListener.onGetRegulationSuccess(regulation);
    }
  }

  public void unsubscribe() {
    if (subscription != null) subscription.unsubscribe();
    mListener = null;
  }

  public interface OnUseCaseInteractionListener {
    void onGetRegulationSuccess(Regulation regulation);

    void onGetRegulationFailure(String error);

    void onNeedToLogin();
  }
}
