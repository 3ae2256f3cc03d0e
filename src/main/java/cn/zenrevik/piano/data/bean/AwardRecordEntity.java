/*
 * Plain data holder for one award redemption record, with no behavior.
 */
package cn.zenrevik.piano.data.bean;

public class AwardRecordEntity {
    public int actualGold;
    public int addressId;
    public int awardId;
    public String awardName;
    public String changeDate;
    public int id;
    public int userId;
}
