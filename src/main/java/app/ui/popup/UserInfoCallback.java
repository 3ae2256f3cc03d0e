/*
 * Request callback for a user-info dialog: on success it logs the response, stores the response
 * text as the dialog's avatarUrl and shows the local uri in the dialog's avatar view.
 */
package app.ui.popup;

import android.net.Uri;

import app.module.ui.image.ImageLoader;
import app.log.AppLog;
import app.api.NetworkClient.SimpleRequestCallback;

import cn.zenrevik.piano.ui.dialog.UserInfoDialog;

public class UserInfoCallback extends SimpleRequestCallback {

    public final Uri uri;
    public final UserInfoDialog dialog;

    public UserInfoCallback(UserInfoDialog dialog, Uri uri) {
        this.dialog = dialog;
        this.uri = uri;
    }

    @Override
    public void onSuccess(String json) throws Exception {
        AppLog.error("GoldRuleDialog", "json=" + json);
        dialog.avatarUrl = json;

        ImageLoader.loadUri(dialog.avatarView, uri);
    }
}
