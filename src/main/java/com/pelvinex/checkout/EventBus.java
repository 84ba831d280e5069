/*
 * Process-wide registry that maps string keys to lists of callbacks and, when a key is notified,
 * calls each callback registered under that key with the data. All callers share the static map.
 */
package com.pelvinex.checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EventBus {
    private static Map<String, List<Callback>> listenersByKey = new HashMap<>();

    /**
     * Creates the list on first use; a listener that is registered twice is stored twice and
     * called twice.
     */
    public static void register(String key, Callback listener) {
        List<Callback> listeners = listenersByKey.get(key);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenersByKey.put(key, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Removes only the first equal entry, and the emptied list stays in the map.
     */
    public static void unregister(String key, Callback listener) {
        List<Callback> listeners = listenersByKey.get(key);
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    public static <T> void notifyListeners(String key, T data) {
        List<Callback> listeners = listenersByKey.get(key);
        if (listeners == null) {
            return;
        }
        // Calls listeners in registration order on the caller's thread.
        for (Callback listener : listeners) {
            listener.onEvent(data);
        }
    }
}
