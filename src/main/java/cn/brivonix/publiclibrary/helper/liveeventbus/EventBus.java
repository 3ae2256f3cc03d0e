/*
 * Hands out one Channel per string key; each is created on first request and kept in CHANNELS for
 * the life of the process. Posting bumps the channel's version and sets the value on its LiveData
 * on the main thread. An observer wrapped in Fresh remembers the version at the time it was
 * registered and drops every delivery until that version has grown. This filters out the last
 * value that LiveData replays to a new observer. CONFIG is shared by every channel and, in this
 * code, only switches debug logging.
 */
package cn.brivonix.publiclibrary.helper.liveeventbus;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

import app.image2.AppContext;
import cn.brivonix.publiclibrary.helper.liveeventbus.config.EventBusConfig;

/**
 * App-wide keyed event bus on LiveData. An event reaches the observers that are registered (and,
 * for lifecycle observers, active) when it is posted; a later observer does not get earlier
 * events.
 */
public final class EventBus {
    public static final Map<String, Channel<?>> CHANNELS = new HashMap<>();
    public static final EventBusConfig CONFIG = new EventBusConfig();

    public EventBus() {
    }

    /**
     * A key always yields the same Channel whatever class is passed, so a later caller with
     * another type gets the first channel through an unchecked cast. The method is synchronized so
     * that two first calls for one key cannot create two channels.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Channel<T> get(@NonNull String key, @NonNull Class<T> type) {
        Channel<?> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Channel<T>(key);
            CHANNELS.put(key, channel);
        }
        return (Channel<T>) channel;
    }

    public static Channel<Object> get(@NonNull String key) {
        return get(key, Object.class);
    }

    public static EventBusConfig getConfig() {
        return CONFIG;
    }

    public static final class Channel<T> {
        public final String key;
        public final MutableLiveData<T> data = new MutableLiveData<>();
        public int version;

        Channel(String key) {
            this.key = key;
        }

        public void post(T value) {
            if (CONFIG.isDebug()) {
                Log.d("EventBus", "post " + key + ": " + value);
            }
            // Version and value change together on the main thread, and setValue must run there,
            // so a Fresh created on that thread sees a consistent pair.
            AppContext.runOnMainThread(() -> {
                version++;
                data.setValue(value);
            });
        }

        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            data.observe(owner, new Fresh(observer));
        }

        public void observeForever(@NonNull Observer<T> observer) {
            data.observeForever(new Fresh(observer));
        }

        /** Like observeForever, but also gets the last event posted before it was registered. */
        public void observeStickyForever(@NonNull Observer<T> observer) {
            data.observeForever(observer);
        }

        /** Passes on only the events posted after it was registered. */
        public final class Fresh implements Observer<T> {
            public final Observer<T> observer;
            public final int since;

            Fresh(Observer<T> observer) {
                this.observer = observer;
                this.since = version;
            }

            @Override
            public void onChanged(T value) {
                // Example: an observer registered when version is 3 gets LiveData's replay of the
                // old value at once while version is still 3, so that value is dropped; the next
                // post makes version 4 and is passed on.
                if (version > since) {
                    observer.onChanged(value);
                }
            }
        }
    }
}
