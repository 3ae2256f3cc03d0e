/*
 * Lets a student view and edit their profile and send the changes to the server. initView copies
 * the cached user into the views and into the age, schoolAge and iconUrl fields. Row taps open
 * pickers or the keyboard, and these update the fields in place. An avatar picked through
 * onActivityResult is uploaded first, and the returned value is kept in iconUrl. submitInfo gets
 * the changed values from isUnchanged, which subclasses extend, and posts them only when something
 * differs from the cached user.
 */
package cn.zenrevik.piano.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.module.ControlManager;
import app.module.ui.image.ImageLoader;
import app.core.UserControl;
import app.common.lib.listener.ClickListener;
import app.image2.ImagePicker;
import app.image2.TimeUtils;
import app.image2.ToastUtils;
import app.log.AppLog;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.dialog.PickerMoreRowDialog;
import cn.zenrevik.piano.ui.dialog.PickerSingleRowDialog;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoStudentFragment extends BaseCompatFragment {

    public ImageView avatarView;

    /**
     * Empty until an avatar upload succeeds. isUnchanged and submitInfo treat emptiness as "no new
     * avatar".
     */
    public String iconUrl;

    public EditText nicknameEdit;
    public TextView ageText;
    public TextView schoolAgeText;


    /**
     * Zero counts as "not set": isUnchanged leaves a zero age or schoolAge out of the post map.
     */
    public int age=0;
    // school age is kept in months
    public int schoolAge=0;

    public static UserInfoStudentFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoStudentFragment fragment = new UserInfoStudentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_userset_unit;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        findView(rootView, R.id.toolbar_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                goBack();
            }
        });
        ((TextView) findView(rootView, R.id.toolbar_title)).setText(R.string.text_userset);
        TextView rightTextView = (TextView) findView(rootView, R.id.toolbar_right_text);
        rightTextView.setText(R.string.text_userset_btn);
        rightTextView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submitInfo();
            }
        });

        // Without a cached user, the avatar, nickname, age and school age views are never bound.
        // The later null check on nicknameEdit in isUnchanged depends on this.
        UserEntity userEntity = ControlManager.getUserModule().getUser();
        if (userEntity == null) {
            return;
        }

        avatarView = (ImageView) findView(rootView, R.id.user_avatar);
        ImageLoader.loadSimple(avatarView, userEntity.icon);
        avatarView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ImagePicker.showPickerDialog(UserInfoStudentFragment.this);
            }
        });

        nicknameEdit = (EditText) findView(rootView, R.id.userset_nickname_info);

        findView(rootView, R.id.userset_nickname_layout).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Focus is enabled before it is requested, because requestFocus has no effect on a
                // view that is not focusable.
                nicknameEdit.setFocusable(true);
                nicknameEdit.setFocusableInTouchMode(true);
                nicknameEdit.requestFocus();
                showSoftInput(nicknameEdit);
            }
        });
        nicknameEdit.setText(userEntity.nickname);

        ageText = (TextView) findView(rootView, R.id.userset_age_info);
        age=userEntity.age;
        ageText.setText(userEntity.age+"岁");

        schoolAgeText = (TextView) findView(rootView, R.id.userset_schoolage_info);
        schoolAge=userEntity.schoolAge;
        schoolAgeText.setText(TimeUtils.formatMonths(schoolAge));

        // The age picker offers whole years from 1 to 18. The current age is handed to the dialog
        // along with the list.
        final List<String> ages = new ArrayList<>();
        for(int age=1;age<=18;age++){
            ages.add(String.valueOf(age));
        }
        findView(rootView,R.id.userset_age_layout).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                PickerSingleRowDialog.showPicker(getFragmentManager(), s -> {
                    try {
                        // A value that fails to parse keeps the previous age and leaves the label
                        // as it was.
                        age=Integer.parseInt(s);
                        String ageStr=age+"岁";
                        ageText.setText(ageStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }, ages, age, "请选择年龄","岁");
            }
        });

        final List<String> years = new ArrayList<>();
        // This loop variable shadows the age field only inside the loop, so the field is not
        // touched. The two lists become the year column (0 to 15) and the month column (0 to 11).
        for(int age=0;age<=15;age++){
            years.add(String.valueOf(age));
        }
        final List<String> months = new ArrayList<>();
        for(int month=0;month<=11;month++){
            months.add(String.valueOf(month));
        }
        findView(rootView,R.id.userset_schoolage_layout).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Each column is parsed on its own, and an unparseable entry counts as 0. Picking
                // 2 years and 5 months stores 2*12+5 = 29. When the picker opens, 29 is split back
                // into {29/12, 29%12} = {2, 5} to select the current value.
                PickerMoreRowDialog.showPicker(getFragmentManager(), ss -> {
                    int newYear=0;
                    String year=ss[0];
                    try {
                        newYear=Integer.parseInt(year);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int newMonth=0;
                    String month=ss[1];
                    try{
                        newMonth=Integer.parseInt(month);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    schoolAge = newYear * 12 + newMonth;
                    schoolAgeText.setText(TimeUtils.formatMonths(schoolAge));
                }, "请选择",new int[]{schoolAge/12,schoolAge%12},new String[]{"年","个月"},years,months);
            }
        });
    }


    // Puts the edited values into postMap and returns whether nothing was changed
    public boolean isUnchanged(UserEntity userEntity,Map<String, Object> postMap){
        // Starts from the cached nickname, so an unbound edit box compares equal and adds nothing
        // to the map.
        String nickName=userEntity.nickname;
        if(nicknameEdit!=null&&nicknameEdit.getText()!=null){
            nickName=nicknameEdit.getText().toString();
            postMap.put("nickname",nickName);
        }
        // A zero age or schoolAge is not sent, but it still takes part in the comparison below.
        if(age!=0){
            postMap.put("age",age);
        }
        if(schoolAge!=0){
            postMap.put("schoolAge",schoolAge);
        }

        // A newly uploaded avatar alone is enough to count as a change.
        boolean isUnchanged=nickName.equals(userEntity.nickname)&& age==userEntity.age
                &&schoolAge==userEntity.schoolAge && TextUtils.isEmpty(iconUrl);
        return isUnchanged;
    }

    public final void submitInfo() {
        UserEntity user = ControlManager.getUserModule().getUser();
        // After a logout there is no user to compare with or to send for.
        if (user == null) {
            return;
        }
        // isUnchanged fills postMap as a side effect, so the map already holds the edited values
        // when the check returns.
        Map<String, Object> postMap = new HashMap<>();
        boolean unchanged=isUnchanged(user,postMap);
        if(unchanged){
            return;
        }

        // Reached only when something changed. Without a new upload, the current icon is resent so
        // every update carries an icon value.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = user.icon;
        }
        postMap.put("icon", iconUrl);

        // The path segment comes from the current user type, so a subclass posts through this same
        // method.
        NetworkClient.postJsonWithCallback("https://piano.example/api/piano/" + UserControl.getUserType() + "/updateInfo", postMap,
                new NetworkClient.SimpleRequestCallback() {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // Even when the call succeeds, the server can still reject the update,
                        // which shows up as a false success flag with a message.
                        ApiRequests.ApiStatus apiStatus = ApiRequests.parseStatus(data);
                        if (apiStatus.success) {
                            ToastUtils.showCharSequence("修改成功");
                            // The cached user is refreshed only on success. The fields here keep
                            // the edited values either way.
                            ControlManager.getUserModule().refreshUser();
                        } else {
                            ToastUtils.showCharSequence("修改失败:" + apiStatus.message);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored before the picker gets to inspect the result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The request code is passed so the picker can tell whether this result belongs to it. Its
        // callback receives the chosen image's Uri.
        ImagePicker.handleActivityResult(this, requestCode, data, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(final Uri uri) {
                File file = ImagePicker.getFileFromUri(getActivity(), uri);
                ControlManager.getUserModule().uploadAvatar(file, new NetworkClient.SimpleRequestCallback() {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        AppLog.error(logTag, "json=" + json);
                        // The raw response body is stored as the icon value. The avatar view
                        // switches to the local image only after the upload succeeds.
                        iconUrl = json;
                        ImageLoader.loadUri(avatarView, uri);
                    }
                });

            }
        });
    }
}
