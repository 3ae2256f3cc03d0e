/*
 * Handles a successful upload reply. The returned hash is appended to qiNiuDomain to form an image
 * URL, and that URL and its source Uri are added to the presenter's lists. The images are then
 * redrawn and the list is sent.
 */
package app.live.doodle;

import android.net.Uri;

import app.api.NetworkClient;
import app.core.SettingControl;
import app.log.AppLog;

import cn.zenrevik.piano.data.bean.net.ImageUrlBean;

public class ImageHashCallback extends NetworkClient.SimpleRequestCallback {
    public final DoodleOpernPresenter presenter;
    public final Uri uri;

    public ImageHashCallback(DoodleOpernPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public void onSuccess(String data) {
        AppLog.error("OpernEngine", "hash=" + data);
        ImageUrlBean imageUrl;
        // The hash is logged first. Once the view is gone, nothing is recorded.
        if (presenter.view == null) return;
        presenter.uriList.add(uri);
        imageUrl = new ImageUrlBean(0, 0, SettingControl.qiNiuDomain + data);
        presenter.imageUrls.add(imageUrl);
        presenter.imageUrlStrings.add(imageUrl.imageUrl);
        presenter.showImages();
        presenter.sendImageList();

    }
}
