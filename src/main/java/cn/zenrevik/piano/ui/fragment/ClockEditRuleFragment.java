/*
 * Lets the user tick the weekdays an alarm repeats on and reports the result as a bit mask when
 * the fragment is destroyed. newInstance passes the current rule in the arguments. handleArguments
 * turns the text form from ClockAlarmManager.formatRule into ticked items. The list toggles an
 * item on each click, and onDestroy sets bit i for each ticked item i and calls the callback.
 */
package cn.zenrevik.piano.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ClockAlarmManager;
import app.image2.DensityUtils;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟重复规则选择框
 */
public class ClockEditRuleFragment extends BaseCompatFragment {
    /**
     * Seven items are added in the constructor, Monday first. The position in this list is both
     * the adapter position and the bit index.
     */
    public List<RuleItem> rules = new ArrayList<>();
    public BaseCompatAdapter<RuleItem, BaseViewHolder> adapter;
    public RuleCallback callback;

    /**
     * The items are added here so that they exist before handleArguments marks them.
     */
    public ClockEditRuleFragment() {
        rules.add(new RuleItem("每周一"));
        rules.add(new RuleItem("每周二"));
        rules.add(new RuleItem("每周三"));
        rules.add(new RuleItem("每周四"));
        rules.add(new RuleItem("每周五"));
        rules.add(new RuleItem("每周六"));
        rules.add(new RuleItem("每周日"));
    }

    public static void invokeConvert(ClockEditRuleFragment fragment, BaseViewHolder baseViewHolder, RuleItem ruleItem) {
        fragment.convert(baseViewHolder, ruleItem);
    }

    /**
     * 创建闹钟重复规则选择框Fragment
     *
     * @param rule 闹钟重复规则
     */
    public static ClockEditRuleFragment newInstance(int rule) {
        ClockEditRuleFragment fragment = new ClockEditRuleFragment();
        Bundle args = new Bundle();
        args.putInt("Clock_rule", rule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        // A missing key reads as 0.
        int rule = bundle.getInt("Clock_rule");
        String ruleStr = ClockAlarmManager.formatRule(false, rule);
        String[] strList = ruleStr.split(",");
        try {
            // A single token equal to 0 ticks every day. A single non-numeric token throws, is
            // ignored, and falls through to the per-token loop.
            if (strList.length == 1 && Integer.valueOf(ruleStr) == 0) {
                for (RuleItem item : rules) {
                    item.checked = true;
                }
                return;
            }
        } catch (Exception e) {
        }
        int length = rules.size();
        // Each token n from 1 to 7 ticks item n-1; for example "1,3" ticks Monday and Wednesday.
        // Tokens out of range or not numeric are skipped.
        for (String indexStr : strList) {
            try {
                int index = Integer.valueOf(indexStr);
                index = index - 1;
                if (index > -1 && index < length) {
                    rules.get(index).checked = true;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_clock_edit_rule_fragment;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findView(rootView, R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setPadding(0, DensityUtils.dp2px(10), 0, 0);
        adapter = new BaseCompatAdapter<RuleItem, BaseViewHolder>(R.layout.common_text_item, rules) {
            @Override
            public void convert(BaseViewHolder holder, RuleItem item) {
                invokeConvert(ClockEditRuleFragment.this, holder, item);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the item and redraws only that row; the rule is not sent until
                // onDestroy.
                RuleItem item = ClockEditRuleFragment.this.adapter.getItem(position);
                if (item == null) return;
                item.checked = !item.checked;
                ClockEditRuleFragment.this.adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);
        findView(rootView, R.id.tv_header_back).setOnClickListener(v -> pop());
        ((TextView) findView(rootView, R.id.tv_header_title)).setText(R.string.common_title_repeat);
    }

    /**
     * Runs for each bound row. It resets padding, margins and text size every time, and it sets
     * the end drawable to the tick only when the item is checked and to null otherwise, so a
     * reused row does not keep an old tick.
     */
    public final void convert(BaseViewHolder baseViewHolder, RuleItem ruleItem) {
        CardView cardView = baseViewHolder.getView(R.id.card_view);
        int padding = DensityUtils.dp2px(21);
        cardView.setContentPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.topMargin = layoutParams.bottomMargin = DensityUtils.dp2px(8);
        cardView.setLayoutParams(layoutParams);

        TextView textView = baseViewHolder.getView(androidx.loader.R.id.text);
        textView.setTextSize(25);
        textView.setText(ruleItem.label);
        Drawable drawable = null;
        if (ruleItem.checked) {
            drawable = context.getResources().getDrawable(R.drawable.common_icon_right_2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rule is reported only if a callback was set, and leaving the page by any path sends
        // the current ticks.
        if (callback != null) {
            List<RuleItem> list = adapter.getData();
            int size = list.size(), rule = 0;
            // 第i项选中时置第i位
            for (int i = 0 ; i < size ; i ++) {
                RuleItem item = list.get(i);
                if (item == null || !item.checked) continue;
                // For example, Monday and Wednesday ticked give 1 + 4 = 5, and all seven give 127.
                // The compound assignment narrows the double from Math.pow back to int.
                rule += Math.pow(2, i);
            }
            callback.onRuleChanged(rule);
        }
    }

    public void setCallback(RuleCallback callback) {
        this.callback = callback;
    }

    public interface RuleCallback {
        void onRuleChanged(int rule);
    }

    public class RuleItem {
        public String label;
        public boolean checked;

        public RuleItem(String label) {
            this.label = label;
        }
    }
}
