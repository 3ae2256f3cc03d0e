/*
 * Shows a practice report grouped by day. Each outer row shows a date label, the day's total play
 * time and piece count, and a nested list of that day's practice records. The nested RecyclerView
 * keeps its layout manager and adapter across recycling. So convert creates them only the first
 * time a view is bound, and after that just swaps in the new day's records. Each record row shows
 * the piece name, a star rating made of up to three icons, a practice-type label, the play
 * duration and the play count.
 */
package cn.zenrevik.piano.ui.adpter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.DateUtils;
import app.image2.TimeUtils;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.net.PracticeReportBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 练习报告 页面Adapter
 */
public class PracticeReportAdapter extends BaseQuickAdapter<PracticeReportBean.DateRecordsEntity, BaseViewHolder> {

    public PracticeReportAdapter() {
        super(R.layout.item_recycler_view);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PracticeReportBean.DateRecordsEntity item) {
        RecyclerView recyclerView = helper.getView(R.id.rv_records);
        // A recycled row already has a layout manager, so one is created only when it is missing
        // rather than replaced on every bind.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        // An adapter already on a recycled row is reused rather than rebuilt. The cast assumes the
        // nested list only ever holds the adapter created below.
        BaseQuickAdapter<PracticeReportBean.RecordsEntity, BaseViewHolder> adapter =
                (BaseQuickAdapter<PracticeReportBean.RecordsEntity, BaseViewHolder>) recyclerView.getAdapter();

        if (adapter == null) {
            // First bind for this view: the inner adapter is built over this day's records and
            // forwards binding to bindRecord.
            adapter = new BaseQuickAdapter<PracticeReportBean.RecordsEntity, BaseViewHolder>(R.layout.item_record, item.records){
                @Override
                public void convert(@NonNull BaseViewHolder helper, PracticeReportBean.RecordsEntity item) {
                    bindRecord(helper, item);
                }
            };

            recyclerView.setAdapter(adapter);
        } else{
            // setNewData replaces the list with the new day's records, then a full refresh rebinds
            // the inner rows.
            adapter.setNewData(item.records);
            adapter.notifyDataSetChanged();
        }
        bindDateRecord(helper, item);
    }

    public final void bindRecord(BaseViewHolder helper, PracticeReportBean.RecordsEntity item) {
        helper.setText(R.id.txt_music_name, item.musicName);

        setStarLevel(helper, item.maxStar);

        setTypeLabel(helper, item);
        // TimeUtils.formatDuration turns the duration into display text, and the same formatter is
        // used for the day total.
        helper.setText(R.id.txt_play_time, TimeUtils.formatDuration(item.playDuration));

        helper.setText(R.id.txt_play_num, item.playCount+"遍");
    }

    public final void bindDateRecord(BaseViewHolder helper, PracticeReportBean.DateRecordsEntity item) {
        // A new DateUtils is made on each bind to read today's date. The row shows the fixed today
        // label only when that string exactly equals item.date; otherwise it shows the formatted
        // date.
        DateUtils dateUtils = new DateUtils();
        String date = dateUtils.getTodayDate();
        helper.setText(R.id.txt_day_label, date.equals(item.date) ? "今日练习" : TimeUtils.formatDateLabel(item.date));
        helper.setText(R.id.txt_time_count, TimeUtils.formatDuration(item.dayPlayDuration));
        helper.setText(R.id.txt_music_count, item.dayPlayCount+"首歌");
    }

    public final void setTypeLabel(BaseViewHolder helper, PracticeReportBean.RecordsEntity item) {
        int type = item.type;
        // Types 1, 2 and 3 each have their own label. Any other type leaves the label as an empty
        // string.
        String typeLabel = "";
        switch (type) {
            case 1:
                typeLabel = "识谱模式";

                break;
            case 2:
                typeLabel = "节奏跟弹";

                break;
            case 3:
                typeLabel = "考级评测";

                break;
        }
        helper.setText(R.id.txt_type_label, typeLabel);
    }

    public final void setStarLevel(BaseViewHolder helper, String maxStar) {
        // maxStar arrives as a string. Each step adds half a star, and icons beyond those needed
        // are hidden. For example, "1" shows one half star, "3" shows a full and a half star with
        // the third icon hidden, and "6" shows three full stars.
        switch (maxStar) {
            case "1":
                helper.setVisible(R.id.img_record_star_1, true);
                helper.setVisible(R.id.img_record_star_2, false);
                helper.setVisible(R.id.img_record_star_3, false);
                helper.setImageResource(R.id.img_record_star_1, R.drawable.ic_report_star_half);
                break;
            case "2":
                helper.setVisible(R.id.img_record_star_1, true);
                helper.setVisible(R.id.img_record_star_2, false);
                helper.setVisible(R.id.img_record_star_3, false);
                helper.setImageResource(R.id.img_record_star_1, R.drawable.ic_report_star_full);
                break;
            case "3":
                helper.setVisible(R.id.img_record_star_1, true);
                helper.setVisible(R.id.img_record_star_2, true);
                helper.setVisible(R.id.img_record_star_3, false);
                helper.setImageResource(R.id.img_record_star_1, R.drawable.ic_report_star_full);
                helper.setImageResource(R.id.img_record_star_2, R.drawable.ic_report_star_half);
                break;
            case "4":
                helper.setVisible(R.id.img_record_star_1, true);
                helper.setVisible(R.id.img_record_star_2, true);
                helper.setVisible(R.id.img_record_star_3, false);
                helper.setImageResource(R.id.img_record_star_1, R.drawable.ic_report_star_full);
                helper.setImageResource(R.id.img_record_star_2, R.drawable.ic_report_star_full);
                break;
            case "5":
                helper.setVisible(R.id.img_record_star_1, true);
                helper.setVisible(R.id.img_record_star_2, true);
                helper.setVisible(R.id.img_record_star_3, true);
                helper.setImageResource(R.id.img_record_star_1, R.drawable.ic_report_star_full);
                helper.setImageResource(R.id.img_record_star_2, R.drawable.ic_report_star_full);
                helper.setImageResource(R.id.img_record_star_3, R.drawable.ic_report_star_half);
                break;
            case "6":
                helper.setVisible(R.id.img_record_star_1, true);
                helper.setVisible(R.id.img_record_star_2, true);
                helper.setVisible(R.id.img_record_star_3, true);
                helper.setImageResource(R.id.img_record_star_1, R.drawable.ic_report_star_full);
                helper.setImageResource(R.id.img_record_star_2, R.drawable.ic_report_star_full);
                helper.setImageResource(R.id.img_record_star_3, R.drawable.ic_report_star_full);
                break;
            default:
                // Any other string is parsed as a number, and text that fails to parse counts as
                // 0. Values below 1, such as "0" or "-2", hide all three icons. Values above 6,
                // such as "7", show three full stars.
                int starNum = 0;
                try {
                    starNum = Integer.valueOf(maxStar);
                } catch (Exception e) { }

                if(starNum < 1) {
                    helper.setVisible(R.id.img_record_star_1, false);
                    helper.setVisible(R.id.img_record_star_2, false);
                    helper.setVisible(R.id.img_record_star_3, false);
                } else {
                    helper.setVisible(R.id.img_record_star_1, true);
                    helper.setVisible(R.id.img_record_star_2, true);
                    helper.setVisible(R.id.img_record_star_3, true);
                    helper.setImageResource(R.id.img_record_star_1, R.drawable.ic_report_star_full);
                    helper.setImageResource(R.id.img_record_star_2, R.drawable.ic_report_star_full);
                    helper.setImageResource(R.id.img_record_star_3, R.drawable.ic_report_star_full);
                }
                break;
        }
    }
}
