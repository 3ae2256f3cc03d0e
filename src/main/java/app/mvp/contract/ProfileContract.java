/*
 * Empty interface that declares no methods for implementers.
 */
package app.mvp.contract;

public interface ProfileContract {
}
