/*
 * Registration screen locked to portrait that loads SelectStudentTeacher as the root fragment in
 * the register container. Its back arrow calls onBackPressedSupport().
 */
package cn.zenrevik.piano.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.fragment.register.SelectStudentTeacher;
import cn.brivonix.publiclibrary.base.activity.BaseCompatActivity;

public class RegisterActivity extends BaseCompatActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViewAndData(Bundle bundle) {
        // The arrow uses onBackPressedSupport() rather than finish().
        findView(R.id.register_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                RegisterActivity.this.onBackPressedSupport();
            }
        });
        // SelectStudentTeacher is the first page shown in the register container.
        loadRootFragment(R.id.register_fragment_container, SelectStudentTeacher.newInstance());
    }

    @Override
    public void setupOrientation() {
        // Portrait either way up, following the sensor, as on the login and password screens.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
