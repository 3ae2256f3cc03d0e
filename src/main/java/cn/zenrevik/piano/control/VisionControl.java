/*
 * Controls a camera and vision unit over USB. It records the USB link state and posts each change
 * on the event bus, and turns camera commands into a small JSON object framed as a binary packet
 * for UsbHelper. Preview frames can come from USB image packets or from CameraControl.
 * setYuvCallback routes both sources to one callback as YUV, with helpers that crop or stretch YUV
 * buffers by height. Native methods pass frames, setup and mode to the vision processing code.
 */
package cn.zenrevik.piano.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Surface;

import app.camera.CameraControl;
import app.usb.accessory.ByteUtils;
import app.usb.accessory.UsbHelper;
import app.usb.accessory.protocol.PacketHeader;
import app.usb.accessory.protocol.RawFrame;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.image2.AppContext;
import app.image3.BitmapUtils;
import app.log.AppLog;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 视觉控制
 */
public class VisionControl {

    public static final String TAG = "USBHelper";

    /**
     * Every value is stored and posted on the event bus, but only 0, 1 and 2 are logged.
     */
    public static void setUsbState(int stats, boolean isAoA) {
        usbState = stats;
        VisionControl.isAoA = isAoA;

        switch (usbState) {
            case 0:
                AppLog.debug(TAG, "USB拔出 isAoA=" + VisionControl.isAoA);
                break;
            case 1:
                AppLog.debug(TAG, "USB连接上 但是连接失败 isAoA=" + VisionControl.isAoA);
                break;
            case 2:
                AppLog.debug(TAG, "USB连接上 并且连接成功 isAoA=" + VisionControl.isAoA);
                break;
        }

        EventBus.get("key_observer_usb_state", Integer.class).post(VisionControl.usbState);
    }

    public static boolean isLink() {
        // Only state 2 counts as linked; 0, 1 and any other value do not.
        return usbState == 2;
    }

    public static Gson mGson;
    /**
     * 相机分辨率：720P
     */
    public static final int RESOLUTION_720P = 0;
    /**
     * 相机分辨率：1080P
     */
    public static final int RESOLUTION_1080P = 1;
    /**
     * 相机分辨率：1920x360p
     */
    public static final int RESOLUTION_1920X360 = 2;
    /**
     * 相机分辨率：1920x540p
     */
    public static final int RESOLUTION_1920X540 = 3;
    /**
     * 相机分辨率：最大
     */
    public static final int RESOLUTION_MAX = 3;
    /**
     * 打开相机
     */
    public static final int OPEN_CAMERA = 100;
    /**
     * 关闭相机
     */
    public static final int CLOSE_CAMERA = 101;
    /**
     * 设置相机亮度
     */
    public static final int SET_EXPOSURE = 102;
    /**
     * 获取相机亮度
     */
    public static final int GET_EXPOSURE = 103;
    /**
     * 升级最新固件
     */
    public static final int UPDATE_PROGRAM = 104;
    /**
     * 设置相机扫描分辨率
     */
    public static final int SET_ROI_SIZE = 105;

    /**
     * 视觉模式：设置
     */
    public static final int VISION_MODE_SETUP = 0;
    public static final int VISION_MODE_DETECT = 1;
    /**
     * 视觉模式：直播
     */
    public static final int VISION_MODE_LIVE = 2;

    /**
     * 灯光命令类型
     */
    public static final String LIGHTING_COMMAND_TYPE = "type";
    /**
     * 灯光命令数据
     */
    public static final String LIGHTING_COMMAND_DATA = "data";
    public static int usbState = 0;
    public static boolean isAoA;

    /**
     * 开启相机
     */
    public static void openCamera() {
        // The no-argument form sends 2 as the data field of the open command.
        openCamera(2);
    }

    /**
     * 关闭相机
     */
    public static void closeCamera() {
        sendRespond(CLOSE_CAMERA, -1);
    }

    /**
     * 获取相机亮度
     */
    public static void getExposure() {
        sendRespond(GET_EXPOSURE, -1);
    }

    /**
     * 设置灯光亮度
     */
    public static void setExposure(int exposure) {
        sendRespond(SET_EXPOSURE, exposure);
    }

    /**
     * 设置相机分辨率
     */
    public static void setCameraResolution(int resolution) {
        // RESOLUTION_MAX equals RESOLUTION_1920X540, so values 0 to 3 are sent and any other value
        // is silently ignored.
        if (resolution >= 0 && resolution <= RESOLUTION_MAX) {
            sendRespond(SET_ROI_SIZE, resolution);
        }
    }

    /**
     * 打开相机
     */
    public static void openCamera(int mode) {
        sendRespond(OPEN_CAMERA, mode);
    }

    public static native void provideVideoFrame4Data(Bitmap bitmap);

    public static native void provideVideoFrame4surfaceView(Surface surface, ImageProcessCallback callback);

    public static native void visionSaveSetup(String setup);

    public static native void setVisionMode(int mode);

    public static native void setErrorCallback(ErrorCallback callback);

    /**
     * 发送数据
     *
     * @param type 灯光命令类型
     * @param data 发送数据，小于0时不发送
     */
    public static void sendRespond(int type, int data) {
        // The type is always included, and data only when it is 0 or more. setExposure(50) sends
        // type 102 with data 50, while closeCamera's -1 sends type 101 alone.
        Map map = new HashMap(2);
        map.put(LIGHTING_COMMAND_TYPE, type);
        if (data > -1) {
            map.put(LIGHTING_COMMAND_DATA, data);
        }
        // mGson is set in the static initializer, so it is ready before this method can run.
        String respondStr = mGson.toJson(map);
        sendRespond(respondStr);
    }

    /**
     * 发送数据
     */
    public static void sendRespond(String respond) {
        // The length counts characters. For the ASCII JSON built by sendRespond(int, int) it
        // equals the byte count of the payload.
        int length = respond.length();
        PacketHeader header = new PacketHeader();
        header.flags = 1;
        header.command = 105;
        header.timestamp = 0;
        // The header length covers the frame's type field plus the payload. The 12-character text
        // {"type":101} gives a header length of 16 and a frame type of 12.
        header.length = 4 + length;
        RawFrame frame = new RawFrame();
        frame.type = length;
        frame.payload = respond.getBytes();
        byte[] b = ByteUtils.concat(ByteUtils.toBytes(header.flags), ByteUtils.toBytes(header.command), ByteUtils.toBytes(header.timestamp), ByteUtils.toBytes(header.length), ByteUtils.toBytes(frame.type), frame.payload);
        UsbHelper.getInstance().send(b);
    }

    public static void setYuvCallback(PreviewCallback callback, int width, int height) {
        UsbHelper.getInstance().setDataListener((command, data) -> {
            // Only USB packets with command 104 carry image data; all other commands are ignored
            // here.
            if (command != 104) {
                return;
            }
            try {
                // The first 12 bytes are skipped, and the rest is decoded as a compressed image
                // and scaled to the requested size.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data, 12, data.length - 12));
                bitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
                if (bitmap == null) {
                    AppLog.error(TAG, " setReadDataListener bmp=null!!! ");
                    return;
                }
                int[] pixItems = new int[width * height];
                bitmap.getPixels(pixItems, 0, width, 0, 0, width, height);
                // Output is width*height*3/2 bytes, so a 640x360 frame gives 345600 bytes of YUV.
                byte[] yuv = new byte[width * height * 3 / 2];
                BitmapUtils.convertRgbToYuv(yuv, pixItems, width, height);
                callback.onPreviewFrame(yuv, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Frames from the camera are passed through unchanged and labelled with the requested
        // size, which is not checked against the data.
        CameraControl.getInstance().setFrameCallback(data -> {
            try {
                callback.onPreviewFrame(data, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The camera surface is cleared only when the USB link is not in accessory mode.
        if (!isAoA) {
            CameraControl.getInstance().setSurface(null);
        }
    }

    /**
     * 按高度裁剪YUV420数据（Y平面后跟交错的UV平面），保留前 1/divisor 的高度
     */
    public static byte[] yuvuv420HeightCut(byte[] src, int width, int height, int divisor) {
        // Example with width 4, height 4 and divisor 2: a 24-byte source gives 12 bytes. The 8 Y
        // bytes of the first two rows are copied first, then 4 interleaved chroma bytes starting
        // at offset 16.
        byte[] dst = new byte[src.length / divisor];
        int cutHeight = height / divisor;
        int yLength = width * cutHeight;
        System.arraycopy(src, 0, dst, 0, yLength);
        System.arraycopy(src, width * height, dst, yLength, yLength / 2);
        return dst;
    }

    /**
     * 按高度裁剪YUV420数据（Y、U、V三个平面），保留前 1/divisor 的高度
     */
    public static byte[] yuuvv420HeightCut(byte[] src, int width, int height, int divisor) {
        // Example with 4x4 and divisor 2: a 12-byte result holds 8 Y bytes. It then takes 2 U
        // bytes from offset 16 into offset 8, and 2 V bytes from offset 20 into offset 10.
        byte[] dst = new byte[src.length / divisor];
        int cutHeight = height / divisor;
        int yLength = width * cutHeight;
        System.arraycopy(src, 0, dst, 0, yLength);
        int frameSize = width * height;
        int uvLength = yLength / 4;
        System.arraycopy(src, frameSize, dst, yLength, uvLength);
        System.arraycopy(src, frameSize * 5 / 4, dst, yLength * 5 / 4, uvLength);
        return dst;
    }

    public static byte[] i420HeightDouble(byte[] src, int width, int height) {
        // Twice the source size. For 4x4, the 16 Y bytes go to offset 0 and the 8 chroma bytes to
        // offset 32. Offsets 16 to 31 and 40 to 47 keep the array's default zeros.
        byte[] dst = new byte[src.length * 2];
        System.arraycopy(src, 0, dst, 0, width * height);
        System.arraycopy(src, width * height, dst, 2 * width * height, width * height / 2);
        return dst;
    }

    static {
        // Runs when the class is first initialized, so every sendRespond call uses the serializer
        // that AppContext supplies.
        mGson = AppContext.getJsonSerializer();
    }


    public interface ErrorCallback {
        void errorFunc(int errorCode);
    }

    public interface ImageProcessCallback {
        void getImageProcess(int progress, int max);
    }

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }
}
