/*
 * Maps calibration codes 0 to 3 to fixed Chinese display strings, each ending with its code; any
 * other value gives the unknown label.
 */
package app.usb.accessory.protocol;

/**
 * 校准状态/错误码的人类可读描述映射。
 */
public final class CalibrationMessages {

    public static String describeCalibrationCode(int status) {
        switch (status) {
            case 0:
                return "进入校准页面 0";
            case 1:
                return "图像中出现键盘，且出现激光白线 1";
            case 2:
                return "图像中心线和键盘中心线重合 2";
            case 3:
                return "激光白线和提示线重合 校对完成 3";
            default:
                return "未知";
        }
    }
}
