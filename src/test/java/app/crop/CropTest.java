/*
 * Runs CropImageActivity under Robolectric with native graphics on an 800×600 PNG and asks for a
 * 200×100 result in a given file. The test rotates the picture left, confirms, and checks the
 * result code, the returned Uri and the saved picture's size.
 */
package app.crop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import cn.zenrevik.piano.R;
import testing.Server;

/** Cropping a picture to the size its caller asks for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    @Test
    public void aCroppedPictureIsSavedAtTheRequestedSize() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(picture.getParent(), "cropped.jpg");
        // Removes any file already at the output path, so only this run's save can satisfy the
        // checks.
        output.delete();
        Intent intent = new Intent().setData(Uri.fromFile(picture))
                .putExtra("outputX", 200).putExtra("outputY", 100).putExtra("outputDir", output.getPath());
        Activity crop = Robolectric.buildActivity(cn.brivonix.publiclibrary.activity.CropImageActivity.class, intent).setup().get();
        // Rotating first checks that the requested size still holds after a rotation.
        crop.findViewById(R.id.cropimg_rotateleft).performClick();
        crop.findViewById(R.id.cropimg_okbtn).performClick();
        // Saving may finish after the click, so the test waits until the activity is finishing
        // before reading its result.
        Server.await(crop::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result's data points at the output file given in outputDir.
        assertEquals(Uri.fromFile(output), shadow.getResultIntent().getData());
        Bitmap saved;
        try (java.io.FileInputStream in = new java.io.FileInputStream(output)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }
}
