/*
 * Home child presenter base for homework items shown in the homework view.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.net.HomeworksBean;
import cn.zenrevik.piano.mvp.contract.HomeChildContract$HomeworkView;

public abstract class HomeworkPresenter extends HomeChildPresenter<HomeworksBean, HomeChildContract$HomeworkView> {
}
