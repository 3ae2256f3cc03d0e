/*
 * Home child list view for HomeworksBean rows; it adds no members.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.net.HomeworksBean;

public interface HomeChildContract$HomeworkView extends HomeChildContract$View<HomeworksBean> {
}
