/*
 * Holds four settings: a picture path number, a directory name that defaults to "uvccamera", and
 * vendor and product ids that default to 0. Getters read them back, and each setter returns the
 * same instance so calls can be chained.
 */
package app.camera.config;

import app.module.camera.log.LogSwitches;

public class CameraConfig {
    public int picturePath = 0;
    public String dirName = "uvccamera";
    public int vendorId = 0;
    public int productId = 0;

    public String getDirName() {
        return this.dirName;
    }

    public int getPicturePath() {
        return this.picturePath;
    }

    public int getProductId() {
        return this.productId;
    }

    public int getVendorId() {
        return this.vendorId;
    }

    /**
     * Sets all six static LogSwitches flags to one value. The flags are global, so every reader of
     * LogSwitches is affected, not only this config, and the last call wins.
     */
    public CameraConfig setDebug(boolean enabled) {
        LogSwitches.verboseEnabled = enabled;
        LogSwitches.debugEnabled = enabled;
        LogSwitches.infoEnabled = enabled;
        LogSwitches.warnEnabled = enabled;
        LogSwitches.errorEnabled = enabled;
        LogSwitches.assertEnabled = enabled;
        return this;
    }

    public CameraConfig setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    public CameraConfig setPicturePath(int picturePath) {
        this.picturePath = picturePath;
        return this;
    }

    public CameraConfig setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    public CameraConfig setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    @Override
    public String toString() {
        return "CameraConfig{mPicturePath=" + this.picturePath + ", mDirName='" + this.dirName + '\'' + ", mVendorId=" + this.vendorId + ", mProductId=" + this.productId + '}';
    }
}
