/*
 * Plain holder pairing a live room id with its user profile.
 */
package cn.zenrevik.piano.data.bean;

import cn.zenrevik.applibrary.bean.UserEntity;

public class LiveRoomEntity {

    public int roomId;

    public UserEntity user;

}
