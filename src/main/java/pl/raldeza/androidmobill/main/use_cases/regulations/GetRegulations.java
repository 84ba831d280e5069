/*
 * Loads the list of regulations from the backend and passes it to a listener. Dependencies are
 * injected in the constructor, then execute subscribes to the request from getObservable. The
 * subscriber turns each reply into success, a login request or a failure string. The call runs on
 * MyScheduler's background scheduler and delivers on its main-thread scheduler, and unsubscribe
 * cancels it and clears the listener.
 */
package pl.raldeza.androidmobill.main.use_cases.regulations;

import android.util.Log;

import java.io.IOException;
import java.util.List;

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

public class GetRegulations {

  /**
   * Injected during construction; getObservable creates the endpoint from it, so it must be set
   * first.
   */
  @Inject protected Retrofit retrofit;

  private MyApplication application;
  /**
   * Overwritten on every execute, so unsubscribe cancels only the latest call.
   */
  private Subscription subscription;
  private OnUseCaseInteractionListener mListener;

  public GetRegulations(OnUseCaseInteractionListener listener) {
    application = MyApplication.getApplication();
    // Must precede any execute, since the request is built from the injected retrofit.
    injectDependencies();
    mListener = listener;
  }

  private void injectDependencies() {
    application.getBackendWinixComponent().inject(this);
  }

  public void execute() {
    processRegulations();
  }

  private void processRegulations() {
    final GetRegulations localInstance = this;

    subscription = getObservable(new MyHeaders(application.getBaseContext())).subscribe(listResponseContainerResponse -> {
      // Only HTTP 200 is treated as a readable reply; any other code, such as 503, reports the
      // unknown-error message.
      if (listResponseContainerResponse.code() == 200) {
        ResponseContainer<List<Regulation>> responseContainer = listResponseContainerResponse.body();
        if (responseContainer.isDataCorrect()) {
          // This calls the List overload, which forwards the data to the listener rather than
          // repeating the request.
          localInstance.processRegulations(responseContainer.getData());
        } else {
          // Status 1 asks the listener to log in; any other status reports the container's
          // prepared error message.
          if (responseContainer.getStatus() == 1) {
            if (mListener != null) {
              mListener.onNeedToLogin();
            }
          } else {
            if (mListener != null) {
              mListener.onGetRegulationsFailure(responseContainer.prepareErrorMessage());
            }
          }
        }
      } else {
        if (mListener != null) {
          mListener.onGetRegulationsFailure(
              application.getString(R.string.cannot_connect_unknown_error));
        }
      }
    }, throwable -> {
      Log.e(localInstance.getClass().getName(), String.valueOf(throwable.getMessage()));
      if (mListener != null) {
        // An IOException maps to the cannot-connect-to-server message; anything else maps to the
        // unknown-error message.
        if (throwable instanceof IOException) {
          mListener.onGetRegulationsFailure(application.getString(R.string.cannot_connect_to_server));
        } else {
          mListener.onGetRegulationsFailure(
              application.getString(R.string.cannot_connect_unknown_error));
        }
      }
    });
  }

  public Observable<Response<ResponseContainer<List<Regulation>>>> getObservable(MyHeaders headers) {
    MyRegulationsApiEndpointInterface apiEndpoint =
        retrofit.create(MyRegulationsApiEndpointInterface.class);
    return apiEndpoint.getRegulations(headers.getHeaderMobillVersion(), headers.getContentType(),
        headers.getDevice())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }

  /**
   * The list goes to the listener exactly as the container returned it, with no filtering or
   * copying.
   */
  private void processRegulations(List<Regulation> regulations) {
    if (mListener != null) {
      mListener.onGetRegulationsSuccess(regulations);
    }
  }

  public void unsubscribe() {
    if (subscription != null) subscription.unsubscribe();
    mListener = null;
  }

  public interface OnUseCaseInteractionListener {
    void onGetRegulationsSuccess(List<Regulation> regulations);

    void onGetRegulationsFailure(String error);

    void onNeedToLogin();
  }
}
