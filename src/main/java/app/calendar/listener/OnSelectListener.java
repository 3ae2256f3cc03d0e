/*
 * Single-method callback that receives the int position of a selection.
 */
package app.calendar.listener;

public interface OnSelectListener {

    /**
     * 选择事件
     */
    void onSelected(int position);
}
