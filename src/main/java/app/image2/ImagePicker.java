/*
 * Static helper in which a two-choice dialog opens either the camera or the gallery from a
 * fragment. The fragment's onActivityResult then passes its data to handleActivityResult, which
 * resolves the picture's Uri and calls back only when there is one. Which source was opened last
 * is kept in static fields shared by all callers, and getFileFromUri turns a Uri into a readable
 * File.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the camera or the gallery for a fragment, and gives its Uri back from the
 * fragment's activity result. Both sources may use the same request code, so the picker keeps
 * which one it opened (the camera writes to a file of its own).
 */
public class ImagePicker {
    public interface ResultCallback {
        void onResult(Uri uri);
    }

    public interface PickerCallback {
        void onImagePick(Uri uri);
    }

    public static final int REQUEST_CAMERA = 0x1301;
    public static final int REQUEST_GALLERY = 0x1302;
    /**
     * Set by openCamera before the camera starts and returned by resultUri, because the camera
     * writes to this Uri rather than handing one back.
     */
    public static Uri cameraUri;
    /**
     * Decides which source resultUri reads; whichever of openCamera or openGallery ran last sets
     * it.
     */
    public static boolean fromCamera;

    public static void showPickerDialog(Fragment fragment) {
        new AlertDialog.Builder(fragment.requireContext())
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Index 0 is the first item, the camera; any other index opens the gallery.
                    if (which == 0) {
                        openCamera(fragment, REQUEST_CAMERA);
                    } else {
                        openGallery(fragment, REQUEST_GALLERY);
                    }
                })
                .show();
    }

    public static void openCamera(Fragment fragment, int requestCode) {
        Context context = fragment.requireContext();
        // Prefers the external cache and falls back to the internal cache when that is
        // unavailable. The timestamp gives each shot its own file name.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a declared FileProvider named after the package plus this
        // suffix, or getUriForFile throws.
        cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        fromCamera = true;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openGallery(Fragment fragment, int requestCode) {
        fromCamera = false;
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    public static Uri resultUri(Intent data) {
        // For the camera the Intent is ignored. For the gallery, the Intent's data Uri is the
        // picked picture, or null when there is none.
        if (fromCamera) {
            return cameraUri;
        }
        return data != null ? data.getData() : null;
    }

    /**
     * requestCode plays no part; the source comes from fromCamera.
     */
    public static void handleActivityResult(Fragment owner, int requestCode, Intent data, ResultCallback callback) {
        Uri uri = resultUri(data);
        if (uri != null) {
            callback.onResult(uri);
        }
    }

    public static void handleActivityResult(Fragment owner, int requestCode, Intent data, PickerCallback callback) {
        Uri uri = resultUri(data);
        if (uri != null) {
            callback.onImagePick(uri);
        }
    }

    public static void handleResult(Fragment owner, int requestCode, Intent data, ResultCallback callback) {
        handleActivityResult(owner, requestCode, data, callback);
    }

    /** A file with the picture's bytes: the file itself for a file Uri, else a copy in the cache. */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // A null stream from the resolver ends the loop at once, leaving an empty file that is
            // still returned.
            while (in != null && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read or write failure gives null, and the partial copy stays in the cache.
            return null;
        }
        return file;
    }

    public static File uriToFile(Activity activity, Uri uri) {
        return getFileFromUri(activity, uri);
    }
}
