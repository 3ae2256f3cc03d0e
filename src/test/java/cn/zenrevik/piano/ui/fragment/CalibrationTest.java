/*
 * Walks AdjustFragment through camera calibration. The test hands it a surface, feeds recognizer
 * results through StandInEngine.recognize, and moves the main looper's clock forward to test the
 * timing. Server.settle runs after every event so posted work finishes before the hint is read. A
 * vision_setup file existing at the end is the evidence that success saved the setup.
 */
package cn.zenrevik.piano.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.FragmentRouter;
import app.image2.FileDirs;
import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.VisionControl;
import cn.zenrevik.piano.ui.activity.MainActivity;
import engine.StandInEngine;
import testing.Server;

/** Calibrating the camera robot: guide steps from the recognizer's codes, success after the steady code. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    @Before
    public void fresh() {
        Server.freshApp();
    }

    @Test
    public void theSteadyCodeAfterTheLastStepSavesTheSetupAndUnpluggingStartsOver() {
        Server.account("13100000091", "123456", true);
        // openMain logs the account in and returns the running MainActivity.
        MainActivity main = Server.openMain("13100000091", true);
        FragmentRouter.openAdjust();
        Server.settle();
        Fragment adjust = (Fragment) SupportHelper.getTopFragment(main.getSupportFragmentManager());
        assertTrue(adjust instanceof AdjustFragment);
        TextureView texture = (TextureView) ((ViewGroup) adjust.getView().findViewById(R.id.camera_video_view)).getChildAt(0);
        // The texture listener is called by hand. After that, the engine's state must show
        // vision=0.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 640, 360);
        assertTrue(StandInEngine.state().contains("vision=0"));

        // Deleting the file first makes the final exists check depend on this run alone.
        File setup = new File(FileDirs.getPath(6), "vision_setup");
        setup.delete();
        TextView hint = adjust.getView().findViewById(R.id.hint);
        // One recognition result comes before the unplug, so the unplug has progress to undo.
        StandInEngine.recognize(0x1102, 3);
        Server.settle();
        VisionControl.setUsbState(0, true);  // the robot unplugged: back to the first step
        Server.settle();
        assertEquals("请移动摄像头机器人，使钢琴键图像完全展示在下面的红框里", hint.getText().toString());
        // Five seconds pass with no results, and this must not complete anything.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // steady at once in the last step: it still has to hold for three seconds
        StandInEngine.recognize(0x1000, 3);
        Server.settle();
        // Right after the steady code, success must not show yet.
        assertTrue(!"校验成功！你太棒啦！".contentEquals(hint.getText()));
        // the camera moved before then: no success
        StandInEngine.recognize(0x1102, 2);
        Server.settle();
        // Three more seconds pass after the interruption and success still doesn't appear, so the
        // earlier steady code no longer counts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(!"校验成功！你太棒啦！".contentEquals(hint.getText()));
        // The same sequence as the first try: 0x1102 with 3, then the steady code. Success shows
        // only after three seconds have passed.
        StandInEngine.recognize(0x1102, 3);
        Server.settle();
        StandInEngine.recognize(0x1000, 3);
        Server.settle();
        assertTrue(!"校验成功！你太棒啦！".contentEquals(hint.getText()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("校验成功！你太棒啦！", hint.getText().toString());
        assertTrue(setup.exists());
    }
}
