/*
 * Shows a fixed string resource as centred text in a common dialog, with its title and positive
 * button label also taken from string resources. The content TextView is built in code instead of
 * being inflated from a layout.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.image2.DensityUtils;
import app.image2.ResourceUtils;

public class GoldRuleDialog extends BaseCommonDialog {

    /**
     * Empty arguments and the tag "GoldRuleDialog"; nothing else is passed, because every text
     * comes from resources.
     */
    public static void show(FragmentManager fragmentManager) {
            GoldRuleDialog dialog = new GoldRuleDialog();
            Bundle bundle = new Bundle();
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, "GoldRuleDialog");
    }


    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setText(2131624078);
        textView.setTextSize(20);
        textView.setTextColor(ResourceUtils.getColor(2131099773));
        // Padding is 48dp on both sides, 33dp on top and 38dp at the bottom, each converted with
        // dp2px; text size 20 is in sp.
        textView.setPadding(DensityUtils.dp2px(48f), DensityUtils.dp2px(33f), DensityUtils.dp2px(48f), DensityUtils.dp2px(38f));

        textView.setGravity(Gravity.CENTER);
        // Line spacing of 1.5 times the normal height.
        textView.setLineSpacing(0f,1.5f);
        return textView;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(2131624077);
    }

    @Override
    public String getPositiveText() {
        return ResourceUtils.getString(2131624215);
    }
}
