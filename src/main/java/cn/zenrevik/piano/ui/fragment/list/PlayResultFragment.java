/*
 * Shows the result after a piece is played: a headline built from the error count, the gold
 * earned, a three-part star chart and a ranking list of players with their stars. newInstance puts
 * the play info and error count into the arguments, which handleArguments reads back, and sets the
 * listener directly on the instance. initView binds the score views into a PlayAnimHolder.
 * getChart and getPlayInfo hand that holder and the play info out through the view contract, and
 * showScoreSummary fills in the gold count and chart. Close, continue and retry all close the
 * page, and continue and retry then call the listener; share goes to the presenter.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.lib.listener.ClickListener;
import app.common.base.mvp.BasePresenter;
import app.image2.AnimationUtils2;
import app.image2.ResourceUtils;
import app.module.ui.image.ImageLoader;
import app.mvp.contract.PlayAnimHolder;
import app.piano.presenter.PlayResultPresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;
import cn.zenrevik.piano.mvp.contract.PlayResultContract$View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PlayResultFragment extends BaseDefaultRecycleFragment<PlayOverBean.RanksEntity, PlayResultPresenter> implements PlayResultContract$View {
    public PlayInfoEntity playInfo;
    /**
     * This is the headline number, and its length marks where the large-size span ends, so it must
     * be non-null by the time initView runs.
     */
    public String errorCount;
    /**
     * It is only set through setListener and is never restored from the arguments. The continue
     * and retry buttons call it without a null check.
     */
    public PlayResultFragment.OnResultActionListener listener;
    /**
     * It is created by bindViews during initView. getChart and showScoreSummary read it, so
     * initView must have run before either is called.
     */
    public PlayAnimHolder views;
    /**
     * It holds the gold count text, which only showScoreSummary writes to.
     */
    public TextView countText;

    public static PlayResultFragment newInstance(PlayInfoEntity playInfo, String errorCount, PlayResultFragment.OnResultActionListener listener) {
        PlayResultFragment fragment = new PlayResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("play_info_entity", playInfo);
        args.putString("error_count", errorCount);
        fragment.setArguments(args);
        // The listener goes onto the instance rather than into the bundle, so only the play info
        // and error count come back through handleArguments.
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_result;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // These keys match the ones newInstance writes.
        this.playInfo = arguments.getParcelable("play_info_entity");
        this.errorCount = arguments.getString("error_count");
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // getRootView climbs to the top of the view hierarchy, so this colour covers that root
        // view and not only this fragment's layout.
        rootView.getRootView().setBackgroundResource(R.color.play_result_bg);
        AnimationSet set = AnimationUtils2.createItemAnimation();
        LayoutAnimationController controller = new LayoutAnimationController(set);
        // The delay is 0.1 of the item animation's duration between rows, and order 0 animates
        // rows first to last.
        controller.setDelay(0.1F);
        controller.setOrder(0);
        this.recyclerView.setLayoutAnimation(controller);
        // bindViews reads this.recyclerView, so it has to come after super.initView.
        this.bindViews(rootView);
        TextView title = (TextView) this.findView(rootView, R.id.tv_title);
        // The number comes first, then a fixed suffix. With errorCount "12" the text has 6
        // characters: [0,2) gets 30dp and the first colour, and [2,6) gets 20dp and the second
        // colour. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
        String countText = this.errorCount + "处不熟练";
        SpannableString spannableString = new SpannableString(countText);
        spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, this.errorCount.length(), 18);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), this.errorCount.length(), countText.length(), 18);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E15F4D")), 0, this.errorCount.length(), 18);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#37342C")), this.errorCount.length(), countText.length(), 18);
        title.setText(spannableString);
        this.countText = (TextView) this.findView(rootView, R.id.tv_count);
        // Close only closes the page and does not notify the listener.
        this.findView(rootView, R.id.iv_score_close).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                PlayResultFragment.this.close();
            }
        });
        this.findView(rootView, R.id.iv_score_continue).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // In both continue and retry, close runs before the listener is called.
                PlayResultFragment.this.close();
                PlayResultFragment.this.listener.onContinue();
            }
        });
        this.findView(rootView, R.id.iv_score_reset).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                PlayResultFragment.this.close();
                PlayResultFragment.this.listener.onRetry();
            }
        });
        this.findView(rootView, R.id.iv_score_share).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Share leaves the page open and hands the action to the presenter.
                PlayResultFragment.this.presenter.showShareDialog();
            }
        });
    }

    /**
     * Collects the score views into a new holder. showScoreSummary sets only the first three chart
     * icons. The whole holder, including the loading view, the star image and the list, is handed
     * out through getChart.
     */
    public final void bindViews(View rootView) {
        this.views = new PlayAnimHolder();
        this.views.container = this.findView(rootView, R.id.cl_score_summary);
        this.views.loadingView = this.findView(rootView, R.id.progressBar);
        this.views.iconFirst = (ImageView)this.findView(rootView, R.id.iv_chart_1);
        this.views.iconSecond = (ImageView)this.findView(rootView, R.id.iv_chart_2);
        this.views.iconThird = (ImageView)this.findView(rootView, R.id.iv_chart_3);
        this.views.iconFourth = (ImageView)this.findView(rootView, R.id.iv_chart_4);
        this.views.iconFifth = (ImageView)this.findView(rootView, R.id.iv_chart_5);
        this.views.iconSixth = (ImageView)this.findView(rootView, R.id.iv_chart_6);
        this.views.imageView = (ImageView)this.findView(rootView, R.id.iv_stars);
        this.views.recyclerView = this.recyclerView;
    }

    public final void setListener(PlayResultFragment.OnResultActionListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseQuickAdapter<PlayOverBean.RanksEntity, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<PlayOverBean.RanksEntity, BaseViewHolder>(R.layout.item_play_result) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, PlayOverBean.RanksEntity item) {
                TextView numText = (TextView)holder.getView(R.id.tv_number);
                numText.setText("No." + item.rank);
                // Ranks 1 to 3 each get their own text colour. Any other rank, including 0 or a
                // negative value, falls back to middleGrey.
                switch(item.rank) {
                    case 1:
                        numText.setTextColor(Color.parseColor("#EE5D4A"));
                        break;
                    case 2:
                        numText.setTextColor(Color.parseColor("#9F9F9F"));
                        break;
                    case 3:
                        numText.setTextColor(Color.parseColor("#EFD04A"));
                        break;
                    default:
                        numText.setTextColor(ResourceUtils.getColor(R.color.middleGrey));
                }

                // item.user must be non-null, because its icon and nickname are read without a
                // check.
                ImageLoader.loadSimple((ImageView)holder.getView(R.id.iv_avatar), item.user.icon);
                holder.setText(R.id.tv_user, item.user.nickname);
                this.setStarIcons(holder, item.star);
            }

            // Three stars filled in half steps: icon1 is the first star, icon3 the second, icon2 the third
            public final void setStarIcons(BaseViewHolder holder, int num) {
                int icon1 = R.drawable.ic_star_half;
                int icon2 = R.drawable.ic_star_red;
                int icon3 = R.drawable.ic_star_grey;
                // num counts half stars from 0 to 6. Tracing 3: icon1 becomes red, icon3 half and
                // icon2 stays grey, which gives one and a half stars. 4 gives two full stars and 5
                // gives two and a half.
                switch(num) {
                    case 0:
                        icon1 = R.drawable.ic_star_grey;
                        icon2 = R.drawable.ic_star_grey;
                        break;
                    case 1:
                        icon2 = R.drawable.ic_star_grey;
                        break;
                    case 2:
                        icon1 = R.drawable.ic_star_red;
                        icon2 = R.drawable.ic_star_grey;
                        break;
                    case 3:
                        icon1 = R.drawable.ic_star_red;
                        icon2 = R.drawable.ic_star_grey;
                        icon3 = R.drawable.ic_star_half;
                        break;
                    case 4:
                        icon1 = R.drawable.ic_star_red;
                        icon2 = R.drawable.ic_star_grey;
                        icon3 = R.drawable.ic_star_red;
                        break;
                    case 5:
                        icon1 = R.drawable.ic_star_red;
                        icon2 = R.drawable.ic_star_half;
                        icon3 = R.drawable.ic_star_red;
                        break;
                    default:
                        // Only values outside 0..5 reach this branch. A negative value shows three
                        // grey stars, and 6 or more shows three red ones, because icon2 keeps its
                        // red starting value.
                        if (num < 6) {
                            icon1 = R.drawable.ic_star_grey;
                            icon2 = R.drawable.ic_star_grey;
                        } else {
                            icon1 = R.drawable.ic_star_red;
                            icon3 = R.drawable.ic_star_red;
                        }
                }

                holder.setImageResource(R.id.iv_star1, icon1);
                holder.setImageResource(R.id.iv_star2, icon3);
                holder.setImageResource(R.id.iv_star3, icon2);
            }
        };
    }

    @Override
    public PlayAnimHolder getChart() {
        return this.views;
    }

    @Override
    public PlayInfoEntity getPlayInfo() {
        return this.playInfo;
    }

    @Override
    public void showScoreSummary(int gold, int stars) {
        // The gold is shown with an "x" prefix, so 7 becomes "x7".
        String count = "x" + gold;
        // countText is assigned in initView, so this method must not run before it.
        this.countText.setText(count);
        // Each of the three chart icons is empty, half or full
        int drawableChart1 = R.drawable.ic_chart_1_none;
        int drawableChart2 = R.drawable.ic_chart_2_full;
        int drawableChart3 = R.drawable.ic_chart_3_none;
        // stars uses the same half-step scale as the ranking rows. Tracing 3: chart1 is full,
        // chart2 half and chart3 none. For 5, chart1 and chart2 are full and chart3 is half.
        switch(stars) {
            case 0:
                drawableChart2 = R.drawable.ic_chart_2_none;
                break;
            case 1:
                drawableChart1 = R.drawable.ic_chart_1_half;
                drawableChart2 = R.drawable.ic_chart_2_none;
                break;
            case 2:
                drawableChart1 = R.drawable.ic_chart_1_full;
                drawableChart2 = R.drawable.ic_chart_2_none;
                break;
            case 3:
                drawableChart2 = R.drawable.ic_chart_2_half;
                drawableChart1 = R.drawable.ic_chart_1_full;
                break;
            case 4:
                drawableChart1 = R.drawable.ic_chart_1_full;
                break;
            case 5:
                drawableChart3 = R.drawable.ic_chart_3_half;
                drawableChart1 = R.drawable.ic_chart_1_full;
                break;
            default:
                // A negative value leaves all three parts empty, and 6 or more fills all three.
                if (stars < 6) {
                    drawableChart2 = R.drawable.ic_chart_2_none;
                } else {
                    drawableChart3 = R.drawable.ic_chart_3_full;
                    drawableChart1 = R.drawable.ic_chart_1_full;
                }
        }
        // Only the first three of the six bound chart icons are changed here.
        this.views.iconFirst.setImageResource(drawableChart1);
        this.views.iconSecond.setImageResource(drawableChart2);
        this.views.iconThird.setImageResource(drawableChart3);
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return new PlayResultPresenter();
    }

    /**
     * Both callbacks come after the page has been closed: onContinue from the continue button and
     * onRetry from the reset button.
     */
    public interface OnResultActionListener {
        void onRetry();

        void onContinue();
    }
}
