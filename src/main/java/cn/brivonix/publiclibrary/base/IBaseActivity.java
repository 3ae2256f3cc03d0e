/*
 * View contract for activities: IBaseView plus LifecycleOwner, with opening another activity by
 * class.
 */
package cn.brivonix.publiclibrary.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import lib.common.base.mvp.IBaseView;

public interface IBaseActivity extends IBaseView, LifecycleOwner {
    void openActivity(@NonNull Class<?> cls);
}
