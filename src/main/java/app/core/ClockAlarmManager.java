/*
 * Schedules and cancels the system alarms that ring saved clocks, and turns a clock's weekday
 * bitmask into day labels or day numbers. scheduleEnabledClocks stores the clock and then calls
 * scheduleAlarmAt once for a daily rule or once for each set day. cancelClock stores or deletes
 * the clock and cancels the same set. Each alarm's PendingIntent request code is clock.id * 10
 * plus the weekday, with 0 for daily, so scheduling and cancelling must split the rule the same
 * way through formatRule. nextTriggerTime moves today's ring time forward to the next matching
 * day.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.database.ClockDao;
import app.image2.AppContext;
import c.c.a.i.log.LogUtils;
import app.log.AppLog;

import cn.zenrevik.piano.data.bean.ClockEntity;
import cn.zenrevik.piano.control.ClockAlarmReceiver;

import java.util.Calendar;

public class ClockAlarmManager {

    /**
     * Created lazily by getInstance; the class has no instance fields, so every instance behaves
     * the same.
     */
    public static ClockAlarmManager instance;

    public static ClockAlarmManager getInstance() {
        if (null == instance) {
            instance = new ClockAlarmManager();
        }
        return instance;
    }


    /**
     * 按位表示星期：1：周一，2：周二，4：周三 ... 64：周日
     * 0 或 127：每日
     */
    public static String formatRule(boolean symbolFormat, int rule) {
        // symbolFormat true yields space-separated Chinese day names, and false yields
        // comma-separated numbers 1 to 7, Monday first. Example: rule 5 has bits 1 and 4 set,
        // giving the Monday and Wednesday names or "1,3".
        String dateString = "";
        String dayNumbers = "";
        // Both 0 and 127 (all seven bits set) mean every day and return the daily label or "0"
        // before any bit test.
        if (rule == 0) {
            if (symbolFormat) {
                dateString = "每日";
            } else {
                dateString = "0";
            }
            return dateString;
        }
        if (rule == 127) {
            if (symbolFormat) {
                dateString = "每日";
            } else {
                dateString = "0";
            }
            return dateString;
        }
        // Each test isolates one bit: rule % (2k) >= k holds exactly when bit k is set. The first
        // match starts the strings and later matches append with a separator, so the output stays
        // in Monday-to-Sunday order.
        if (rule % 2 == 1) {
            dateString = "周一";
            dayNumbers = "1";
        }
        if (rule % 4 >= 2) {
            if ("".equals(dateString)) {
                dateString = "周二";
                dayNumbers = "2";
            } else {
                dateString += " 周二";
                dayNumbers += ",2";
            }
        }
        if (rule % 8 >= 4) {
            if ("".equals(dateString)) {
                dateString = "周三";
                dayNumbers = "3";
            } else {
                dateString += " 周三";
                dayNumbers += ",3";
            }
        }
        if (rule % 16 >= 8) {
            if ("".equals(dateString)) {
                dateString = "周四";
                dayNumbers = "4";
            } else {
                dateString += " 周四";
                dayNumbers += ",4";
            }
        }
        if (rule % 32 >= 16) {
            if ("".equals(dateString)) {
                dateString = "周五";
                dayNumbers = "5";
            } else {
                dateString += " 周五";
                dayNumbers += ",5";
            }
        }
        if (rule % 64 >= 32) {
            if ("".equals(dateString)) {
                dateString = "周六";
                dayNumbers = "6";
            } else {
                dateString += " 周六";
                dayNumbers += ",6";
            }
        }
        // Sunday is read as rule / 64 == 1, so it counts only for values 64 to 127; the earlier
        // tests use remainders and ignore higher bits.
        if (rule / 64 == 1) {
            if ("".equals(dateString)) {
                dateString = "周日";
                dayNumbers = "7";
            } else {
                dateString += " 周日";
                dayNumbers += ",7";
            }
        }
        if (symbolFormat) {
            return dateString;
        } else {
            return dayNumbers;
        }
    }

    /**
     * Uses the intent's clockId extra as the request code, or 0 when it is absent.
     * FLAG_CANCEL_CURRENT drops any pending broadcast with the same code and intent, so the new
     * extras are the ones delivered.
     */
    public static void setWindowAlarm(Context context, long triggerAtMillis, Intent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, intent.getIntExtra("clockId", 0), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // Below API 19 this method schedules nothing. The alarm is exact: the repeat interval is
        // the time to the next one, not a delivery window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }
    }

    /**
     * week is 1 (Monday) to 7 (Sunday), or 0 for daily; startTime is the ring time on today's
     * date. The result is startTime plus whole days to the target weekday, in int milliseconds
     * that stay below the int limit because the offset is at most seven days.
     */
    public final long nextTriggerTime(int week, long startTime) {
        long result;
        if (week != 0) {
            // Calendar numbers Sunday as 1 through Saturday as 7; the chain below shifts this to
            // Monday 1 through Sunday 7 so it lines up with formatRule's day numbers.
            int dayWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // 判断是否是周日，是的话要把索引值改成7
            if (1 == dayWeek) {
                dayWeek = 7;
            } else if (2 == dayWeek) {
                dayWeek = 1;
            } else if (3 == dayWeek) {
                dayWeek = 2;
            } else if (4 == dayWeek) {
                dayWeek = 3;
            } else if (5 == dayWeek) {
                dayWeek = 4;
            } else if (6 == dayWeek) {
                dayWeek = 5;
            } else if (7 == dayWeek) {
                dayWeek = 6;
            }

            if (week > dayWeek) {// 如果目标星期几比今天要晚
                result = (week - dayWeek) * 1000 * 24 * 3600;// 星期几减去今天的星期几得出差几天
            } else if (week < dayWeek) {
                // The target day has already passed this week, so add 7. Example: today Wednesday
                // (3) and target Monday (1) gives 1 - 3 + 7 = 5 days, which is 432,000,000 ms
                // after startTime.
                result = (week - dayWeek + 7) * 1000 * 24 * 3600;
            } else {
                // Same weekday: ring today if the time is still ahead, otherwise exactly one week
                // later.
                if (startTime > System.currentTimeMillis()) {
                    return startTime;
                }
                result = 24 * 3600 * 1000 * 7;
            }
            result += startTime;
        } else {
            // Daily: use today's time if it is still ahead, otherwise the same time tomorrow.
            if (startTime > System.currentTimeMillis()) {
                return startTime;
            }
            result = startTime + 24 * 3600 * 1000;
        }
        return result;
    }

    /**
     * Rebuilds an intent with the same action, receiver class and request code as scheduleAlarmAt.
     * Extras take no part in PendingIntent matching, so AlarmManager.cancel removes the scheduled
     * alarm. alarmId must follow the id * 10 + weekday scheme.
     */
    public final void cancelAlarm(int alarmId) {
        Context mContext = AppContext.getContext();
        Intent intent = new Intent(ControlAction);
        intent.setClass(mContext, ClockAlarmReceiver.class);
        PendingIntent sender =
                PendingIntent.getBroadcast(mContext, alarmId, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * cancel alarm clock <br>
     * 取消闹钟，重复闹钟的id由 id*10+星期 计算出来，所有闹钟更新用此方法必须注意算id的规则
     */
    public void cancelClock(ClockEntity clock, boolean isDelete) {
        // A clock without a date is neither stored nor cancelled.
        if (null == clock || null == clock.date) {
            return;
        }
        // The database change comes before cancelling, so the clock is already stored in its new
        // state, or removed, when its alarms go.
        if (isDelete) {
            ClockDao.getInstance().deleteById(clock.id);
        } else {
            ClockDao.getInstance().save(clock);
        }
        // Example: clock id 3 with rule 5 (Monday and Wednesday) cancels request codes 31 and 33;
        // a daily clock cancels 30.
        int alarmId = clock.id * 10;
        // 重复闹钟则循环取消掉所有的重复形式
        if (clock.rule != 0 && clock.rule != 127) {// 重复
            String[] weeks = formatRule(false, clock.rule).split(",");
            for (String week : weeks) {
                int weekId = Integer.parseInt(week);
                int weekAlarmId = alarmId + weekId;
                AppLog.verbose("ClockControl", "闹钟关闭了了：clockId=" + weekAlarmId + " weeks=" + weekId + " time=" + clock.date);
                cancelAlarm(weekAlarmId);
            }

        } else {
            AppLog.verbose("ClockControl", "闹钟关闭了了：clockId=" + alarmId + " time=" + clock.date);
            cancelAlarm(alarmId);
        }
    }

    /**
     * weekDay 0 schedules the daily alarm, and 1 to 7 schedules one weekday. Together with
     * clock.id it forms the request code that cancelClock later rebuilds.
     */
    public final void scheduleAlarmAt(ClockEntity clock, long interval, int weekDay) {
        int id = clock.id * 10 + weekDay;
        String msgLabel =clock.label;
        String content = clock.date;
        // clock.date is expected as hour:minute. A value without exactly one colon is logged and
        // skipped, and a non-numeric part throws NumberFormatException from parseInt.
        String[] times = content.split(":");
        // 解析alarm内容
        if (times.length != 2) {
            LogUtils.log("设置闹钟时间错误");
            return;
        }

        int alarmHour = Integer.parseInt(times[0]);
        int alarmMinute = Integer.parseInt(times[1]);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        Calendar c = Calendar.getInstance();
        // Ring time on today's date at the given hour and minute, with seconds fixed at 10;
        // nextTriggerTime then moves it to the right day. Example: "07:30" for weekDay 2 becomes
        // today at 07:30:10 and then the next Tuesday.
        c.set(year, month, day, alarmHour, alarmMinute, 10);

        Intent intent = new Intent(ControlAction);
        // explicit, so the receiver the manifest declares gets it (an implicit one is not delivered)
        intent.setClass(AppContext.getContext(), ClockAlarmReceiver.class);
        // The receiver reads these extras; interval is 0 for a daily clock and one week in
        // milliseconds for a weekday alarm.
        intent.putExtra("intervalMillis", interval);
        intent.putExtra("msgLabel", msgLabel);
        intent.putExtra("clockId", id);
        intent.putExtra("soundOrVibrator", 2);
        // FLAG_CANCEL_CURRENT drops any earlier pending broadcast with this code, so rescheduling
        // a clock replaces its alarm rather than adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(AppContext.getContext(), id,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 得到AlarmManager实例
        AlarmManager am = (AlarmManager) AppContext.getContext().getSystemService(
                Context.ALARM_SERVICE);
        AppLog.verbose("ClockControl", "闹钟开启了：clockId=" + id + " week=" + weekDay + " time=" + content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the trigger is moved forward with nextTriggerTime and set exact;
            // interval travels in the intent for the next one. Below API 19 today's time is used
            // as is.
            am.setExact(AlarmManager.RTC_WAKEUP, nextTriggerTime(weekDay, c.getTimeInMillis()), sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
        }
    }

    /**
     * schedule alarm clocks
     */
    public final void scheduleEnabledClocks(ClockEntity clock, boolean isEnable) {
        // Clocks without a date are ignored.
        if (null == clock || null == clock.date) {
            return;
        }
        if (isEnable) {
            ClockDao.getInstance().save(clock);
            // With id 0, the clock object is swapped for ClockDao.queryFirst() when that returns a
            // row, so the alarm uses that row's id and fields. On null the unsaved object is kept.
            if (clock.id == 0) {
                ClockEntity tmp = ClockDao.getInstance().queryFirst();
                if (tmp != null) {
                    clock = tmp;
                }
            }
        }
        // A closed clock is still saved when isEnable is true but gets no alarm, and nothing
        // already scheduled is cancelled here.
        if (!clock.isOpen) {
            return;
        }
        ClockEntity alarm = clock;
        int day = alarm.rule;

        if (day == 0 || day == 127) {
            scheduleAlarmAt(alarm, 0, 0);
        } else {// 重复
            String[] allDays = formatRule(false, day).split(",");
            for (String oneOfDay : allDays) {
                // One week, 604,800,000 ms, is passed as the interval for each weekday alarm.
                // Example: rule 96 (Saturday and Sunday) schedules codes id*10+6 and id*10+7.
                scheduleAlarmAt(alarm, 24 * 7 * 1 * 3600 * 1000, Integer.parseInt(oneOfDay));
            }
        }

    }

    /**
     * Action shared by scheduling and cancelling; both must use it for a cancel to match.
     */
    private static final String ControlAction = "cn.zenrevik.piano.control.ClockControlAction";

    /**
     * schedule alarm clock by using  system alarm manager
     */
    public void scheduleClock(ClockEntity alarm) {
        // Same as scheduleEnabledClocks with isEnable true, so the clock is saved before any alarm
        // is set.
        scheduleEnabledClocks(alarm, true);
    }
}
