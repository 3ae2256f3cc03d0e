/*
 * Activity view for login, which can move on to the main screen or to password recovery.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.brivonix.publiclibrary.base.IBaseActivity;

public interface LoginContract$View extends IBaseActivity {
    void navigateToForgetPassword();

    void navigateToMain();
}
