package cn.brivonix.publiclibrary.helper.httputils.base;

/**
 * 登录错误
 */
public class LoginErrorException extends Exception {
}
