/*
 * Turns a received broadcast Intent into the event's value, or throws DecodeException.
 */
package cn.brivonix.publiclibrary.helper.liveeventbus.ipc.decode;

import android.content.Intent;

/**
 * Reads the value of an event that another process broadcast.
 */
public interface IpcDecoder {
    Object decode(Intent intent) throws DecodeException;
}
