/*
 * Checked exception that carries only a message, for a successful reply that had no data.
 */
package cn.brivonix.publiclibrary.helper.httputils.base;

/**
 * A successful reply that carried no data.
 */
public class NullException extends Exception {
    public NullException(String message) {
        super(message);
    }
}
