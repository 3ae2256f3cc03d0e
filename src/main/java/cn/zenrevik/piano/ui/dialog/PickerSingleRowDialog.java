/*
 * Shows one scrolling column of strings and reports a single value on confirm. showPicker stores
 * the start position, title and hint as arguments and sets the listener and data list as fields
 * after show(), before the view reads them. initPicker fills the PickerView and records each
 * scrolled value in picked. Confirm dismisses and passes picked to the listener; cancel only
 * dismisses.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.image2.AppContext;
import app.image2.ResourceUtils;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.AttachDialogFragment;
import cn.brivonix.publiclibrary.widgets.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择弹窗
 *
 */

public class PickerSingleRowDialog extends AttachDialogFragment {
    public SingleRowPickListener listener;
    /**
     * Replaced wholesale by setDataList and handed to the picker as it is, so it must be set
     * before onCreateView runs initPicker.
     */
    public List<String> dataList = new ArrayList<>();
    /** The value last scrolled to; empty while the picker still shows its starting position. */
    public String picked = "";

    public static void showPicker(FragmentManager manager,
                                  SingleRowPickListener listener, List<String> dataList, int position, String title, String hint) {
        PickerSingleRowDialog pickerSingleRowDialog = new PickerSingleRowDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        pickerSingleRowDialog.setArguments(bundle);
        pickerSingleRowDialog.show(manager, "CourseDurationPickerDia");
        pickerSingleRowDialog.setListener(listener);
        pickerSingleRowDialog.setDataList(dataList);
    }

    public final void initPicker(View view) {
        PickerView pickerView = (PickerView) findView(view, R.id.picker);
        // Each scroll keeps the current value; only confirm reports it.
        pickerView.setOnSelectListener((v, s) -> picked = s);

        View container = findView(view, R.id.picker_more_row_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // The picker area takes four ninths of the screen height, dividing first: a 2400px screen
        // gives 2400 / 9 = 266, times 4 = 1064px.
        layoutParams.height = AppContext.screenHeight / 9 * 4;
        container.setLayoutParams(layoutParams);
        pickerView.setLightColor(ResourceUtils.getColor(R.color.white));
        pickerView.setDarkColor(ResourceUtils.getColor(R.color.color_back_dark));
        pickerView.setNum(8);
        // The data is set before the selection below, so the start index applies to these entries.
        pickerView.setDataList(dataList);

        Bundle args = getArguments();
        if (args != null) {
            // The start index comes from the arguments that showPicker always sets.
            pickerView.setSelected(args.getInt("position"));
            TextView charpterSelect = (TextView) findView(view, R.id.charpter_select);
            charpterSelect.setText(args.getString("title"));
            TextView hintText = (TextView) findView(view, R.id.charpter_unit);
            hintText.setText(args.getString("hint"));
        } else {
            // Without arguments the picker starts at index 5, and the title and hint keep their
            // layout text.
            pickerView.setSelected(5);
        }
    }

    public interface SingleRowPickListener {
        void onPicked(String time);
    }

    public final void setListener(SingleRowPickListener listener) {
        this.listener = listener;
    }

    public final void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener and data live only in fields, which a dialog the system recreates no
        // longer has: it closes instead of showing an empty picker with dead buttons.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the multi-column layout; only its first picker, its hint view and its container
        // are used here.
        View view = inflater.inflate(R.layout.fragment_dialog_picker_more_row, container, false);
        initPicker(view);
        TextView confirmBtn = (TextView) findView(view, R.id.picker_btn_enter);
        confirmBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // With no listener, confirm acts like cancel.
                if (listener != null) {
                    // Confirm reports the value scrolled to, or an empty string when the picker
                    // was not scrolled.
                    listener.onPicked(picked);
                }
            }
        });
        TextView cancelBtn = (TextView) findView(view, R.id.picker_btn_cancel);
        cancelBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the dialog window to the bottom edge at full width, with a height that fits its
        // content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
