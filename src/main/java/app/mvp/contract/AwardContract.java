/*
 * Award list data source type, adding nothing to ListContract's loadPage.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.AwardEntity;

public interface AwardContract extends ListContract<AwardEntity> {
}
