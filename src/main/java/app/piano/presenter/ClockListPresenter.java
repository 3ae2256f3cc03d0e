/*
 * Drives the alarm-clock list: ClockRepository supplies the rows, item taps and addClock open
 * ClockEditFragment, and the editor's success callback reloads the list from page 0 with
 * forceReload set. Switching and deleting clocks go through the ClockAlarmManager singleton, which
 * schedules or cancels the alarm itself.
 */
package app.piano.presenter;

import android.view.View;

import app.api.EmptyResultCallback;
import app.core.ClockAlarmManager;
import app.data.source.ClockRepository;
import app.log.AppLog;
import app.mvp.contract.ClockContract;

import cn.zenrevik.piano.data.bean.ClockEntity;
import cn.zenrevik.piano.ui.fragment.ClockEditFragment;

public class ClockListPresenter extends app.mvp.contract.ClockListPresenter {
    @Override
    public ClockContract createModel() {
        return new ClockRepository();
    }

    @Override
    public void setup() {
    }

    @Override
    public void onItemClick(int position, ClockEntity item, View... views) {
        if (null == contractView) {
            return;
        }
        contractView.startFragment(ClockEditFragment.newEditInstance(item, new EmptyResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadList(0, true);
            }
        }));
    }

    public void addClock() {

        if (null == contractView) {
            return;
        }
        // Passing null instead of an entity opens the editor for a new clock rather than an
        // existing one.
        contractView.startFragment(ClockEditFragment.newEditInstance(null, new EmptyResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadList(0, true);
            }
        }));
    }

    public void toggleClock(ClockEntity item) {
        AppLog.error("ClockControl", "item=" + item.date + " isOpen=" + item.isOpen);
        // isOpen is read as the state to apply: true schedules the alarm, false cancels it with
        // false as the second argument, whereas deleteClock passes true.
        if (item.isOpen) {
            //启动闹钟
            ClockAlarmManager.getInstance().scheduleClock(item);
        } else {
            //取消闹钟
            ClockAlarmManager.getInstance().cancelClock(item, false);
        }
    }

    public void deleteClock(ClockEntity item, int poition) {
        if (null == contractView) {
            return;
        }
        // The row leaves the view before the alarm is cancelled; with no view attached, neither
        // step happens.
        contractView.removeItem(poition);
        ClockAlarmManager.getInstance().cancelClock(item, true);
    }

}
