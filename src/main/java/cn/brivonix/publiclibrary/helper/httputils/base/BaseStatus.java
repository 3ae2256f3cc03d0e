/*
 * Status part of a server response: a numeric code and a message, with checks for the success code
 * and the login-error code.
 */
package cn.brivonix.publiclibrary.helper.httputils.base;

import com.google.gson.annotations.SerializedName;

public class BaseStatus {

    public static final int RESPONSE_CODE_SUCCESS = 0;
    public static final int RESPONSE_CODE_ERROR = -1;
    public static final int RESPONSE_CODE_LOGIN_ERROR = -2;

    public static final int RESPONSE_CODE_COMMON_ERROR = -3;

    /**
     * Filled from a status or code key. A missing key leaves the int default 0, which isSuccess
     * counts as success.
     */
    @SerializedName(value = "status", alternate = { "code" })
    public int code;
    @SerializedName("msg")
    public String msg;   //描述

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == RESPONSE_CODE_SUCCESS;
    }

    public boolean isLoginError() {
        return code == RESPONSE_CODE_LOGIN_ERROR;
    }
}
