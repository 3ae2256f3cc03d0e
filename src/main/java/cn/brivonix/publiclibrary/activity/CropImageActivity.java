/*
 * Screen that loads an image from the intent's data Uri, lets the user zoom, rotate and crop it in
 * a CropImageView, and returns the saved crop as a file Uri. onCreate reads the screen size, wires
 * the buttons, then calls parseIntent, which reads the extras and calls loadImage; onNewIntent
 * repeats that parse for a new image. loadImage decodes a down-sampled bitmap through
 * decodeSampledBitmap and calculateInSampleSize and hands the crop view the output size. Pressing
 * OK runs saveCropAndFinish, which writes the crop bytes via saveCropBitmap and saveBitmapToFile
 * through ThreadUtils.execute, then on the UI callback sets RESULT_OK with the Uri or
 * RESULT_CANCELED and finishes.
 */
package cn.brivonix.publiclibrary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.image2.AppContext;
import app.image2.ToastUtils;
import c.c.a.i.log.LogUtils;
import app.log.AppLog;
import c.c.a.i.thread.ThreadUtils;

import cn.zenrevik.publiclibrary.R;
import cn.brivonix.publiclibrary.widgets.CropImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {
    public View okButton;//保存、取消按钮
    public View cancelButton;
    public ImageButton zoomOutButton;
    public ImageButton zoomInButton;
    public ImageButton rotateLeftButton;
    public ImageButton rotateRightButton;
    /**
     * Made visible by saveCropAndFinish while the crop is being written, and hidden again in
     * onResume.
     */
    public RelativeLayout progressLayout;//确认按钮时点击
    public LinearLayout rotateLayout;
    public CropImageView cropImageView;

    /**
     * imageUri comes from the intent data; resultUri holds the saved crop's file Uri, or null when
     * saving failed, and is read in the UI callback after the save.
     */
    public Uri imageUri;
    public Uri resultUri;

    /**
     * Crop output size in pixels from the "outputX"/"outputY" extras, defaulting to 80% of the
     * screen; also the fallback decode target in loadImage.
     */
    public int outputWidth;
    public int outputHeight;
    public boolean rotateEnabled;//旋转按钮是否显示
    public String outputDir;//生成图片的存储路径，如无则存储到公共图片文件夹

    /**
     * Filled in onCreate before parseIntent, because the default output size and the first decode
     * target are derived from it; both are 0 until then.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Looks up the views from activity_cropimage and routes all six buttons' clicks to onClick;
     * the drawables are applied inside a try so a failing resource is only printed and does not
     * stop setup.
     */
    public final void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropimg_imageview);
        progressLayout = (RelativeLayout) findViewById(R.id.cropimg_progresslayout);
        rotateLayout = findViewById(R.id.croping_rotatelayout);

        okButton = findViewById(R.id.cropimg_okbtn);
        cancelButton = findViewById(R.id.cropimg_cancelbtn);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        zoomOutButton = (ImageButton) findViewById(R.id.cropimg_zoomout);
        zoomInButton = (ImageButton) findViewById(R.id.cropimg_zoomin);
        rotateLeftButton = (ImageButton) findViewById(R.id.cropimg_rotateleft);
        rotateRightButton = (ImageButton) findViewById(R.id.cropimg_rotateright);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);

        try {
            okButton.setBackgroundResource(R.drawable.xml_btn_cropimg_save);
            cancelButton.setBackgroundResource(R.drawable.xml_btn_cropimg_cancel);
            zoomOutButton.setImageResource(R.drawable.btn_crop_zoomout);
            zoomInButton.setImageResource(R.drawable.btn_crop_zoomin);
            rotateLeftButton.setImageResource(R.drawable.btn_crop_rotate_left);
            rotateRightButton.setImageResource(R.drawable.btn_crop_rotate_right);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存Bitmap
     */
    public final Uri saveCropBitmap() {
        // Returns null when the view yields no crop bytes or the file is missing after the write,
        // otherwise a file Uri for it.
        Uri newUri = null;
        byte[] cropData = cropImageView.getCropImage();
        if (cropData != null) {
            // outputDir is passed on unchanged as the complete file path; when empty, a new name
            // of the form cropImg_<current millis>.jpg is built inside the external Pictures
            // directory.
            String path = outputDir;
            if (TextUtils.isEmpty(path)) {
                //设为公共图片文件夹
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES+"/cropImg_"+System.currentTimeMillis()+".jpg";
            }
            File newFile = saveBitmapToFile(cropData, path);
            // saveBitmapToFile returns the File even when writing failed, so existence is checked
            // before building the Uri.
            if (newFile != null && newFile.exists()) {
                AppLog.debug("CropImageActivity", "saveCropBitmap-->" + path);
                newUri = Uri.fromFile(newFile);
            }
        }
        return newUri;
    }

    /**
     * 保存结果并退出
     */
    public final void saveCropAndFinish() {
        // The overlay stays up until finish(); onClick has already disabled OK, so a second press
        // cannot start a second save.
        progressLayout.setVisibility(View.VISIBLE);

        // The write goes through ThreadUtils.execute, and the result, toast, setResult and
        // finish() are posted back through AppContext.runOnUiThread.
        ThreadUtils.execute(() -> {
            resultUri = saveCropBitmap();
            AppContext.runOnUiThread(() -> {
                if (resultUri != null) {
                    Intent intent = new Intent();
                    intent.setData(resultUri);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    ToastUtils.showCharSequence("背景图片保存时出错！");
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            });
        });
    }

    /**
     * 旋转图片
     */
    public final void rotateImage(boolean rotate_left) {
        cropImageView.setImageRotate(rotate_left);
    }

    /**
     * 图片缩放
     */
    public final void zoomImage(boolean zoom_out) {
        cropImageView.setImageZoom(zoom_out);
    }

    /**
     * 加载图片
     */
    public final void loadImage(Uri imgUri) {
        // A null Uri leaves the view empty and the OK button untouched.
        if (imgUri != null) {
            // First decode targets 110% of the screen, e.g. a 1080x1920 screen asks for 1188x2112,
            // so the bitmap stays slightly larger than what is displayed.
            Bitmap bitmap = decodeSampledBitmap(imgUri, (int) (1.1 * screenWidth), (int) (1.1 * screenHeight));
            // decodeSampledBitmap returns null on any Throwable, including running out of memory;
            // with the default 80% output size the retry gets a larger sample size and thus a
            // smaller bitmap.
            if (bitmap == null) {//解析图片错误，重新解析。
                bitmap = decodeSampledBitmap(imgUri, outputWidth, outputHeight);
            }
            if (bitmap != null) {
                cropImageView.initCropSize(outputWidth, outputHeight, bitmap.getWidth(), bitmap.getHeight());
                cropImageView.setImageBitmap(bitmap);
            } else {
                // With no bitmap, saving is disabled and the view shows the error string instead.
                okButton.setEnabled(false);
                cropImageView.setErrorHint(getResources().getString(R.string.img_error_hint));
            }
        }
    }

    /**
     * 从给定的Uri加载图片
     *
     * @param reqWidth
     *            图片的期望宽度，用于计算缩放比例
     * @param reqHeight
     *            图片的期望高度，用于计算缩放比例
     */
    public Bitmap decodeSampledBitmap(Uri imgUri, int reqWidth, int reqHeight) {
        Bitmap resultBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled
            // in.
            options.inJustDecodeBounds = true;
            // 1、第一个BitmapFactory.decodeStream()解析显示图片仅仅返回解析的操作状态,将图片大小信息存放到了options中
            InputStream boundsStream = this.getContentResolver().openInputStream(imgUri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            if (boundsStream != null) {
                boundsStream.close();
            }
            // 调用方法计算inSampleSize缩放值
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
            }
            options.inJustDecodeBounds = false;

            // 2、第二个BitmapFactory.decodeStream()再进行解析，根据设置进行放大缩小等操作
            InputStream inputStream = this.getContentResolver().openInputStream(imgUri);
            resultBitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Throwable e) {
            System.gc();
            LogUtils.printLog(false, "decodeSampledBitmapFromResource[" + reqWidth + "," + reqHeight
                    + "]bitmap error:" + e.getMessage());
        }
        return resultBitmap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cropimg_okbtn) {
            okButton.setEnabled(false);//禁用OK，防重复保存
            saveCropAndFinish();
        } else if (v.getId() == R.id.cropimg_cancelbtn) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.cropimg_zoomout) {
            zoomImage(true);
        } else if (v.getId() == R.id.cropimg_zoomin) {
            zoomImage(false);
        } else if (v.getId() == R.id.cropimg_rotateleft) {
            rotateImage(true);
        } else if (v.getId() == R.id.cropimg_rotateright) {
            rotateImage(false);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content; pre-Honeycomb
        // devices get fullscreen through window flags, later ones through setSystemUiVisibility
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);

        // Metrics are read before parseIntent, since its default output size and loadImage's
        // decode target depend on them.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        initViews();
        parseIntent(getIntent());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cropImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // The rotate buttons are only made visible when the "rotateEnable" extra is true;
        // otherwise their visibility stays as the layout defines it.
        if(rotateEnabled)
            rotateLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        // Drops the bitmap from the view and restores the system UI before the activity is torn
        // down.
        cropImageView.setImageBitmap(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cropImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Overwrites the image and output settings in the running activity and reloads; outputDir
        // becomes null if the new intent lacks that extra.
        parseIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Every resume, including the first after onCreate, re-enables OK and hides the progress
        // overlay.
        okButton.setEnabled(true);
        progressLayout.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Closing the BufferedOutputStream flushes it and closes the FileOutputStream underneath;
     * errors are only printed, and the File is returned whenever it was constructed, so callers
     * must check exists().
     */
    public File saveBitmapToFile(byte[] btData, String filePath) {
        File file = null;
        OutputStream outputStream = null;
        try {
            file = new File(filePath);

            outputStream = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(outputStream);
            outputStream.write(btData);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * A null intent changes nothing; exceptions from loading are printed and swallowed so they do
     * not escape onCreate or onNewIntent.
     */
    public final void parseIntent(Intent intent) {
        if (intent != null) {
            imageUri = intent.getData();
            // Defaults scale from the screen, e.g. 1080x1920 gives 864x1536 when
            // "outputX"/"outputY" are absent.
            outputWidth = intent.getIntExtra("outputX", (int)(0.8f * screenWidth));
            outputHeight = intent.getIntExtra("outputY", (int)(0.8f * screenHeight));
            rotateEnabled = intent.getBooleanExtra("rotateEnable", false);
            outputDir = intent.getStringExtra("outputDir");
            AppLog.debug("CropImageActivity", "outWidth=" + outputWidth + " , outHeight=" + outputHeight);

            try {
                loadImage(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 unless the image exceeds the request in at least one dimension; otherwise divides
     * the shorter side by the matching requested side and rounds, e.g. 3000x4000 against 1188x2112
     * gives round(3000/1188)=3, while 2000x400 against 1000x1000 gives round(0.4)=0, which
     * BitmapFactory treats like 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        AppLog.debug("CropImageActivity", width + "," + height + "--->"
                + reqWidth + "," + reqHeight + " calculateInSampleSize-->"
                + inSampleSize);
        return inSampleSize;
    }
}
