/*
 * Carries an image URL together with its width and height, all set once through the constructor.
 */
package cn.zenrevik.piano.data.bean.net;

public class ImageUrlBean {

    public int imageWidth;
    public int imageHeight;
    public String imageUrl;

    public ImageUrlBean(int width, int height, String imageUrl) {
        this.imageWidth = width;
        this.imageHeight = height;
        this.imageUrl = imageUrl;
    }

}
