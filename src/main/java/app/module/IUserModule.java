package app.module;

/**
 * The user module as the request layer sees it.
 */
public interface IUserModule {
    /** The server refused the session: log out and return to login. */
    void handleLoginError();
}
