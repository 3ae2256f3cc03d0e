/*
 * Shows homework grouped by date. Each outer row holds a date label, an overall flag icon and a
 * nested vertical list of that day's homework items. bindChildren gives each row an inner adapter
 * over the row's homework list. Clicks on an item's page label are routed to
 * OnHomeworkClickListener together with the row's date. Inner items show a star rating, a mode
 * label, the ask and comment text (with checkboxes that expand them from one to three lines) and
 * the count of parts still waiting.
 */
package cn.zenrevik.piano.ui.adpter;

import android.text.Html;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.TimeUtils;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.HomeworkEntity;
import cn.zenrevik.piano.data.bean.net.HomeworksBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 作业目录
 */
public class HomeworkAdapter extends BaseCompatAdapter<HomeworksBean, BaseViewHolder> {
    /**
     * Receives homework clicks from every nested list. While it is null, those clicks are dropped.
     */
    public OnHomeworkClickListener listener;
    /**
     * Width shared by three columns. When it is non-zero, each row is set to a third of it, so 900
     * px gives 300 px rows. A value of 0 keeps the layout's own width.
     */
    public int itemWidth;

    public HomeworkAdapter() {
        super(R.layout.item_homeworks);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeworksBean item) {
        if(itemWidth != 0) {
            ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
            lp.width = itemWidth / 3;
            helper.itemView.setLayoutParams(lp);
        }

        bindTotalFlag(helper, item);
        bindDate(helper, item);
        bindChildren(helper, item);
    }

    public final void bindDate(BaseViewHolder helper, HomeworksBean item) {
        helper.setText(R.id.txt_date_label, TimeUtils.formatDateLabel(item.date));
    }

    public final void bindTotalFlag(BaseViewHolder helper, HomeworksBean item) {
        int totalFlag = item.totalFlag;
        // A flag of 0 clears the image, and 1 and 2 each pick their own icon. Any value of 3 or
        // more shares the third icon. Negative values match no branch, so the image is not set.
        if (totalFlag == 0) {
            helper.setImageResource(R.id.img_total_flag, 0);
        } else if (totalFlag == 1) {
            helper.setImageResource(R.id.img_total_flag, R.drawable.ic_flag_1);
        } else if (totalFlag == 2) {
            helper.setImageResource(R.id.img_total_flag, R.drawable.ic_flag_2);
        } else if (totalFlag >= 3) {
            helper.setImageResource(R.id.img_total_flag, R.drawable.ic_flag_3);
        }
    }

    public final void bindChildren(BaseViewHolder helper, HomeworksBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // A new inner adapter is created on every bind, backed by the row's homework list. It only
        // forwards binding to bindItem.
        BaseQuickAdapter<HomeworkEntity, BaseViewHolder> adapter = new BaseCompatAdapter<HomeworkEntity, BaseViewHolder>(R.layout.item_homework, item.homeworks) {
            @Override
            public void convert(BaseViewHolder helper, HomeworkEntity item) {
                bindItem(helper, item);
            }
        };
        recyclerView.setAdapter(adapter);

        // The date is captured here so that the click handler reports the date of the row that
        // this inner list belongs to.
        final String date = item.date;
        adapter.setOnItemChildClickListener((adapter1, itemView, position) -> {
            // The inner adapter turns the position into an entity. Both the entity and the
            // listener must be non-null before the click is passed on.
            HomeworkEntity entity = adapter.getItem(position);
            if(entity != null && listener != null) {
                listener.onHomeworkClick(entity, date);
            }
        });
    }

    public final void bindItem(BaseViewHolder helper, HomeworkEntity item) {
        setStarIcons(helper, item.maxStar);

        helper.setText(R.id.txt_book_name, item.musicName);

        // Modes 1 and 2 each have their own label text, and any other mode shows the default
        // label. The label may be replaced below when nothing is waiting.
        switch (item.mode) {
            case 1:
                helper.setText(R.id.txt_page_label, "识谱模式");
                break;
            case 2:
                helper.setText(R.id.txt_page_label, "节奏跟弹");
                break;
            default:
                helper.setText(R.id.txt_page_label, "识谱模式_");
                break;
        }

        TextView askTextView = (TextView) helper.getView(R.id.txt_ask);
        askTextView.setText(Html.fromHtml("<b>要求："+"</b>"+item.ask));

        TextView commentTextView = (TextView) helper.getView(R.id.txt_comment);
        commentTextView.setText(Html.fromHtml("<b>批改："+"</b>"+item.comment));

        // Number of parts still waiting; for example, allNum 5 and finishedNum 3 give 2. At 0 the
        // count is hidden and the page label is overwritten with the finished text, which is why
        // this step runs after the mode switch.
        int waitNum = item.allNum - item.finishedNum;
        if(waitNum == 0) {
            helper.setGone(R.id.txt_wait_num, true);
            helper.setText(R.id.txt_page_label, "√ 已经完成");
        } else {
            helper.setGone(R.id.txt_wait_num, false);
            helper.setText(R.id.txt_wait_num, waitNum + "");
            // Clicking the page label calls the item child click listener of the adapter this
            // holder is bound to (the handler set in bindChildren), passing the holder's current
            // position.
            helper.getView(R.id.txt_page_label).setOnClickListener(v -> ((BaseQuickAdapter<?, ?>) helper.getBindingAdapter()).getOnItemChildClickListener().onItemChildClick((BaseQuickAdapter<?, ?>) helper.getBindingAdapter(), v, helper.getBindingAdapterPosition()));
        }

        CheckBox askExpandBox = (CheckBox) helper.getView(R.id.check_box_ask);
        // Checking the box expands the ask text to three lines, and unchecking collapses it to
        // one.
        askExpandBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if(isChecked) {
                askTextView.setMaxLines(3);
            } else {
                askTextView.setMaxLines(1);
            }
        });

        CheckBox commentBox = (CheckBox) helper.getView(R.id.check_box_comment);
        commentBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if(isChecked) {
                commentTextView.setMaxLines(3);
            } else {
                commentTextView.setMaxLines(1);
            }
        });
    }

    public final void setStarIcons(BaseViewHolder helper, int maxStar) {
        // Each step of maxStar adds half a star across three icons. A value of 1 is one half star,
        // 2 is one full star, 3 is a full star plus a half star, and so on up to 6, which shows
        // three full stars.
        switch (maxStar) {
            case 1:
                helper.setImageResource(R.id.img_star_1, R.drawable.ic_star_half);
                helper.setImageResource(R.id.img_star_2, R.drawable.ic_star_empty);
                helper.setImageResource(R.id.img_star_3, R.drawable.ic_star_empty);
                break;
            case 2:
                helper.setImageResource(R.id.img_star_1, R.drawable.ic_star_full);
                helper.setImageResource(R.id.img_star_2, R.drawable.ic_star_empty);
                helper.setImageResource(R.id.img_star_3, R.drawable.ic_star_empty);
                break;
            case 3:
                helper.setImageResource(R.id.img_star_1, R.drawable.ic_star_full);
                helper.setImageResource(R.id.img_star_2, R.drawable.ic_star_half);
                helper.setImageResource(R.id.img_star_3, R.drawable.ic_star_empty);
                break;
            case 4:
                helper.setImageResource(R.id.img_star_1, R.drawable.ic_star_full);
                helper.setImageResource(R.id.img_star_2, R.drawable.ic_star_full);
                helper.setImageResource(R.id.img_star_3, R.drawable.ic_star_empty);
                break;
            case 5:
                helper.setImageResource(R.id.img_star_1, R.drawable.ic_star_full);
                helper.setImageResource(R.id.img_star_2, R.drawable.ic_star_full);
                helper.setImageResource(R.id.img_star_3, R.drawable.ic_star_half);
                break;
            case 6:
                helper.setImageResource(R.id.img_star_1, R.drawable.ic_star_full);
                helper.setImageResource(R.id.img_star_2, R.drawable.ic_star_full);
                helper.setImageResource(R.id.img_star_3, R.drawable.ic_star_full);
                break;
            default:
                // Values below 1 show three empty stars, and values above 6 show three full stars.
                if(maxStar < 1) {
                    helper.setImageResource(R.id.img_star_1, R.drawable.ic_star_empty);
                    helper.setImageResource(R.id.img_star_2, R.drawable.ic_star_empty);
                    helper.setImageResource(R.id.img_star_3, R.drawable.ic_star_empty);
                } else {
                    helper.setImageResource(R.id.img_star_1, R.drawable.ic_star_full);
                    helper.setImageResource(R.id.img_star_2, R.drawable.ic_star_full);
                    helper.setImageResource(R.id.img_star_3, R.drawable.ic_star_full);
                }

                break;
        }
    }

    public void setOnHomeworkClickListener(OnHomeworkClickListener listener) {
        this.listener = listener;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public interface OnHomeworkClickListener {
        void onHomeworkClick(HomeworkEntity entity, String date);
    }
}
