/*
 * Offers a second dialog frame with up to three buttons, each driven by a listener hook rather
 * than a text hook. onCreateView inflates the frame and builds the subclass content first, then
 * the title, then each button. A null listener hides its button; a listener shows it, and an empty
 * label keeps the layout's default text. When all three listeners are null, the whole button row
 * is hidden. Subclasses must supply the content, the title and the first two buttons; the third is
 * optional.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.Disposer;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.AttachDialogFragment;

public abstract class BaseCommonDialog2 extends AttachDialogFragment {
    public Disposer disposables = new Disposer();
    /**
     * Holds the title view so setTitle can update it later.
     */
    public TextView titleText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_base_common2, container, false);
        ViewGroup contentContainer = (ViewGroup) findView(view, R.id.dialog_content);
        // Content is built before the title here, unlike in BaseCommonDialog, so createContentView
        // cannot rely on titleText being set.
        View contentView = createContentView(inflater, contentContainer, savedInstanceState);
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
        titleText = (TextView) findView(view, R.id.dialog_title);
        if (!TextUtils.isEmpty(getTitle())) {
            titleText.setText(getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }
        // Each listener hook is read once. A tap goes straight to the subclass listener with no
        // dismiss added, so that listener must close the dialog if needed.
        View.OnClickListener firstListener = getFirstButtonListener();
        TextView firstButton = (TextView) findView(view, R.id.dialog_button_first);
        if (firstListener == null) {
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setOnClickListener(firstListener);
            // Text is applied only when it is non-empty. For example, a listener with a null label
            // still shows the button with the layout's text.
            if (!TextUtils.isEmpty(getFirstButtonText())) {
                firstButton.setText(getFirstButtonText());
            }
        }
        View.OnClickListener secondListener = getSecondButtonListener();
        TextView secondButton = (TextView) findView(view, R.id.dialog_button_second);
        if (secondListener == null) {
            secondButton.setVisibility(View.GONE);
        } else {
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setOnClickListener(secondListener);
            if (!TextUtils.isEmpty(getSecondButtonText())) {
                secondButton.setText(getSecondButtonText());
            }
        }
        View.OnClickListener thirdListener = getThirdButtonListener();
        TextView thirdButton = (TextView) findView(view, R.id.dialog_button_third);
        if (thirdListener == null) {
            thirdButton.setVisibility(View.GONE);
        } else {
            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setOnClickListener(thirdListener);
            if (!TextUtils.isEmpty(getThirdButtonText())) {
                thirdButton.setText(getThirdButtonText());
            }
        }
        // Hides the row container as well as the individual buttons when no listener was given.
        if (firstListener == null && secondListener == null && thirdListener == null) {
            findView(view, R.id.dialog_buttons).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Lets callers change the title after creation. Calls made before onCreateView are ignored
     * because titleText is still null.
     */
    public void setTitle(String t) {
        if (titleText != null) {
            titleText.setText(t);
        }
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup contentContainer, Bundle savedInstanceState);

    public abstract View.OnClickListener getFirstButtonListener();

    public abstract String getFirstButtonText();

    public abstract View.OnClickListener getSecondButtonListener();

    public abstract String getSecondButtonText();

    /**
     * Returning null by default keeps the third button hidden.
     */
    public View.OnClickListener getThirdButtonListener() {
        return null;
    }

    public String getThirdButtonText() {
        return null;
    }

    public abstract String getTitle();

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
