/*
 * A component with a single onCreate hook, run once the application has started.
 */
package cn.brivonix.publiclibrary.component;

/**
 * A part of the app that is started once the application has started.
 */
public interface AppComponent {
    void onCreate();
}
