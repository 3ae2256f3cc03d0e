/*
 * Checked exception that carries a server reply's message and its non-success status code, which
 * callers read through code or getCode().
 */
package cn.brivonix.publiclibrary.helper.httputils.base;

/**
 * A server reply with a status other than success.
 */
public class ApiException extends Exception {
    public final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
