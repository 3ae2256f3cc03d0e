/*
 * Submits a finished play and animates the result screen. loadList sends the play from the view to
 * PracticeRepository. On success it refreshes the user, fills the rank list, shows gold and stars,
 * and through CountdownTimer plays a sound chosen by star count. It then starts the slide, scale,
 * star and list animations on the PlayAnimHolder from view.getChart(). The shared handler chains
 * the three frame animations: animateSequence starts 500 ms later, and each frame animation begins
 * when the one before has shown two-thirds of its frames.
 */
package app.piano.presenter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.core.ResourcePlayer;
import app.core.UserControl;
import app.mvp.contract.PlayAnimHolder;
import app.mvp.contract.PlayOverContract;
import app.mvp.contract.BaseListPresenter;
import app.data.source.PracticeRepository;
import app.image2.CountdownTimer;
import app.image2.AnimationUtils2;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;
import cn.zenrevik.piano.mvp.contract.PlayResultContract$View;
import cn.zenrevik.piano.ui.fragment.LookBackToShareFragment;
import cn.brivonix.publiclibrary.helper.httputils.base.ApiException;
import cn.brivonix.publiclibrary.helper.httputils.base.NullException;

public class PlayResultPresenter extends BaseListPresenter<PlayOverBean.RanksEntity, PlayOverContract, PlayResultContract$View> {

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper; every
     * delayed step runs there.
     */
    public Handler handler = new Handler();


    @Override
    public void loadList(int page, boolean refresh) {
        if (model == null) return;
        PlayInfoEntity playInfo = view.getPlayInfo();
        disposables.add(model.submitPlay(playInfo).subscribe(previewRanksBean -> {
            if (view == null) return;
            UserControl.getInstance().refreshUser();
            onListLoaded(previewRanksBean.ranks);
            final int stars = previewRanksBean.star;

            view.showScoreSummary(previewRanksBean.gold, stars);
            // The sound depends on the star count captured here; the timer's callback plays it
            // instead of playing it at once.
            CountdownTimer timer = new CountdownTimer(progress -> playRandomSound(stars));
            timer.start(3000, 1);

            animateSlideIn();
            animateScaleIn();
            animateStars();
            // The frame sequence starts 500 ms after the other animations.
            handler.postDelayed(this::animateSequence, 500);
            animateList();
        }, throwable -> {
            if (view == null || !view.isActive()) return;
            // Server errors show their message and the error view; a NullException means no data
            // and shows the empty view. Any other failure shows a toast and the error view.
            if (throwable instanceof ApiException) {
                String errorMsg = throwable.getMessage();
                view.showMessage(errorMsg);
                view.showErrorView();
            } else if (throwable instanceof NullException) {
                view.showEmptyView();
            } else {
                view.showToast(R.string.get_info_failure);
                view.showErrorView();
            }
        }));
    }


    public void showShareDialog(){
        if (view == null) return;
        view.startFragment(LookBackToShareFragment.newInstance());
    }

    @Override
    public void bindItem(int position, PlayOverBean.RanksEntity entity, View... views) {
    }

    /**
     * Moves the chart container in Y fractions of its own height: 1 to -0.2 from 0 ms, then -0.2
     * to 0.2 and 0.2 to 0 both offset to 200 ms, while fading in.
     */
    public final void animateSlideIn() {
        if (view == null) return;
        PlayAnimHolder playAnimView = view.getChart();

        AnimationSet animationSet = new AnimationSet(true);

        TranslateAnimation slideDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, -0.2f);
        slideDown.setDuration(200);
        slideDown.setInterpolator(new DecelerateInterpolator());
        slideDown.setStartOffset(0);

        TranslateAnimation bounceUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0.2f);
        bounceUp.setDuration(100);
        bounceUp.setInterpolator(new DecelerateInterpolator());
        bounceUp.setStartOffset(200);

        TranslateAnimation settle = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0.0f);
        settle.setDuration(100);
        settle.setInterpolator(new DecelerateInterpolator());
        settle.setStartOffset(200);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);

        animationSet.addAnimation(slideDown);
        animationSet.addAnimation(bounceUp);
        animationSet.addAnimation(settle);
        animationSet.addAnimation(fadeIn);
        animationSet.setDuration(400);

        playAnimView.container.setAnimation(animationSet);
    }

    /**
     * Grows the loading view from 10% to full size about its centre.
     */
    public final void animateScaleIn() {
        if (view == null) return;
        PlayAnimHolder playAnimView = view.getChart();

        ScaleAnimation scaleIn = new ScaleAnimation(
                0.1f, 1.0f, 0.1f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setDuration(500);
        scaleIn.setInterpolator(new DecelerateInterpolator());

        playAnimView.loadingView.setAnimation(scaleIn);
    }

    /**
     * Stars pop in 200 ms apart; the middle one starts from scale 15 and the outer ones from 10.
     */
    public final void animateStars() {
        if (view == null) return;
        PlayAnimHolder playAnimView = view.getChart();

        AnimationSet leftStar = createPopAnimation(0, 10f);
        playAnimView.iconFirst.setAnimation(leftStar);

        AnimationSet middleStar = createPopAnimation(200, 15f);
        playAnimView.iconSecond.setAnimation(middleStar);

        AnimationSet rightStar = createPopAnimation(400, 10f);
        playAnimView.iconThird.setAnimation(rightStar);
    }

    /**
     * scaleX is used for both axes. The scales in the set multiply, so with delay 200: pop runs
     * 200–500 ms, expand 500–600 and shrink 600–700, while alpha rises to 0.8.
     */
    public AnimationSet createPopAnimation(long delay, float scaleX) {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation pop = new ScaleAnimation(
                scaleX, 0.1f, scaleX, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(300);
        pop.setInterpolator(new DecelerateInterpolator());
        pop.setStartOffset(delay);

        ScaleAnimation expand = new ScaleAnimation(
                1.0f, 20.0f, 1.0f, 20.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expand.setDuration(100);
        expand.setInterpolator(new DecelerateInterpolator());
        expand.setStartOffset(delay + 300);

        ScaleAnimation shrink = new ScaleAnimation(
                1.0f, 0.5f, 1.0f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(100);
        shrink.setInterpolator(new DecelerateInterpolator());
        shrink.setStartOffset(delay + 400);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 0.8f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(400);

        animationSet.addAnimation(pop);
        animationSet.addAnimation(expand);
        animationSet.addAnimation(shrink);
        animationSet.addAnimation(fadeIn);
        animationSet.setDuration(500);

        return animationSet;
    }

    @Override
    public void onInit() {
    }

    @Override
    public PlayOverContract createModel() {
        return new PracticeRepository();
    }

    public final void animateSequence() {
        if (view == null) return;
        PlayAnimHolder playAnimView = view.getChart();
        // Frame drawables are loaded first, because playFrames starts them.
        playAnimView.loadAnimations();

        // The next frame animation is scheduled after the returned two-thirds time, so each one
        // overlaps the end of the one before.
        int firstDuration = playFrames(playAnimView.frameAnimFirst, playAnimView.iconFourth);

        handler.postDelayed(() -> {
            int secondDuration = playFrames(playAnimView.frameAnimSecond, playAnimView.iconFifth);

            handler.postDelayed(() -> {
                playFrames(playAnimView.frameAnimThird, playAnimView.iconSixth);
            }, secondDuration);

        }, firstDuration);
    }

    public final void animateList() {
        if (view == null) return;
        PlayAnimHolder playAnimView = view.getChart();
        // The image view gets an animation from AnimationUtils2, and the list runs its layout
        // animation on its next layout.
        Animation listAnimation = AnimationUtils2.createAnimation();
        playAnimView.imageView.setAnimation(listAnimation);
        playAnimView.recyclerView.scheduleLayoutAnimation();
    }

    /**
     * 0–2 stars and any unlisted count pick from 1–10. 3 plays 30. 4 plays 29 in mode 2, otherwise
     * 27–28. 5 picks from 21–26, and 6 from 13–20.
     */
    public final void playRandomSound(int medalCount) {
        if (view == null) return;
        int soundStart;
        int soundEnd;

        switch (medalCount) {
            case 0:
            case 1:
            case 2:
                soundStart = 1;
                soundEnd = 10;
                break;
            case 3:
                ResourcePlayer.playAudio(30);
                return;
            case 4:
                PlayInfoEntity play = view.getPlayInfo();
                if (play != null && 2 == play.mode) {
                    ResourcePlayer.playAudio(29);
                    return;
                } else {
                    soundStart = 27;
                    soundEnd = 28;
                    break;
                }
            case 5:
                soundStart = 21;
                soundEnd = 26;
                break;
            case 6:
                soundStart = 13;
                soundEnd = 20;
                break;
            default:
                soundStart = 1;
                soundEnd = 10;
                break;
        }

        // random index in [soundStart, soundEnd]
        int soundIndex = (int) (soundStart + Math.random() * (soundEnd - soundStart + 1));
        // For 5 stars and a random value of 0.5: 21 + 0.5 × 6 = 24, and the cast truncates to 24.
        ResourcePlayer.playAudio(soundIndex);
    }

    /**
     * Makes the view visible, starts the frame animation and fades the view out over its total
     * length plus 200 ms. At the total length it stops the animation and hides the view. Returns
     * the time of the first two-thirds of the frames.
     */
    public final int playFrames(AnimationDrawable animation, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        int frameCount = animation.getNumberOfFrames();
        int duration = 0;
        for (int i = 0; i < frameCount; i++) {
            duration += animation.getDuration(i);
        }
        animation.start();

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(duration + 200);
        imageView.setAnimation(fadeOut);

        handler.postDelayed(() -> {
            animation.stop();
            imageView.setVisibility(View.GONE);
        }, duration);

        // duration of the first two thirds of the frames
        int twoThirdsCount = frameCount / 3 * 2;
        int twoThirdsDuration = 0;
        for (int i = 0; i < twoThirdsCount; i++) {
            twoThirdsDuration += animation.getDuration(i);
        }
        return twoThirdsDuration;
    }
}
