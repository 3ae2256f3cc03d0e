/*
 * Shows the logged-in user's avatar, nickname, age and years of study, and lets the user edit and
 * resubmit them. The fields start read-only. The extra title icon switches to edit mode through
 * onExtraClick, which hides the icon and shows the confirm and avatar buttons. Confirming leaves
 * edit mode and posts the field values and avatarUrl to the update endpoint for the current user
 * type, then refreshes the cached user on success. Picking an avatar goes through ImagePicker and
 * onActivityResult, which uploads the chosen file via UserControl.
 */
package cn.zenrevik.piano.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.image2.ImagePicker;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.ui.popup.UserInfoCallback;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoDialog extends BaseCommonDialog {

    public ImageView avatarView;
    public EditText nicknameEdit;
    public EditText ageEdit;
    public EditText schoolAgeEdit;
    public View editButton;
    public View avatarButton;
    /**
     * Holds the extra view passed to onExtraClick, so setEditable can hide it while editing and
     * show it again afterwards. It is null before the first click.
     */
    public View rootView;
    /**
     * Avatar URL to submit. When it is empty at submit time, the user's current icon is used and
     * kept here for later submits.
     */
    public String avatarUrl;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_user_info, null);
        avatarView = findView(root, R.id.avatar);
        UserEntity user = UserControl.getInstance().getUser();
        // Returning early leaves every field except avatarView null and every button without a
        // listener.
        if (user == null) {
            return root;
        }

        ImageLoader.loadSimple(avatarView, user.icon);

        nicknameEdit = findView(root, R.id.nickname);
        nicknameEdit.setText(user.nickname);
        ageEdit = findView(root, R.id.age);
        // Age and years of study are shown with a unit suffix: age 8 becomes "8岁". The suffix is
        // stripped again before editing and before upload.
        String text = user.age + "岁";
        ageEdit.setText(text);

        schoolAgeEdit = findView(root, R.id.school_age);
        text = user.schoolAge + "年";
        schoolAgeEdit.setText(text);

        avatarButton = findView(root, R.id.select_avatar);
        avatarButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ImagePicker.showPickerDialog(UserInfoDialog.this);
            }
        });

        editButton = findView(root, R.id.edit_close);
        editButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Leaving edit mode disables the fields before the request goes out, and the
                // fields keep what was typed whether or not the update succeeds.
                setEditable(false);
                submitUserInfo(user);
            }
        });

        return root;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.dialog_title_user_info);
    }

    @Override
    public View getExtraView() {
        // A new view is created on each call, and onExtraClick receives it and stores it in
        // rootView.
        ImageView image = new ImageView(getActivity());
        image.setImageResource(R.drawable.icon_setting);
        return image;
    }

    @Override
    public void onExtraClick(View extraView) {
        // With no user loaded the fields were never bound, so there is nothing to edit.
        if (editButton == null) {
            return;
        }
        rootView = extraView;
        // Edit mode hides the settings icon, shows the confirm and avatar buttons and enables the
        // three fields.
        setEditable(true);
        //变色
        if (nicknameEdit != null)
            nicknameEdit.setTextColor(Color.parseColor("#B2B2B2"));

        if (ageEdit != null && ageEdit.getText() != null) {
            String ageStr = ageEdit.getText().toString();
            ageEdit.setText(ageStr.replace("岁", ""));//去掉“岁”后再编辑
            ageEdit.setTextColor(Color.parseColor("#B2B2B2"));
        }

        if (schoolAgeEdit != null && schoolAgeEdit.getText() != null) {
            String schoolAgeStr = schoolAgeEdit.getText().toString();
            schoolAgeEdit.setText(schoolAgeStr.replace("年", ""));//去掉“年”后再编辑
            schoolAgeEdit.setTextColor(Color.parseColor("#B2B2B2"));
        }
    }

    public final void setEditable(boolean editable) {
        if (rootView != null)
            rootView.setVisibility(editable ? View.GONE : View.VISIBLE);
        // editButton, avatarButton and the three fields are used without null checks, so this must
        // run only after createContentView has bound them, which happens only when a user was
        // present.
        editButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        avatarButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        nicknameEdit.setEnabled(editable);
        ageEdit.setEnabled(editable);
        schoolAgeEdit.setEnabled(editable);
    }

    public final void submitUserInfo(UserEntity user) {
        Map<String, Object> params = new HashMap<>();
        // A field is left out only when it is null. An empty field is still sent as an empty
        // string.
        if (nicknameEdit != null && nicknameEdit.getText() != null) {
            params.put("nickname", nicknameEdit.getText().toString());
        }
        if (ageEdit != null && ageEdit.getText() != null) {
            params.put("age", ageEdit.getText().toString().replace("岁", ""));//去掉“岁”再上传
        }
        if (schoolAgeEdit != null && schoolAgeEdit.getText() != null) {
            params.put("schoolAge", schoolAgeEdit.getText().toString().replace("年", ""));//去掉“年”再上传
        }
        // With no new avatar set, the current icon is sent again in the icon parameter.
        if (TextUtils.isEmpty(avatarUrl) && user != null) {
            avatarUrl = user.icon;
        }
        params.put("icon", avatarUrl);
        // The path segment comes from UserControl.getUserType(), so the same dialog posts to a
        // different endpoint for each user type.
        String url = "https://api.lessons.example/api/app/" + UserControl.getUserType() + "/updateInfo";
        NetworkClient.postJsonWithCallback(url, params, new NetworkClient.SimpleRequestCallback() {
            @Override
            public void onSuccess(String json) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(json);
                if (status.success) {
                    ToastUtils.showCharSequence("修改成功");
                    // On success the cached user is refreshed. The dialog's fields are not
                    // reloaded from it here.
                    UserControl.getInstance().refreshUser();
                } else {
                    ToastUtils.showCharSequence("修改失败。");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled picks are ignored. requestCode and data go to ImagePicker, which reports a
        // chosen image through onImagePick.
        if (resultCode == Activity.RESULT_OK) {
            ImagePicker.handleActivityResult(this, requestCode, data, new ImagePicker.PickerCallback() {
                @Override
                public void onImagePick(Uri uri) {
                    Activity activity = getActivity();
                    File file = ImagePicker.getFileFromUri(activity, uri);
                    // The chosen Uri is turned into a File and uploaded. UserInfoCallback receives
                    // this dialog and the Uri for the upload result.
                    UserControl.getInstance().uploadAvatar(file, new UserInfoCallback(UserInfoDialog.this, uri));
                }
            });

        }
    }

}
