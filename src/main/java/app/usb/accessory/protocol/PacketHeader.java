/*
 * Holds the four big-endian ints of a 16-byte packet header, filled in order by
 * ByteUtils.parseHeader.
 */
package app.usb.accessory.protocol;

public class PacketHeader {


    public int flags;

    public int command;// 4 bytes

    public int timestamp;//int

    public int length;//int
}
