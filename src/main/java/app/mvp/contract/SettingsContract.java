/*
 * Empty interface without methods; implementing it adds no obligations.
 */
package app.mvp.contract;

public interface SettingsContract {
}
