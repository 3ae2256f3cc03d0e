/*
 * Provides the shared frame for the app's simple dialogs: a title bar with a close button, a
 * content slot, positive and negative buttons and an optional extra area. onCreateView inflates
 * the frame, then calls the subclass hooks in a fixed order: getTitle, createContentView,
 * getPositiveText, getNegativeText, getExtraView. Each optional part is hidden when its hook
 * returns null or empty text. Button taps go to onPositiveClick and onNegativeClick, which dismiss
 * unless overridden. Work registered in disposables is released when the fragment is destroyed.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.lib.listener.ClickListener;
import app.net.Disposer;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.AttachDialogFragment;

public abstract class BaseCommonDialog extends AttachDialogFragment {
    /**
     * Subclasses add their subscriptions here, and onDestroy disposes them all at once.
     */
    public Disposer disposables = new Disposer();
    public TextView titleView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_base_common, container, false);
        // The close icon always dismisses, whatever the button hooks return.
        findView(view, R.id.dialog_close).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        titleView = (TextView) findView(view, R.id.dialog_title);
        // getTitle is called twice, so it should return the same value each time.
        if (!TextUtils.isEmpty(getTitle())) {
            titleView.setText(getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        ViewGroup contentContainer = (ViewGroup) findView(view, R.id.dialog_content);
        // The content slot is passed as the container, but subclasses inflate without a parent.
        // The frame adds the returned view itself, and a null return leaves the slot empty.
        View contentView = createContentView(inflater, contentContainer, savedInstanceState);
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
        TextView okButton = (TextView) findView(view, R.id.dialog_positive);
        // A null or empty label hides the button entirely. A subclass that wants the button must
        // override getPositiveText, as the add dialogs do.
        if (!TextUtils.isEmpty(getPositiveText())) {
            okButton.setText(getPositiveText());
            okButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onPositiveClick();
                }
            });
        } else {
            okButton.setVisibility(View.GONE);
        }
        TextView cancelButton = (TextView) findView(view, R.id.dialog_negative);
        if (!TextUtils.isEmpty(getNegativeText())) {
            cancelButton.setText(getNegativeText());
            cancelButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onNegativeClick();
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        FrameLayout extraContainer = (FrameLayout) findView(view, R.id.dialog_extra);
        View extraView = getExtraView();
        // The extra area keeps its layout-defined visibility unless a view is supplied. The click
        // listener is set on the container, not on the supplied view.
        if (extraView != null) {
            extraContainer.addView(extraView);
            extraContainer.setVisibility(View.VISIBLE);
            extraContainer.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onExtraClick(v);
                }
            });
        }
        return view;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup contentContainer, Bundle savedInstanceState);

    public String getPositiveText() {
        return null;
    }

    public String getNegativeText() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public View getExtraView() {
        return null;
    }

    public void onExtraClick(View v) {

    }

    /**
     * The default closes straight away. Overrides that validate input must call dismiss themselves
     * when they finish.
     */
    public void onPositiveClick() {
        dismiss();
    }

    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases pending work registered by subclasses once the fragment is destroyed.
        disposables.dispose();
    }
}
