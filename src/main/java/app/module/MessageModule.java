/*
 * Module that also accepts push messages as raw strings.
 */
package app.module;

public interface MessageModule extends Module {

    void onPushMessage(String message);

}
