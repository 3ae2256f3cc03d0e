/*
 * Reports the outcome of the teacher unbind request by toast: the response body is parsed by
 * ApiRequests.parseStatus, and success shows the success text while failure appends the server's
 * message to the failure text.
 */
package app.piano.presenter;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.image2.ToastUtils;

/**
 * 解绑回调
 */
public class TeacherUnbindCallback extends NetworkClient.SimpleRequestCallback {

    public TeacherUnbindCallback(TeacherListPresenter wr) {
    }

    @Override
    public void onSuccess(String result) throws Exception {

        ApiRequests.ApiStatus status = ApiRequests.parseStatus(result);
        if (status.success) {
            ToastUtils.showCharSequence("解绑成功");
        } else {
            ToastUtils.showCharSequence("解绑失败:" + status.message);
        }
    }
}
