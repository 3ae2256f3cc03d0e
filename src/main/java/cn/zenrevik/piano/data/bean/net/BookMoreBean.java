/*
 * Holds one category from the server, made of its cid and name plus the BookEntity items listed
 * under operns.
 */
package cn.zenrevik.piano.data.bean.net;

import cn.zenrevik.piano.data.bean.BookEntity;

import java.util.List;

public class BookMoreBean {

    /**
     * cid : 1
     * name : 中国民谣
     */
    public int cid;
    public String name;
    public List<BookEntity> operns;


}
