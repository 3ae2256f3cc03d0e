/*
 * Converts between ints and the 16-byte big-endian header of the USB packet format. readInt and
 * toBytes are inverses. parseHeader reads four ints with readInt into a PacketHeader. concat joins
 * arrays, for example four toBytes results into one header.
 */
package app.usb.accessory;

import app.usb.accessory.protocol.PacketHeader;

public class ByteUtils {
    //合并数组
    static public byte[] concat(byte[]... arr) {
        int len = 0;
        for (byte[] buff : arr) {
            len += buff.length;
        }
        int start = 0;
        byte[] result = new byte[len];
        for (byte[] buff : arr) {
            System.arraycopy(buff, 0, result, start, buff.length);
            start += buff.length;
        }
        return result;
    }

    /**
     * Fields sit at offsets 0, 4, 8 and 12, so data must hold at least 16 bytes or readInt throws
     * ArrayIndexOutOfBoundsException.
     */
    static public PacketHeader parseHeader(byte[] data) {
        PacketHeader h = new PacketHeader();
        h.flags = readInt(data, 0);
        h.command = readInt(data, 4);
        h.timestamp = readInt(data, 8);
        h.length = readInt(data, 12);
        return h;
    }

    // big-endian 4-byte int starting at start
    static public int readInt(byte[] data, int start) {
        int r = 0;
        for (int i = start; i < start + 4; i++) {
            // n is the byte's shift slot counted from the end. With start 0, i=0 gives n=3, a
            // 24-bit shift, and i=3 gives n=0. So bytes 01 00 00 02 read as 0x01000002.
            int n = start + 4 - 1 - i;
            r += ((data[i] & 0XFF)) << (n * 8);
        }
        return r;
    }

    static public byte[] toBytes(int value) {
        byte[] result = new byte[4];
        result[0] = (byte) ((value >> 24) & 0xFF);//最高位
        result[1] = (byte) ((value >> 16) & 0xFF);//次高位
        result[2] = (byte) ((value >> 8) & 0xFF);//次低位
        result[3] = (byte) (value & 0xFF);//最低位

        return result;
    }
}
