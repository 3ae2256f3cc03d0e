/*
 * A Gson-mapped homework assignment holding the target score, practice settings, progress counts,
 * teacher feedback and per-bar error details. musicUrl is filled from the JSON key file or,
 * alternately, musicUrl, and is written out as file.
 */
package cn.zenrevik.piano.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeworkEntity {
    public int allNum;
    public String ask;
    public int beat;
    public String comment;
    public String date;
    public int errorNum;
    public int finishedNum;
    public int homeworkId;
    public int maxStar;
    public int mode;
    public int musicId;
    public String musicName;
    @SerializedName(value = "file", alternate = "musicUrl")
    public String musicUrl;
    public int openBeat;
    public String sectionId;
    public int status;
    public int type;
    public List<ErrorInfoEntity> errorInfo = new ArrayList<ErrorInfoEntity>();
}
