/*
 * Single-method callback for a calendar close event, taking no arguments.
 */
package app.calendar.listener;

public interface OnCloseListener {
    /**
     * 关闭日历事件
     */
    void onClose();
}
