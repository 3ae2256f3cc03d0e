/*
 * Clock list data source type with only the inherited loadPage method.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.ClockEntity;

public interface ClockContract extends ListContract<ClockEntity> {

}
