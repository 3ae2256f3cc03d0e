/*
 * Marks award-record list sources; only the inherited loadPage is required.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.AwardRecordEntity;

public interface AwardRecordContract extends ListContract<AwardRecordEntity> {
}
