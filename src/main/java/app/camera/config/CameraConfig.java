package app.camera.config;

import app.module.camera.log.LogSwitches;

public class CameraConfig {
    public int picturePath = 0;
    /**
     * These defaults apply when setters are not called: directory "uvccamera", ids 0.
     */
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
     * LogSwitches fields are static, so this turns every log level on or off for all users, not
     * just this config.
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

    /**
     * Setters return this so calls can be chained.
     */
    public CameraConfig setDirName(String str) {
        this.dirName = str;
        return this;
    }

    public CameraConfig setPicturePath(int i) {
        this.picturePath = i;
        return this;
    }

    public CameraConfig setProductId(int i) {
        this.productId = i;
        return this;
    }

    public CameraConfig setVendorId(int i) {
        this.vendorId = i;
        return this;
    }

    @Override
    public String toString() {
        return "CameraConfig{mPicturePath=" + this.picturePath + ", mDirName='" + this.dirName + '\'' + ", mVendorId=" + this.vendorId + ", mProductId=" + this.productId + '}';
    }
}
