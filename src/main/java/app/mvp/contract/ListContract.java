/*
 * Shared paged-list source: loadPage returns an Observable of one list for a page and a refresh
 * flag.
 */
package app.mvp.contract;

import io.reactivex.Observable;

import java.util.List;

public interface ListContract<T> {
    Observable<List<T>> loadPage(int page, boolean refresh);
}
