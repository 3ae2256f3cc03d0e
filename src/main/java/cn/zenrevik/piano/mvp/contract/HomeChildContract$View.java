/*
 * Generic base shared by the home child list views; it fixes nothing but the row type and adds no
 * members.
 */
package cn.zenrevik.piano.mvp.contract;

public interface HomeChildContract$View<T> extends BaseRecycleContract$View<T> {
}
