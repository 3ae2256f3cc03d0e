/*
 * Handles the list of the user's own students, fetched by a lambda model that calls
 * ApiClient.fetchLive with forceReload. A public isEditing flag, set through setEditMode, switches
 * taps between ticking rows for bulk selection and forwarding the click to the view. Checked rows
 * feed deleteSelectedStudents, which after confirmation removes them locally and posts their ids
 * to the unbind endpoint. TeacherListPresenter reuses all of this with its own model and delete.
 */
package app.piano.presenter;

import android.view.View;

import app.api.NetworkClient;
import app.http.ApiClient;
import app.mvp.contract.UserContract;
import app.mvp.contract.UserListPresenter;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentListPresenter extends UserListPresenter {

    public boolean isEditing = false;

    @Override
    public UserContract createModel() {
        return (pageIndex, forceReload) -> {
            return ApiClient.fetchLive("getOwnStudent", forceReload);
        };
    }

    @Override
    public void onItemClick(int position, UserEntity item, View... views) {
        if (contractView == null) return;
        if (item == null) return;
        if (isEditing) {
            item.isCheck = !item.isCheck;
            // If isAllSelected is true, unchecking passes false to setAllSelected. If it is
            // false, checking passes whether every item is now checked.
            if (contractView.isAllSelected() && !item.isCheck) {
                contractView.setAllSelected(false);
            } else if (!contractView.isAllSelected() && item.isCheck) {
                // Only checking a row can complete the selection, so the full scan runs only in
                // that case and stops at the first unchecked item.
                boolean allSelected = true;
                for (UserEntity i : contractView.getData()) {
                    if (!i.isCheck) {
                        allSelected = false;
                        break;
                    }
                }
                contractView.setAllSelected(allSelected);
            }
        } else {
            contractView.dispatchUserClick(position, item, views);
            contractView.notifyListChanged();
        }

        // Runs in both modes, so the tapped row is redrawn whether it was toggled or clicked.
        contractView.refreshItem(position);
    }

    /**
     * 切换全选状态
     */
    public void toggleSelectAll() {
        if (contractView == null) return;
        List<UserEntity> list = contractView.getData();
        // The isAllSelected value becomes every item's check state and is also passed to
        // setAllSelected.
        boolean selectAll = contractView.isAllSelected();
        contractView.setAllSelected(selectAll);
        for (UserEntity item : list) {
            item.isCheck = selectAll;
        }
        contractView.notifyListChanged();
    }

    /**
     * 删除学生
     */
    public void deleteSelectedStudents() {
        if (contractView == null) return;
        List<Integer> studentIds = new ArrayList<>();
        List<UserEntity> datas = contractView.getData();
        List<UserEntity> users = new ArrayList<>();
        for (UserEntity item : datas) {
            if (item.isCheck) {
                users.add(item);
                studentIds.add(item.id);
            }
        }
        // The dialog appears only when at least one row is checked; one row gets a singular
        // pronoun in the question, two or more get a plural.
        int number = users.size();
        if (number > 0) {

            ConfirmDialog.showSingleButtonDialog(contractView.getFragmentManager(), "确认解绑" + (number == 1 ? "他(她)" : "他们") + "吗？", "确认", (dialog) -> {
                // Rows are removed from the list returned by getData as soon as the user confirms,
                // ahead of the request; the callback reports the outcome only by toast.
                datas.removeAll(users);
                // An emptied list switches to the empty view instead of refreshing rows.
                if (datas.size() == 0) {
                    contractView.showEmptyView();
                } else {
                    contractView.notifyListChanged();
                }
                Map<String, Object> params = new HashMap<>();
                params.put("studentIds", studentIds);
                NetworkClient.postJsonWithCallback("http://api.example/api/piano/teacher/deleteStudent", params, new StudentUnbindCallback(StudentListPresenter.this));
            });
        }
    }

    /**
     * 学生绑定编辑模式
     */
    public void setEditMode(boolean isEdit) {
        this.isEditing = isEdit;
    }

    @Override
    public void setup() {
    }
}
