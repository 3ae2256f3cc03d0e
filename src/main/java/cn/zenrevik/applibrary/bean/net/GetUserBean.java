/*
 * Response holder pairing a session string with a user profile.
 */
package cn.zenrevik.applibrary.bean.net;

import cn.zenrevik.applibrary.bean.UserEntity;

public class GetUserBean {

    public String session;

    public UserEntity userInfo;
}
