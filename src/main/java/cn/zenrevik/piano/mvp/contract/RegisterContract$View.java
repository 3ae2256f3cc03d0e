/*
 * Fragment view for registration that can finish and can set the text of the code button.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.brivonix.publiclibrary.base.IBaseFragment;

public interface RegisterContract$View extends IBaseFragment {
    void finish();

    void showCodeButtonText(String text);
}
