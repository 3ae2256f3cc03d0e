/*
 * Drives the app's image loader against the local test server and checks three outcomes: a bitmap
 * handed to a callback, pictures placed into image views, and a rounded picture sized to its view.
 * The callback appends every outcome to one shared list, so each test waits on the list's size and
 * then reads the entry at the matching position. A successful load adds a bitmap and a failed one
 * adds the marker string. Every test starts from a reset app with the server running.
 */
package app.image3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.zenrevik.piano.R;
import testing.Server;

/** Pictures from the server loaded through Glide, as bitmaps for a callback and into views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    /**
     * Entries arrive in completion order, so the waits count entries rather than inspecting their
     * content.
     */
    private final List<Object> results = new ArrayList<>();
    private final ImageLoader.ImageCallback callback = new ImageLoader.ImageCallback() {
        @Override
        public void onLoadSuccess(Bitmap bitmap) {
            results.add(bitmap);
        }

        @Override
        public void onLoadFailed2() {
            // The marker string lets a failure be told apart from a bitmap in the same list.
            results.add("failed");
        }
    };

    @Before
    public void fresh() {
        Server.freshApp();
        Server.start();
    }

    @Test
    public void aBitmapReachesTheCallbackOnTheMainThreadAndAMissingOneFails() {
        app.module.ui.image.ImageLoader.loadWithListener("http://cdn.example/files/cover_1.png", callback);
        // Waiting for exactly one entry means the second load's outcome can only land at index 1,
        // which the next assertion relies on.
        Server.await(() -> results.size() == 1);
        // The width is expected to equal the configured imageSize rather than the server file's
        // own width, so the loader is expected to resize the picture.
        assertEquals(app.image2.AppContext.imageSize, ((Bitmap) results.get(0)).getWidth());

        app.module.ui.image.ImageLoader.loadWithListener("http://cdn.example/files/none.png", callback);
        Server.await(() -> results.size() == 2);
        assertEquals("failed", results.get(1));
    }

    @Test
    public void aPictureFadesIntoItsViewAndAMissingOneShowsTheErrorPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        ImageView avatar = new ImageView(activity);
        ImageView missing = new ImageView(activity);
        frame.addView(avatar, new FrameLayout.LayoutParams(100, 100));
        frame.addView(missing, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(frame);
        app.module.ui.image.ImageLoader.loadAvatar(avatar, "http://cdn.example/files/avatar.png");
        app.module.ui.image.ImageLoader.loadAvatar(missing, "http://cdn.example/files/none.png");
        // Both loads are issued before one wait so they run together; settle then lets queued
        // main-thread work finish before the drawables are inspected.
        Server.await(() -> avatar.getDrawable() != null && missing.getDrawable() != null);
        Server.settle();
        // A loaded avatar is expected to be a two-layer transition whose second layer, index 1,
        // holds the bitmap.
        assertTrue(((TransitionDrawable) avatar.getDrawable()).getDrawable(1) instanceof BitmapDrawable);
        Bitmap error = ((BitmapDrawable) missing.getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.recommend_default_pic_small);
        // The error picture is compared pixel by pixel with a fresh decode of the resource, since
        // the view holds a different bitmap object.
        assertTrue(expected.sameAs(error));

        // a small rounded picture is cropped to its view's shape
        ImageView cover = new ImageView(activity);
        frame.addView(cover, new FrameLayout.LayoutParams(100, 50));
        app.module.ui.image.ImageLoader.loadSmallRounded(cover, "http://cdn.example/files/cover_1.png");
        Server.await(() -> cover.getDrawable() instanceof TransitionDrawable);
        Bitmap cropped = ((BitmapDrawable) ((TransitionDrawable) cover.getDrawable()).getDrawable(1)).getBitmap();
        // The view's layout params are 100 by 50, and the cropped bitmap is expected to match them
        // exactly.
        assertEquals(100, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
    }
}
