/*
 * Two flags describing the user's state, including whether homework exists.
 */
package cn.zenrevik.piano.data.bean;

public class UserStatusEntity {

    public boolean hasUsedOpern;
    /**
     * 是否有作业
     */
    public boolean hasHomework;
}
