/*
 * Shows a hint text with a close control and two action buttons, each of which dismisses the
 * dialog before running an optional caller listener. showHint puts the text and the button label
 * into the arguments and keeps the listeners as a field. The labelled button runs the first
 * listener and the play button runs the second.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.AttachDialogFragment;

public class PlayHintCorrectDialog extends AttachDialogFragment {
    /**
     * The order matters: index 0 belongs to play_help_correct and index 1 to play_help_play. As a
     * field, it is not restored on a recreated dialog.
     */
    public View.OnClickListener[] buttonListeners;

    public static void showHint(FragmentManager manager, String content, String buttonText, View.OnClickListener ...buttonListeners) {
        PlayHintCorrectDialog dialog = new PlayHintCorrectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_content",content);
        bundle.putString("dialog_btn_text",buttonText);
        dialog.setButtonListeners(buttonListeners);
        dialog.setArguments(bundle);
        dialog.show(manager,"PlayHintCorrectDialog");
    }

    public final void setButtonListeners(View.OnClickListener ...buttonListeners) {
        this.buttonListeners = buttonListeners;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The empty defaults apply only when there are no arguments.
        String content = "";
        String buttonText = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            content = arguments.getString("dialog_content");
            buttonText = arguments.getString("dialog_btn_text");
        }

        View view = inflater.inflate(R.layout.fragment_dialog_play_hint_correcct, container, false);
        findView(view,R.id.play_help_cancel).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        TextView contentView = (TextView) findView(view,R.id.dialog_title);
        contentView.setText(content);
        TextView buttonView = (TextView) findView(view,R.id.play_help_correct);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // Runs the first listener when at least one was passed. It receives a null View,
                // so listeners must not rely on their argument.
                if(buttonListeners != null && buttonListeners.length >= 1) {
                    buttonListeners[0].onClick(null);
                }
            }
        });

        View correctPlayButton = findView(view, R.id.play_help_play);

        correctPlayButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // The second listener runs only when exactly two were passed; with three or more,
                // the play button just closes the dialog.
                if(buttonListeners != null && buttonListeners.length == 2) {
                    buttonListeners[1].onClick(null);
                }
            }
        });
        return view;
    }
}
