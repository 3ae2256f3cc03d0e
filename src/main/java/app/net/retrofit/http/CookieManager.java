package app.net.retrofit.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies each host sets, in memory, and sends them back to it.
 */
public class CookieManager implements CookieJar {
    public final Map<String, List<Cookie>> store = new HashMap<>();

    public static CookieManager create() {
        return new CookieManager();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        List<Cookie> old = store.get(url.host());
        if (old != null) {
            for (Cookie cookie : old) {
                boolean replaced = false;
                for (Cookie fresh : cookies) {
                    replaced |= fresh.name().equals(cookie.name());
                }
                if (!replaced) {
                    kept.add(cookie);
                }
            }
        }
        kept.addAll(cookies);
        store.put(url.host(), kept);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> cookies = store.get(url.host());
        if (cookies != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : cookies) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
