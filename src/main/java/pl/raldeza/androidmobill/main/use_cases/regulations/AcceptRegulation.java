/*
 * Sends the user's accept or decline decision for one regulation to the backend and reports the
 * result through a listener. The constructor fills the retrofit field from the application's
 * component. execute then builds headers and subscribes to the request that getObservable returns.
 * The subscriber sorts each reply into a success, a login prompt or a failure message. The request
 * runs on MyScheduler's background scheduler and the callbacks run on its main-thread scheduler,
 * and unsubscribe cancels the pending request and clears the listener.
 */
package pl.raldeza.androidmobill.main.use_cases.regulations;

import android.util.Log;

import java.io.IOException;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyRegulationsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class AcceptRegulation {

  /**
   * Filled during construction by injectDependencies; getObservable dereferences it, so it must be
   * set before any request is built.
   */
  @Inject protected Retrofit retrofit;

  private MyApplication application;
  /**
   * Each execute call overwrites this, so unsubscribe can cancel only the most recent request.
   */
  private Subscription subscription;
  /**
   * Cleared by unsubscribe; each callback checks it for null, so no listener method runs once it
   * is cleared.
   */
  private OnUseCaseInteractionListener mListener;

  public AcceptRegulation(OnUseCaseInteractionListener listener) {
    application = MyApplication.getApplication();
    // Runs before the listener is stored and before any execute call can happen, because
    // getObservable needs the injected retrofit.
    injectDependencies();
    mListener = listener;
  }

  private void injectDependencies() {
    application.getBackendWinixComponent().inject(this);
  }

  public void execute(long billId, long regulationId, boolean accept) {
    processRegulation(billId, regulationId, accept);
  }

  private void processRegulation(long billId, long regulationId, boolean accept) {
    // Captured so the error handler can log under this class's name.
    final AcceptRegulation localInstance = this;

    subscription = getObservable(new MyHeaders(application.getBaseContext()), billId,
        regulationId, accept).subscribe(responseContainerResponse -> {
      // Only HTTP 200 is read as a backend reply; any other code, such as 500 or 401, yields the
      // generic unknown-error message without reading the body.
      if (responseContainerResponse.code() == 200) {
        ResponseContainer<EmptyResponse> responseContainer = responseContainerResponse.body();
        if (responseContainer.isDataCorrect()) {
          if (mListener != null) {
            // The ids and the decision passed to execute are returned to the listener unchanged,
            // so it can tell which request succeeded.
            mListener.onRegulationConfirmationSaveSuccess(billId, regulationId, accept);
          }
        } else {
          // Status 1 on a container that is not marked correct asks the listener to log in instead
          // of showing an error.
          if (responseContainer.getStatus() == 1) {
            if (mListener != null) {
              mListener.onNeedToLogin();
            }
          } else {
            if (mListener != null) {
              mListener.onRegulationConfirmationSaveFailure(
                  responseContainer.prepareErrorMessage());
            }
          }
        }
      } else {
        if (mListener != null) {
          mListener.onRegulationConfirmationSaveFailure(
              application.getString(R.string.cannot_connect_unknown_error));
        }
      }
    }, throwable -> {
      Log.e(localInstance.getClass().getName(), String.valueOf(throwable.getMessage()));
      if (mListener != null) {
        // An IOException maps to the cannot-connect-to-server message; any other throwable gets
        // the unknown-error message.
        if (throwable instanceof IOException) {
          mListener.onRegulationConfirmationSaveFailure(
              application.getString(R.string.cannot_connect_to_server));
        } else {
          mListener.onRegulationConfirmationSaveFailure(
              application.getString(R.string.cannot_connect_unknown_error));
        }
      }
    });
  }

  public Observable<Response<ResponseContainer<EmptyResponse>>> getObservable(MyHeaders headers,
      long billId, long regulationId, boolean accept) {
    MyRegulationsApiEndpointInterface apiEndpoint =
        retrofit.create(MyRegulationsApiEndpointInterface.class);
    // The flag selects the endpoint: true calls acceptRegulation and false calls
    // noAcceptRegulation. Neither request sends billId, which is only returned to the listener on
    // success.
    if (accept) {
      return apiEndpoint.acceptRegulation(headers.getHeaderMobillVersion(),
          headers.getContentType(), headers.getDevice(), regulationId)
          .observeOn(MyScheduler.getMainThreadScheduler())
          .subscribeOn(MyScheduler.getScheduler());
    } else {
      return apiEndpoint.noAcceptRegulation(headers.getHeaderMobillVersion(),
          headers.getContentType(), headers.getDevice(), regulationId)
          .observeOn(MyScheduler.getMainThreadScheduler())
          .subscribeOn(MyScheduler.getScheduler());
    }
  }

  public void unsubscribe() {
    // The null check covers a call made before any execute.
    if (subscription != null) subscription.unsubscribe();
    mListener = null;
  }

  public interface OnUseCaseInteractionListener {
    void onRegulationConfirmationSaveSuccess(long billId, long regulationId, boolean accept);

    void onRegulationConfirmationSaveFailure(String error);

    void onNeedToLogin();
  }
}
