/*
 * Plain public-field holder for an address record tied to a user id.
 */
package cn.zenrevik.applibrary.bean;

public class AddressEntity  {

    public int id;
    public int userId;
    public String addressUser;
    public String addressMobile;
    public String address;
}
