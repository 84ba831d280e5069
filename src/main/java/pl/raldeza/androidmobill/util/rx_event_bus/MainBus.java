package pl.raldeza.androidmobill.util.rx_event_bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: the broadcast receivers post connection state events, screens subscribe to
 * them. Subscribers get only the events posted after they subscribed.
 */
public class MainBus {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final MainBus INSTANCE = new MainBus();

    /**
     * Receivers and other threads may call send at the same time. The SerializedSubject orders
     * those calls, which a bare PublishSubject requires.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static MainBus getInstance() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> getBusObservable() {
        return bus;
    }
}
