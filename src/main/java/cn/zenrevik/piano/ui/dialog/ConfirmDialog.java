/*
 * Builds and shows a confirm dialog with an optional title, a centred message and up to three
 * buttons. The static show methods put the title, message and button labels in the arguments
 * bundle and the listeners in fields. They then dismiss any dialog already under the tag
 * "ConfirmDialog" and show the new one. onCreate copies the message from the bundle into a field
 * that createContentView puts in a TextView. The getter overrides read labels from the bundle and
 * wrap each stored listener so that a click dismisses the dialog before running the caller's code.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.common.lib.listener.ClickListener;
import app.image2.DensityUtils;
import app.image2.ResourceUtils;

/**
 * Dialog whose title, content and up to three button labels travel in the arguments bundle, while
 * the click listeners are held in plain fields (so a recreated dialog closes).
 */
public class ConfirmDialog extends BaseCommonDialog2 {
    /**
     * Set only through the private setters from showDialog, before the dialog is shown; they stay
     * null for any button whose listener was passed as null.
     */
    public View.OnClickListener btn1Listener;
    public View.OnClickListener btn2Listener;
    public View.OnClickListener btn3Listener;
    /**
     * Filled in onCreate from the "content" argument and read by createContentView; with no
     * arguments it stays null and the TextView shows no text.
     */
    public String content;

    private void setBtn1Listener(View.OnClickListener listener){
        btn1Listener = listener;
    }

    private void setBtn2Listener(View.OnClickListener listener){
        btn2Listener = listener;
    }
    private void setBtn3Listener(View.OnClickListener listener){
        btn3Listener = listener;
    }



    /**
     * Any argument may be null: a null label leaves that key with no value in the bundle, and a
     * null listener makes the matching getter return null instead of a wrapper.
     */
    public static void showDialog(FragmentManager fragmentManager,String title, String content, String btn1, String btn2, String btn3,
                                  View.OnClickListener btn1Listener, View.OnClickListener btn2Listen,View.OnClickListener btn3Listen) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("btn1",btn1);
        bundle.putString("btn2",btn2);
        bundle.putString("btn3",btn3);
        dialog.setBtn1Listener(btn1Listener);
        dialog.setBtn2Listener(btn2Listen);
        dialog.setBtn3Listener(btn3Listen);
        // Arguments are attached before show, because onCreate and every text getter read them
        // back from the bundle rather than from fields.
        dialog.setArguments(bundle);
        // Only one confirm dialog is shown at a time
        Fragment exist = fragmentManager.findFragmentByTag("ConfirmDialog");
        if (exist instanceof ConfirmDialog) {
            ((ConfirmDialog) exist).dismiss();
        }

        // Uses the same tag the lookup above searches, so the next call to this method finds and
        // replaces this dialog.
        dialog.show(fragmentManager, "ConfirmDialog");
    }


    /**
     * The given listener goes to the first button, and the second gets a no-op, so clicking it
     * only closes the dialog through the dismiss in its wrapper; there is no third label or
     * listener.
     */
    public static void showTitledDialog(FragmentManager fragmentManager,String title, String content, String btn1, String btn2, View.OnClickListener listener){
        ConfirmDialog.showDialog(fragmentManager,
                title,
                content, btn1, btn2, null,
                listener,
                (v) -> {
                }, null);
    }
        
        
    /**
     * No title and only a first button; if btn1Listener is null, getFirstButtonListener returns
     * null for it.
     */
    public static void showSingleButtonDialog(FragmentManager fragmentManager,String content,String btn1,
                                              View.OnClickListener btn1Listener){
        showDialog(fragmentManager,null,content,btn1,null,null,btn1Listener,null,null);        
    }
    
    /**
     * The first button gets a no-op and only closes, while btn1Listener is wired to the second
     * button: showTwoButtonDialog(fm, "Quit?", "Cancel", "OK", l) runs l only when "OK" is
     * clicked.
     */
    public static void showTwoButtonDialog(FragmentManager fragmentManager,String content,String btn1,String btn2,
                                              View.OnClickListener btn1Listener){
        showDialog(fragmentManager,null,content,btn1,btn2,null,(v)->{},btn1Listener,null);        
    }

    

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code, not inflated: setTextSize(32) is in sp, the 20dp top and 10dp bottom
        // margins go through dp2px, and line spacing is 1.2 times the normal height.
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.dp2px(20f);
        params.bottomMargin = DensityUtils.dp2px(10f);
        textView.setLineSpacing(0f,1.2f);
        textView.setLayoutParams(params);
        textView.setText(content);
        textView.setTextSize(32);
        textView.setTextColor(ResourceUtils.getColor(2131099773));
        return textView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the Dialog is created, which is why it sits in onCreate ahead
        // of everything else.
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131689639);
        // The listeners live only in fields, which a dialog the system recreates no longer has:
        // it closes instead of showing buttons that do nothing.
        if (savedInstanceState != null) {
            dismiss();
        }
        // Runs even after the dismiss above; reading the message once here is what makes the field
        // ready before the content view is built.
        Bundle bundle = getArguments();
        if(bundle != null){
            content = bundle.getString("content");
        }

    }

    /**
     * Returns a new wrapper on each call: it dismisses first and then passes the clicked view to
     * the caller's listener. A null stored listener gives null instead.
     */
    @Override
    public View.OnClickListener getSecondButtonListener() {
        if(btn2Listener == null) {
            return null;
        }
        return new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                btn2Listener.onClick(v);
            }
        };
    }

    /**
     * Read fresh from the arguments on each call; it is null when there is no bundle or no "btn2"
     * value, as with every show method except showDialog given a third label.
     */
    @Override
    public String getSecondButtonText() {
        Bundle bundle = getArguments();
        if(bundle != null){
            return bundle.getString("btn2");
        }
        return null;
    }

    /**
     * Same wrapping as the second button: dismiss, then the caller's listener, or null when none
     * was stored.
     */
    @Override
    public View.OnClickListener getThirdButtonListener() {
        if(btn3Listener == null) {
            return null;
        }
        return new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                btn3Listener.onClick(v);
            }
        };
    }
    
    @Override
    public String getThirdButtonText() {
        Bundle bundle = getArguments();
        if(bundle != null){
            return bundle.getString("btn3");
        }
        return null;
    }

    /**
     * Same wrapping again: showSingleButtonDialog's listener and showTitledDialog's listener both
     * end up here.
     */
    @Override
    public View.OnClickListener getFirstButtonListener() {
        if(btn1Listener == null) {
            return null;
        }
        return new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                btn1Listener.onClick(v);
            }
        };
    }

    @Override
    public String getFirstButtonText() {
        Bundle bundle = getArguments();
        if(bundle != null){
            return bundle.getString("btn1");
        }
        return null;
    }


    /**
     * showSingleButtonDialog and showTwoButtonDialog pass a null title, so this returns null for
     * them.
     */
    @Override
    public String getTitle() {
        Bundle bundle = getArguments();
        if(bundle != null){
           return bundle.getString("title");
        }
        return null;
    }

}
