/*
 * Loads a score image into a doodle view, then works out how the view's canvas compares to a fixed
 * 1024 by 1325 reference canvas. It then posts the setup of a touch controller whose handler reads
 * widthScale and heightScale to scale the stroke points it sends.
 */
package app.live.doodle;

import android.graphics.Bitmap;

import app.image2.AppContext;
import app.image3.ImageLoader;
import app.widget.doodle.DoodleTouchController;

import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;

/***
 * 设置图片监听
 * */
public class DoodleBitmapCallback implements ImageLoader.ImageCallback {

    public final DoodleOpernPresenter presenter;
    public final DoodleView view;

    public DoodleBitmapCallback(DoodleOpernPresenter presenter, DoodleView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onLoadFailed2() {

    }

    public float widthScale;
    public float heightScale;
    @Override
    public void onLoadSuccess(Bitmap bitmap) {
        view.setDoodleMinScale(1.0F);
        view.setBitmap(bitmap);
        // Example: with a canvas 512 wide, widthScale is 2.0, so a local x of 100 is sent as 200;
        // heightScale works the same way against 1325.
        widthScale = 1024.0F / view.getCanvasSizeWidth();
        heightScale = 1325.0F / view.getCanvasSizeHeight();
        // The ratios are set before the post, so the handler built inside already sees the values
        // for this bitmap.
        AppContext.post(() -> {
            view.setDefaultTouchDetector(new DoodleTouchController(presenter.view.getHostActivity(), new DoodleTouchHandler(DoodleBitmapCallback.this, view, null)));
        });
    }

}
