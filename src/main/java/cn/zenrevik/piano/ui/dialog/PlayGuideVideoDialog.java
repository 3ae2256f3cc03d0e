/*
 * Plays a guide video in a frameless dialog that only its own cancel control can close. showVideo
 * passes the URL through the arguments and the dismiss listener as a field. onCreateView starts
 * playback when the URL is non-empty, onPause releases the players, and onDismiss forwards the
 * dismissal to the caller's listener.
 */
package cn.zenrevik.piano.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.common.lib.listener.ClickListener;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.zenrevik.piano.R;
import cn.brivonix.publiclibrary.base.fragment.AttachDialogFragment;

/**
 * 播放引导
 *
 */
public class PlayGuideVideoDialog extends AttachDialogFragment {
    public JzvdStd videoPlayer;

    /**
     * Set only by showVideo before show(). Because it is a field rather than an argument, a
     * recreated instance lacks it, and onDismiss then skips the call.
     */
    public DialogInterface.OnDismissListener dismissListener;

    private void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static void showVideo(FragmentManager manager, String url, DialogInterface.OnDismissListener dismissListener) {
        PlayGuideVideoDialog dialog = new PlayGuideVideoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("PlayGuideVideoDialog",url);
        dialog.setArguments(bundle);
        dialog.setOnDismissListener(dismissListener);
        dialog.show(manager,"PlayGuideVideoDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,R.style.PianoDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_play_guide_video, container, false);
        findView(view,R.id.play_help_cancel).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        String  url = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("PlayGuideVideoDialog");
        }

        // Without a URL the dialog still shows with its cancel control, but videoPlayer stays null
        // and nothing plays.
        if (TextUtils.isEmpty(url)) {
            return view;
        }

        videoPlayer = (JzvdStd) findView(view,R.id.video_view);
        videoPlayer.setUp(url, "");
        videoPlayer.startVideo();

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null) {
            return;
        }
        // Forwarded after super.onDismiss, so the caller runs once the fragment has handled its
        // own dismissal.
        dismissListener.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every Jzvd player, not only this one, whenever the dialog pauses.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        // Neither the back key nor a touch outside closes the dialog, which leaves
        // play_help_cancel as the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for the back key consumes it; other keys pass on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }
}
