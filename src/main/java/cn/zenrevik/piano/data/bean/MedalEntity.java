/*
 * Plain data holder for one earned medal, with no behavior.
 */
package cn.zenrevik.piano.data.bean;

public class MedalEntity {

    /**
     * 勋章图片
     */
    public String img;
    /**
     * 获得勋章的时间
     */
    public String gainDate;
    /**
     * 勋章名称
     */
    public String medalName;
}
