/*
 * Lets the user pick one value in each of several columns and reports all the picks together.
 * showPicker stores the title, default positions and hints as arguments and sets the listener and
 * columns as fields, which must be in place before onCreateView reads them. onCreateView prefills
 * selectedValues from the defaults, then initColumns binds one PickerView per column, and each
 * picker writes its own slot when scrolled. Confirm dismisses and hands the whole array to the
 * listener; cancel only dismisses.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.image2.AppContext;
import app.image2.DensityUtils;
import app.image2.ResourceUtils;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.AttachDialogFragment;
import cn.brivonix.publiclibrary.widgets.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多列选择弹窗
 * */
public class PickerMoreRowDialog  extends AttachDialogFragment {
    public MoreRowPickListener listener;
    /**
     * Holds one entry per column: the value at the default position or the last scrolled one. An
     * entry stays null when the default position is out of range and that column was never
     * scrolled.
     */
    public String[]selectedValues;
    public List<List<String>> columns = new ArrayList<>();
    /**
     * Replaced by the argument array when one is present. It may be shorter than columns, so every
     * read checks its length and falls back to position 0.
     */
    public int[] defaultPositions ;
    public String[] hints;
    public LinearLayout container;

    public final void addColumn(List<String> column) {
        columns.add(column);
    }

    @SafeVarargs
    public static void showPicker(FragmentManager manager, MoreRowPickListener listener, String title,
                                  int [] defaultPositions,String[] hints,
                                  List<String> ...values) {
        PickerMoreRowDialog pickerMoreRowDialog = new PickerMoreRowDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putIntArray("default_position",defaultPositions);
        bundle.putStringArray("hints",hints);
        pickerMoreRowDialog.setArguments(bundle);
        // The listener and columns are set on the instance after show(); columns are first read in
        // onCreateView and the listener on confirm.
        pickerMoreRowDialog.show(manager, "CourseDurationPickerDia");
        pickerMoreRowDialog.setListener(listener);
        for (List<String> ens : values) {
            pickerMoreRowDialog.addColumn(ens);
        }
    }

    public final void initColumns(View view) {
        container= (LinearLayout) findView(view,R.id.picker_more_row_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // The column area takes four ninths of the screen height, dividing first: a 1920px screen
        // gives 1920 / 9 = 213, times 4 = 852px.
        layoutParams.height = AppContext.screenHeight / 9 * 4;
        container.setLayoutParams(layoutParams);
        int size =columns.size();
        for (int i = 0; i < size; i++) {
            List<String> array = columns.get(i);
            PickerView pickerView = null;
            TextView hintText = null;
            // 如果是第一列，对应容器一开始就有一个pickerView,和hintText
            if (i == 0) {
                pickerView = (PickerView) findView(view, R.id.picker);
                hintText = (TextView) findView(view,R.id.charpter_unit);
            }
            // Columns after the first get a new 150dp-wide PickerView and then, if their hint is
            // non-empty, a new hint TextView, each appended to the container in that order, so a
            // column's hint follows its picker.
            bindPicker(pickerView, array, i);
            // A missing hint becomes an empty string and a null entry stays null; bindHintView
            // skips both, which leaves the first column's layout hint text as it is.
            bindHintView(hintText,hints.length > i ? hints[i]:"");
        }
    }


    public final void bindHintView(TextView text, String hint){
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        if (text == null) {
            text = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(lp);
            container.addView(text);
        }
        text.setText(hint);
        text.setTextSize(27);
        text.setTextColor(ResourceUtils.getColor(R.color.main_title_color_gray));

    }

    public final void bindPicker(PickerView pickerView, List<String> ens, int index) {
        if (pickerView == null) {
            pickerView = new PickerView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp(150),LinearLayout.LayoutParams.MATCH_PARENT);
            pickerView.setLayoutParams(lp);
            container.addView(pickerView);
        }

        // index is captured per column. Every scroll writes that slot; only confirm reports the
        // array.
        pickerView.setOnSelectListener((v, s) -> {
            if (selectedValues == null) return;
            selectedValues[index] = s;
        });
        // A column without a default entry starts at position 0.
        int defaultPosition = defaultPositions.length > index ? defaultPositions[index] : 0;
        pickerView.setLightColor(ResourceUtils.getColor(R.color.white));
        pickerView.setDarkColor(ResourceUtils.getColor(R.color.color_back_dark));
        pickerView.setNum(8);
        pickerView.setDataList( ens);
        pickerView.setSelected(defaultPosition);
    }

    public final void setListener(MoreRowPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener and columns live only in fields, which a dialog the system recreates no
        // longer has: it closes instead of showing an empty picker with dead buttons.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_picker_more_row, container, false);
        // With no columns the bare layout is returned: no title, no button handlers, and
        // selectedValues stays null.
        if (columns == null || columns.size() == 0) return view;
        int size = columns.size();
        // These blank arrays are kept only when there are no arguments. With arguments,
        // getIntArray and getStringArray replace them and may return null, which the checks below
        // catch.
        defaultPositions = new int[size];
        hints = new String[size];

        TextView title;
        Bundle args = getArguments();
        if (args != null) {
            title=(TextView) findView(view,R.id.charpter_select);
            title.setText(args.getString("title"));
            defaultPositions=args.getIntArray("default_position");
            hints = args.getStringArray("hints");
        }

        //防止有为空导致崩溃
        if (defaultPositions == null){
            defaultPositions = new int[size];
        }

        if (hints == null){
            hints = new String[size];
        }

        selectedValues = new String[size];
        for (int i = 0; i < size; i++) {
            // Prefill example: the column ["30","45","60"] with default 1 gives "45"; a default of
            // 3 is out of range, so the slot stays null until that picker is scrolled.
            int position = defaultPositions.length > i ? defaultPositions[i] : 0;
            List<String> array = columns.get(i);
            if (array.size() > position) {
                String value = array.get(position);
                selectedValues[i] = value;
            }
        }

        // initColumns must come after selectedValues is allocated, because the scroll listeners it
        // installs write into that array and ignore scrolls while it is null.
        initColumns(view);

        TextView confirmBtn=(TextView) findView(view,R.id.picker_btn_enter);
        confirmBtn.setOnClickListener(new ClickListener(){
            @Override
            public void onViewClick(View v) {
                // The listener receives the same array the pickers write to, with one entry per
                // column in the order the columns were added.
                dismiss();
                if (listener != null) {
                    listener.onPicked(selectedValues);
                }
            }
        });
        TextView cancelBtn = (TextView) findView(view,R.id.picker_btn_cancel);
        cancelBtn.setOnClickListener(new ClickListener(){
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
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Receives selectedValues as its varargs, so values[i] is column i's choice and may be null.
     */
    public interface MoreRowPickListener {
        void onPicked(String ...values);
    }
}
