/*
 * Pairs a packet type with its payload bytes, the same pair DataListener.onData receives.
 */
package app.usb.accessory.protocol;

/**
 * 简单的原始帧结构，包含类型和负载。
 */
public class RawFrame {
    public int type;
    public byte[] payload;
}
