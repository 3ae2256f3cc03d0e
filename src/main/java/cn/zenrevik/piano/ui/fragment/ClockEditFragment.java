/*
 * Edits one alarm, made of an hour and minute from a wheel picker, a weekly repeat rule and a
 * label, then schedules it through ClockAlarmManager. newInstance creates a blank alarm with an
 * after-save callback. newEditInstance passes an existing ClockEntity through the arguments,
 * together with a save callback. initView fills the form from the entity or from the current time.
 * The rule button opens ClockEditRuleFragment seeded with the current rule, and the confirm button
 * hands time, rule and label to saveClock.
 */
package cn.zenrevik.piano.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.EmptyResultCallback;
import app.api.ResultCallback;
import app.ui.picker.WheelDatePicker;
import app.core.ClockAlarmManager;
import app.common.lib.listener.ClickListener;
import app.log.AppLog;
import app.calendar.listener.OnCloseListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.ClockEntity;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

import java.util.Calendar;

/**
 * 闹钟编辑Fragment
 */
public class ClockEditFragment extends BaseCompatFragment {
    public WheelDatePicker timePicker;
    public TextView ruleText;
    public EditText labelInput;
    public ClockEntity entity;
    public ResultCallback<Object> saveCallback;
    public ResultCallback<Object> afterSaveCallback;
    /**
     * The formatted picker time, refreshed on each picker change and once after the form is
     * filled, so confirming sends the shown time even if the wheel was never moved.
     */
    public String time;
    /**
     * The repeat rule, one bit per weekday as built by ClockEditRuleFragment; it is 0 for a new
     * alarm.
     */
    public int rule;

    /**
     * These static helpers only forward to fields and methods; the listeners in initView call
     * them.
     */
    public static String getTime(ClockEditFragment fragment) {
        return fragment.time;
    }

    public static int getRule(ClockEditFragment fragment) {
        return fragment.rule;
    }

    public static EditText getLabelInput(ClockEditFragment fragment) {
        return fragment.labelInput;
    }

    public static void invokeSaveClock(ClockEditFragment fragment, String date, int rule, String label) {
        fragment.saveClock(date, rule, label);
    }

    public static void invokeSetRule(ClockEditFragment fragment, int rule) {
        fragment.setRule(rule);
    }

    /**
     * 创建新闹钟
     */
    public static ClockEditFragment newInstance(ResultCallback<Object> resultCallback) {
        ClockEditFragment fragment = new ClockEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // Only afterSaveCallback is set, so saving a new alarm reports back without saveClock
        // popping this page.
        fragment.setAfterSaveCallback(new EmptyResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                resultCallback.onSuccess(object);
            }
        });
        return fragment;
    }

    /**
     * 创建编辑的闹钟
     *
     * @param entity 待编辑的闹钟实体
     * @param resultCallback 编辑完成后，回调
     */
    public static ClockEditFragment newEditInstance(ClockEntity entity, ResultCallback<Object> resultCallback) {
        ClockEditFragment fragment = new ClockEditFragment();
        Bundle args = new Bundle();
        if (entity != null) {
            args.putParcelable("clock_entity", entity);
        }
        fragment.setArguments(args);
        // Uses saveCallback, which saveClock pairs with a pop, so an edited alarm closes the page
        // before the caller is told.
        fragment.setSaveCallback(new EmptyResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                resultCallback.onSuccess(object);
            }
        });
        return fragment;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        // getParcelable yields null when the key is absent, which initView takes as a new alarm.
        entity = bundle.getParcelable("clock_entity");
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_clock_edit_fragment;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        findView(rootView, R.id.tv_header_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pop();
            }
        });
        ((TextView) findView(rootView, R.id.tv_header_title)).setText(R.string.common_title_clock_add);
        View datePicker = findView(rootView, R.id.date_picker);
        timePicker = new WheelDatePicker(datePicker, new boolean[]{false, false, false, true, true, false});
        timePicker.setChangeListener(new OnCloseListener() {
            @Override
            public void onClose() {
                time = timePicker.getFormattedTime();
            }
        });
        ruleText = (TextView) findView(rootView, R.id.rule_text);
        labelInput = (EditText) findView(rootView, R.id.label_input);

        findView(rootView, R.id.confirm_btn).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                invokeSaveClock(ClockEditFragment.this, getTime(ClockEditFragment.this), getRule(ClockEditFragment.this), getLabelInput(ClockEditFragment.this).getText().toString());
            }
        });

        // 设置闹钟数据
        if (entity == null) {
            // A new alarm starts at the current hour and minute with rule 0.
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            timePicker.setTime(hour, minute);

            setRule(0);
        } else {
            setDate(entity.date);
            setRule(entity.rule);
            setLabel(entity.label);
        }

        time = timePicker.getFormattedTime();

        findView(rootView, R.id.rule_edit_btn).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The rule page reports back when it is destroyed, through invokeSetRule, which
                // stores the rule and updates its text.
                ClockEditRuleFragment fragment = ClockEditRuleFragment.newInstance(ClockEditFragment.this.rule);
                fragment.setCallback(new ClockEditRuleFragment.RuleCallback() {
                    @Override
                    public void onRuleChanged(int rule) {
                        invokeSetRule(ClockEditFragment.this, rule);
                    }
                });
                startFragment(fragment);
            }
        });
    }

    public final void setLabel(String label) {
        // Ignored until initView has found labelInput.
        if (labelInput == null) {
            return;
        }
        labelInput.setText(label);
    }

    public final void setAfterSaveCallback(ResultCallback<Object> afterSaveCallback) {
        this.afterSaveCallback = afterSaveCallback;
    }

    public final void setSaveCallback(ResultCallback<Object> saveCallback) {
        this.saveCallback = saveCallback;
    }

    public final void setRule(int rule) {
        // Before initView the rule is not stored either, because the check comes before the
        // assignment.
        if (ruleText == null) {
            return;
        }
        this.rule = rule;
        ruleText.setText(ClockAlarmManager.formatRule(true, rule));
    }

    /**
     * An edit reuses the passed entity, and a new alarm gets a fresh one. Either way the entity is
     * marked open and scheduled before any callback runs. Both callbacks receive null, and for an
     * edit pop runs before saveCallback.
     */
    public final void saveClock(String date, int rule, String label) {
        if (entity == null) {
            entity = new ClockEntity();
        }
        entity.date = date;
        entity.rule = rule;
        entity.label = label;
        entity.isOpen = true;
        ClockAlarmManager.getInstance().scheduleClock(entity);
        if (saveCallback != null) {
            pop();
            saveCallback.onSuccess(null);
        }
        if (afterSaveCallback != null) {
            afterSaveCallback.onSuccess(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置闹钟时间
     *
     * @param time 格式为“时:分”
     */
    public void setDate(String time) {
        if (timePicker == null) {
            return;
        }
        // A null value, one that does not split into two parts on ':', or one with non-numeric
        // parts (for example "7:30:00") is caught and logged, leaving the picker where it was.
        // "7:30" sets 7 hours and 30 minutes.
        try {
            String[] strings = time.split(":");
            if (strings.length != 2) throw new Exception();
            String hour = strings[0];
            String minute = strings[1];
            timePicker.setTime(Integer.valueOf(hour), Integer.valueOf(minute));
        } catch (Exception e) {
            AppLog.error("ClockFragment", "设置闹钟时间错误");
        }
    }
}
