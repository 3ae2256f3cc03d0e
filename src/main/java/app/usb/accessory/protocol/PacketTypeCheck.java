/*
 * Accepts commands 100 through 106 inclusive; UsbHelper discards packets with any other command.
 */
package app.usb.accessory.protocol;

public class PacketTypeCheck{
    public static boolean isValidType(int type) {
        return type >= 100 && type <= 106;
    }
}
