/*
 * Reuses StudentListPresenter's edit mode, selection and tap handling for the user's own teachers,
 * swapping the model to fetch getOwnTeacher and the bulk delete to the teacher endpoint.
 */
package app.piano.presenter;

import app.api.NetworkClient;
import app.http.ApiClient;
import app.mvp.contract.UserContract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherListPresenter extends StudentListPresenter {
    @Override
    public UserContract createModel() {
        return (pageIndex,forceReload) -> {
            return ApiClient.fetchLive("getOwnTeacher", forceReload);
        };
    }

    @Override
    public void deleteSelectedStudents() {
        if (contractView == null) return;
        List<Integer> teacherIds = new ArrayList<>();
        List<UserEntity> datas= contractView.getData();
        List<UserEntity> users = new ArrayList<>();
        for (UserEntity item : datas) {
            if (item.isCheck) {
                users.add(item);
                teacherIds.add(item.id);
            }
        }
        int number = users.size();
        // Follows the same steps as the student version: collect checked rows and their ids,
        // confirm, remove them locally, then post teacherIds with a TeacherUnbindCallback. The
        // question text here is the same for one row or many.
        if (number > 0) {

            ConfirmDialog.showSingleButtonDialog(contractView.getFragmentManager(), "确认老师吗？", "确认", (dialog) -> {
                datas.removeAll(users);
                // An emptied list shows the empty view; otherwise the remaining rows are
                // refreshed.
                if (datas.size() == 0) {
                    contractView.showEmptyView();
                } else {
                    contractView.notifyListChanged();
                }
                Map<String, Object> params = new HashMap<>();
                params.put("teacherIds", teacherIds);
                NetworkClient.postJsonWithCallback("http://api.example/api/piano/student/deleteTeacher", params, new TeacherUnbindCallback(TeacherListPresenter.this));
            });
        }
    }
}
