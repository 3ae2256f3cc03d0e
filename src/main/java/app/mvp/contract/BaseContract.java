/*
 * Empty marker interface with no members for implementers to provide.
 */
package app.mvp.contract;

public interface BaseContract {
}
