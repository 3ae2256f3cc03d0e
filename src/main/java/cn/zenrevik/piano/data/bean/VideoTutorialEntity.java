/*
 * Plain holder for a tutorial video's name and its video string.
 */
package cn.zenrevik.piano.data.bean;

public class VideoTutorialEntity {
    public String video;
    public String name;
}
