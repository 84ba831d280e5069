/*
 * Sends a User's settings to the backend and passes the User returned by the server to a listener.
 * application is set at declaration, before the constructor body runs, so injectDependencies can
 * use it to inject Retrofit. execute turns the user into JSON and sends it with the version,
 * content-type and device headers on MyScheduler's background scheduler, with the reply handled on
 * its main-thread scheduler. Each reply or error leads to one callback, and unsubscribe cancels
 * the latest request.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyLoginApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class UpdateUserSettings {

    private MyApplication application = MyApplication.getApplication();
    private OnUseCaseInteractionListener mListener;
    private Subscription subscription;

    @Inject protected Retrofit retrofit;

    public interface OnUseCaseInteractionListener{
        void onUpdateUserSettingsSuccess(User user);
        void onUpdateUserSettingsFailure(String message);
        void onUpdateUserSettingsThrowable(Throwable t);
        void onNeedToLogin();
    }

    /**
     * Injection runs before the listener is stored, which works because application was already
     * set by its field initializer.
     */
    public UpdateUserSettings(OnUseCaseInteractionListener listener){
        injectDependencies();
        this.mListener = listener;
    }

    private void injectDependencies(){
        application.getBackendWinixComponent().inject(this);
    }

    public void execute(User user){
        processUpdating(user);
    }

    private void processUpdating(User user){
        // Each execute replaces the subscription, and an earlier request keeps running untouched.
        subscription = getObservable(new MyHeaders(application.getBaseContext()), user).subscribe(response -> {
                    // Only code 200 reads the body; other codes report the app's string resource
                    // for an incorrect server answer.
                    if (response.code() == 200) {
                        ResponseContainer<User> container = response.body();
                        // With correct data the listener receives the User from the reply, not the
                        // one passed to execute.
                        if(container.isDataCorrect())
                            mListener.onUpdateUserSettingsSuccess(container.getData());
                        else {
                            // Status 1 asks the caller to log in again, and any other status
                            // forwards the container's prepared error message.
                            if(container.getStatus() == 1)
                                mListener.onNeedToLogin();
                            else
                                mListener.onUpdateUserSettingsFailure(container.prepareErrorMessage());
                        }
                    } else{
                        mListener.onUpdateUserSettingsFailure(application.getString(R.string
                                .response_container_incorrect_server_answer));
                    }

                },

                e -> {
                    // String.valueOf keeps a null exception message from reaching Log.e; the full
                    // throwable still goes to the listener.
                    Log.e("Error", String.valueOf(e.getMessage()));
                    mListener.onUpdateUserSettingsThrowable(e);
                });
    }

    /**
     * The request carries only version, content-type and device headers, followed by the user's
     * JSON body.
     */
    private Observable<Response<ResponseContainer<User>>> getObservable(MyHeaders myHeaders, User user){
        return retrofit.create(MyLoginApiEndpointInterface.class)
                .updateUserSettings(myHeaders.getHeaderMobillVersion(), myHeaders.getContentType(), myHeaders.getDevice(),
                        user.createJsonObject())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * A no-op until execute has created a subscription.
     */
    public void unsubscribe(){
        if (subscription != null)
            subscription.unsubscribe();
    }
}
