package cn.zenrevik.piano.data.bean;

/**
 * 语音评论实体
 */
public class SoundCommentEntity {

    public String filePath; // 文件路径
    public String soundUrl; // 语音连接
    public long startTime; // 开始播放时间
    public int duration; // 音频时长
    /**
     * False on a new instance. Nothing in this class ever sets it.
     */
    public boolean isPlay;// 是否播放过
}
