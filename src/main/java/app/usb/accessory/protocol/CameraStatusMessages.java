/*
 * Maps camera status codes to fixed Chinese display strings for logs or the UI. Each label ends
 * with its code, shown in hex for values from 0x1000 up. Unmatched codes return the unknown label.
 * The cases are written in decimal while the labels show hex, so matching a code to its label
 * means converting.
 */
package app.usb.accessory.protocol;

/**
 * 摄像头状态消息的人类可读描述映射。
 */
public final class CameraStatusMessages {

    public static String describeCode(int code) {
        switch (code) {
            case 1:
                return "断连 1";
            case 2:
                return "摄像头不工作 2";
            // 4096 is 0x1000, 4354 is 0x1102 and 33024 is 0x8100.
            case 4096:
                return "位置合适，初始化完成 0x1000";
            case 4097:
                return "位置合适，需要扫面键盘，请保持键盘没有遮挡 0x1001";
            case 4354:
                return "摄像头过高，提示：调节升降杆，降低摄像头 0x1102";
            case 4355:
                return "摄像头过低，提示：调节升降杆，升高摄像头 0x1103";
            case 4356:
                return "底座偏右，提示：向左移动底座 0x1104";
            case 4357:
                return "底座偏左，提示：向右移动底座 0x1105";
            case 4358:
                return "底座靠后，提示：向前移动底座 0x1106";
            case 4359:
                return "底座靠前,提示：向后移动底座 0x1107";
            case 4363:
                return "摄像头不是水平放置，琴键边线在画面明显不平行（HORIZONTAL） 0x110b";
            case 4364:
                return "摄像头不是水平放置，琴键边线在画面明显不平行（PARALLEL） 0x110c";
            case 4608:
                return "没有检测到键盘 0x1200";
            case 33024:
                return "摄像头没有图像 0x8100";
            case 33027:
                return "设备图像异常 0x8103";
            case 33536:
                return "摄像头剧烈运动 0x8300";
            case 34048:
                return "配置文件读取失败 0x8500";
            case 34050:
                return "配置文件无效 0x8502";
            default:
                return "未知";
        }
    }
}
