/*
 * Builds Glide requests that load images into ImageViews, plus one bitmap load that reports
 * through a callback. loadBitmap hands a blocking Glide fetch to ThreadUtils.execute and relays
 * the result to the main thread through AppContext.runOnMainThread. The other loaders build a
 * request on the calling thread and let Glide deliver the image into the view.
 * loadRoundedWithThumbnail reuses buildThumbnailRequest, so its placeholder and error images get
 * the same crop and corners as the main image.
 */
package app.image3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.image2.AppContext;
import c.c.a.i.thread.ThreadUtils;

public class ImageLoader {
    /**
     * The listener posts the outcome to the main thread, so imageCallback runs there rather than
     * on the thread that performs the load.
     */
    public static void loadBitmap(final android.content.Context mContext, final Object model, final ImageCallback imageCallback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A single-argument override requests that size for both width and height.
                    // submit().get() blocks the thread running this Runnable until the load
                    // finishes or fails.
                    Glide.with(mContext).asBitmap()
                            .load(model)
                            .override(AppContext.imageSize)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                    AppContext.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageCallback.onLoadFailed2();
                                        }
                                    });
                                    // Returning false lets Glide go on with its normal handling of
                                    // the result after the callback has been posted.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(final Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                    AppContext.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageCallback.onLoadSuccess(resource);
                                        }
                                    });
                                    return false;
                                }
                            })
                            .submit()
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void loadUri(Context context, Uri uri, ImageView imageView, int placeHolderId, int errId) {
        Glide.with(context)
                .load(uri)
                .placeholder(placeHolderId)
                .error(errId)
                .into(imageView);
    }

    public static void loadUrl(Context context, String url, ImageView imageView, int placeHolderId, int errId) {
        Glide.with(context)
                .load(url)
                .placeholder(placeHolderId)
                .error(errId)
                .into(imageView);
    }

    public static void loadUrlWithFade(Context context, String url, ImageView imageView, int placeholderId, int errId) {
        // A null or empty URL returns before Glide is used, so the view keeps what it already
        // showed and gets no placeholder or error image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholderId)
                .error(errId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadRoundedUrl(Context context, String url, ImageView imageView, int roundPx, int errId) {
        // Only the corners are rounded, with no crop, and no placeholder is set; the empty
        // RequestOptions adds nothing beyond the defaults.
        Glide.with(context)
                .load(url)
                .error(errId)
                .apply(new RequestOptions())
                .transform(new RoundedCorners(roundPx))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadRoundedWithThumbnail(Context context, String url, ImageView imageView, int roundPx, int phId, int errId) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(phId)
                        .error(errId)
                        .transform(new CenterCrop(), new RoundedCorners(roundPx))
                )
                .thumbnail(buildThumbnailRequest(context, phId, roundPx))
                .error(buildThumbnailRequest(context, errId, roundPx))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Cropped and rounded with the same radius as the main request, so the thumbnail while the URL
     * loads, and the error picture if it fails, have the same shape.
     */
    public static RequestBuilder<Drawable> buildThumbnailRequest(Context context, @DrawableRes int drawableId, int roundPx) {
        return Glide.with(context)
                .load(drawableId)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(roundPx)));
    }

    /**
     * Both methods are called only from loadBitmap's listener, through AppContext.runOnMainThread.
     */
    public interface ImageCallback {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed2();
    }
}
