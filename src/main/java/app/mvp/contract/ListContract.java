package app.mvp.contract;

import e.a.h_2;

import java.util.List;

public interface ListContract<T> {
    h_2<List<T>> loadPage(int page, boolean refresh);
}
