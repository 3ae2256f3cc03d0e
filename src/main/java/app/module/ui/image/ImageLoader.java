/*
 * Static shortcuts that call the inherited app.image3.ImageLoader loaders with the application
 * Context from AppContext, so callers pass only an ImageView and a URL or Uri. Each shortcut fixes
 * the corner radius, converted from dp to pixels, and the placeholder drawables, so views of one
 * kind get the same look without repeating those values.
 */
package app.module.ui.image;

import android.net.Uri;
import android.widget.ImageView;

import app.image2.AppContext;
import app.image2.DensityUtils;
import cn.zenrevik.piano.R;

/**
 * 图片加载的静态便捷方法，使用应用 Context 和默认占位图
 */
public class ImageLoader extends app.image3.ImageLoader {

	/**
	 * Avatar and thumbnail loads use the same placeholder and differ only in radius: 12 dp here
	 * and 10 dp below.
	 */
	public static void loadAvatar(ImageView imageView, String url) {
		loadRoundedUrl(AppContext.getContext(), url, imageView, 
			DensityUtils.dpToPx(12.0f), R.drawable.recommend_default_pic_small);
	}

	public static void loadCover(ImageView imageView, String url) {
		loadRoundedUrl(AppContext.getContext(), url, imageView, 
			DensityUtils.dpToPx(20.0f), R.drawable.video_play_cover_loading);
	}

	public static void loadImage(ImageView imageView, String url) {
		loadUrlWithFade(AppContext.getContext(), url, imageView, 
			R.drawable.recommend_default_pic_small, R.drawable.recommend_default_pic_small);
	}

	public static void loadSimple(ImageView imageView, String url) {
		loadUrl(AppContext.getContext(), url, imageView, 
			R.drawable.default_icon, R.drawable.default_icon);
	}

	public static void loadSmallRounded(ImageView imageView, String url) {
		// Only this shortcut goes through the thumbnail loader, with a 4 dp radius and
		// default_image for both drawables.
		loadRoundedWithThumbnail(AppContext.getContext(), url, imageView, 
			DensityUtils.dpToPx(4.0f), R.drawable.default_image, R.drawable.default_image);
	}

	public static void loadThumbnail(ImageView imageView, String url) {
		loadRoundedUrl(AppContext.getContext(), url, imageView, 
			DensityUtils.dpToPx(10.0f), R.drawable.recommend_default_pic_small);
	}

	public static void loadUri(ImageView imageView, Uri uri) {
		loadUri(AppContext.getContext(), uri, imageView, 
			R.drawable.default_icon, R.drawable.default_icon);
	}

	/**
	 * 带监听器的加载
	 */
	public static void loadWithListener(Object source, final app.image3.ImageLoader.ImageCallback callback) {
		// A null source returns here before loading starts, so the callback is never invoked in
		// that case.
		if (source == null) return;
		app.image3.ImageLoader.loadBitmap(AppContext.getContext(), source, callback);
	}
}
