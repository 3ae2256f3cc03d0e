/*
 * Checked exception that IpcDecoder.decode throws when a received broadcast cannot be read.
 */
package cn.brivonix.publiclibrary.helper.liveeventbus.ipc.decode;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
