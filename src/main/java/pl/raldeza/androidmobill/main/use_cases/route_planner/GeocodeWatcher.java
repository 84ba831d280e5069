/*
 * Turns address text typed for one watcherId into debounced geocoding requests. createLoop posts
 * run() on a Handler, and run() reposts itself every MIN_TIME_BETWEEN_FETCH ms until shouldStop()
 * is called. When the text from setAddress is older than that delay and long enough, run() starts
 * a numbered GetGeocode request. That request's callbacks reach the Listener only while the
 * watcher is running.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import android.os.Handler;
import android.util.Log;

import java.util.List;

import pl.raldeza.androidmobill.main.models.trip_planner.PlannerPlace;

public class GeocodeWatcher implements Runnable, GetGeocode.OnUseCaseInteractionListener {

    String TAG = "GeocodeWatcher";

    int MIN_ADDRESS_LENGTH = 3;
    long MIN_TIME_BETWEEN_FETCH = 600;

    /**
     * Zero means nothing is pending. run() resets it after starting a request, so unchanged text
     * is not fetched again.
     */
    private long lastChanged = 0;
    Handler handler = null;
    boolean shouldStop = false;

    String address = null;
    int currentRequest = 0;
    String area = null;

    Listener listener = null;

    int watcherId = 0;

    public interface Listener{
        void onGetGeocodeSuccess(int watcherId, List<PlannerPlace> places);
        void onGetGeocodeFailure(String error);
        void onGetGeocodeThrowable(Throwable e);
    }

    public GeocodeWatcher(int watcherId, String area, Listener listener) {
        this.watcherId = watcherId;
        this.area = area;
        this.listener = listener;
    }

    public void createLoop(){

        // new Handler() binds to the calling thread's Looper, so the first call must come from a
        // thread that has one; run() then executes on that thread.
        if (handler == null)
            handler = new Handler();

        handler.post(this);
    }

    public void shouldStop(){
        this.shouldStop = true;
    }

    public void setAddress(String address){
        this.address = address;
        this.lastChanged = System.currentTimeMillis();
    }

    @Override
    public void onGetGeocodeThrowable(Throwable e) {
        if (!shouldStop)
            listener.onGetGeocodeThrowable(e);
    }

    @Override
    public void onGetGeocodeFailure(String message) {
        if (!shouldStop)
            listener.onGetGeocodeFailure(message);
    }

    @Override
    public void onGetGeocodeSuccess(int requestId, List<PlannerPlace> places) {
        if (!shouldStop) {
            // Replies to older requests are dropped: if request 1 is still pending when request 2
            // starts, the reply to 1 fails this check.
            if (requestId == currentRequest && places != null) {
                Log.d(TAG, "coordinates downloaded, places: " + places.size());
                listener.onGetGeocodeSuccess(watcherId, places);
            }
        }
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Example: setAddress at t=1000; the tick at 1400 sees 400 ms and waits, and the tick at
        // 2000 sees 1000 ms and fetches.
        if (lastChanged > 0 && now - lastChanged > MIN_TIME_BETWEEN_FETCH){
            if (address != null && address.length() >= MIN_ADDRESS_LENGTH){
                Log.d(TAG, "downloading new coordinates....");
                currentRequest++;
                new GetGeocode(this).execute(currentRequest, area, address);
                lastChanged = 0;
            }
        }

        if (handler != null && !shouldStop)
            handler.postDelayed(this, MIN_TIME_BETWEEN_FETCH);
        else Log.d(TAG, "finishing");
    }
}
