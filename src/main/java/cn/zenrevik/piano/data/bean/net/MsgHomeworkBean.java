/*
 * Message payload about a homework item, with an icon, ids, message type, a text comment and sound
 * comments.
 */
package cn.zenrevik.piano.data.bean.net;

import cn.zenrevik.piano.data.bean.SoundCommentEntity;

import java.util.ArrayList;
import java.util.List;

public class MsgHomeworkBean {

    public String icon;
    public String homeworkid;
    public long uid;
    public int mess_id;
    public int mess_type;
    public String comment;
    public int hasflag;
    /**
     * Starts empty rather than null, so code that builds this object can add to it directly.
     */
    public List<SoundCommentEntity> soundComments = new ArrayList<>();

}
