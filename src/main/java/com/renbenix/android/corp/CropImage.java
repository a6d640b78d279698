/*
 * An activity that loads an image from the intent's URI, turns it by 90 degrees and shows it in a
 * crop view with one centred highlight rectangle, optionally locked to an aspect ratio. On the
 * search button it cuts out the highlighted region, either from the shown bitmap or from the
 * full-size file named in the extras. It turns the cut back by -90 degrees, saves it as a JPEG and
 * hands the path to a next screen chosen by the "from" extra. The calls run in order: onCreate,
 * parseIntent, conBitmap, initEvent, then startFaceDetection. That last step runs detection on a
 * background job and posts makeDefault back to the main thread, which sets mCrop and hv.
 * onSearchClicked needs mCrop and hv to be set, and reads the shared mBitmap.
 */
package com.renbenix.android.corp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.renbenix.android.corp.ui.CropImageView;
import com.renbenix.android.corp.ui.HighlightView;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.PhotoSelectActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.question.activity.PicSearchUploadActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.takephoto.activity.CreateNewBookTakePhotoActivity;
import com.ralvitix.app.takephoto.activity.CreateNewQuestionTakePhotoActivity;
import com.ralvitix.app.takephoto.activity.CreateNewQuestionUploadActivity;
import com.ralvitix.app.takephoto.activity.PlayerBetterMethodTakePhotoActivity;
import com.ralvitix.app.takephoto.activity.PlayerUploadActivity;
import com.ralvitix.app.takephoto.activity.TakePhotoBaseActivity;
import com.ralvitix.app.util.BitmapUtil;
import com.ralvitix.app.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class CropImage extends MonitoredActivity {

    private static final String TAG = "CropImage";
    private CropImageView mImageView;
    private Bitmap mBitmap;

    private Button reCamera, searchBtn;

    /**
     * The highlight the user drags; it stays null until the posted makeDefault step runs, and
     * until then the search button does nothing.
     */
    public HighlightView mCrop;

    /**
     * Aspect ratio parts from the extras; crop locking applies only when both are non-zero.
     */
    private int mAspectX;
    private int mAspectY;

    /**
     * Created on the main thread with the activity, so work posted to it from the background job
     * runs where views may be touched.
     */
    private final Handler mHandler = new Handler();
    private boolean mScale;
    private boolean mScaleUp = true;
    private boolean mDoFaceDetection = true;

    /**
     * Compared with Class.toString() values in parseDest; the empty default falls through to the
     * picture-search upload branch.
     */
    private String intentFrom = "";

    @Override
    public void onCreate(Bundle icicle) {
        Log.d(TAG, "onCreate start");

        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropimage);

        // The bitmap is loaded before any view setup, so a failed decode finishes the activity
        // without touching the layout.
        parseIntent();
        if (mBitmap == null) {
            Log.e(TAG, "Cannot load bitmap, exiting.");
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            mImageView = (CropImageView) findViewById(R.id.image);
            Log.i(TAG, Build.VERSION.RELEASE);
            // Above API 10, where hardware acceleration exists, the image view is switched to a
            // software layer.
            if (Build.VERSION.SDK_INT > 10) {
                mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            reCamera = (Button) findViewById(R.id.reCamera);
            searchBtn = (Button) findViewById(R.id.searchBtn);

            findViewById(R.id.camera_Cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // Listeners are attached before the background job starts, so the buttons work while
            // detection is still running.
            initEvent();
            startFaceDetection();
        }
    }

    private void parseIntent() {
        Log.d(TAG, "parseIntent start");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intentFrom = extras.getString("from");
            mAspectX = extras.getInt("aspectX");
            // aspectY is read as a double and truncated, so an extra of 1.5 gives 1, while aspectX
            // must be passed as an int.
            mAspectY = (int) extras.getDouble("aspectY");
            mScale = extras.getBoolean("scale", true);
            mScaleUp = extras.getBoolean("scaleUpIfNeeded", true);

            // Face detection stays on unless the key is present and true; for example,
            // noFaceDetection=false or a missing key both give true.
            mDoFaceDetection = (!extras.containsKey("noFaceDetection")
                    || extras.getBoolean("noFaceDetection") == false ? true : false);
        }
        Log.d(TAG, "mAspectX = " + mAspectX);
        Log.d(TAG, "mAspectY = " + mAspectY);
        Log.d(TAG, "mScale = " + mScale);
        Log.d(TAG, "mScaleUp = " + mScaleUp);
        Log.d(TAG, "mDoFaceDetection = " + mDoFaceDetection);

        // The bitmap is decoded last, after the extras have been read.
        conBitmap(this.getIntent());

        Log.d(TAG, "parseIntent end");
    }

    private void conBitmap(Intent data) throws OutOfMemoryError {
        Log.d(TAG, "conBitmap start");

        Uri target = data.getData();
        String targetScheme = target.getScheme();
        Log.d(TAG, "target = " + target.toString());
        Log.d(TAG, "targetScheme = " + targetScheme);

        float rotation = 0;

        try {
            // 获取屏幕的分辨率  
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Both size bounds are twice the screen width; on a 1080-pixel-wide screen that is
            // 2160 by 2160.
            mBitmap = UriTexture.createFromUri(this, target.toString(),
                    dm.widthPixels * 2, dm.widthPixels * 2, 0, null);

            // Only file URIs have a path that ExifInterface can open, so other schemes keep
            // rotation at 0 until the override below.
            if (targetScheme.equals("file")) {
                int orientation = new ExifInterface(target.getPath()).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                rotation = Shared.exifOrientationToDegrees(orientation);
                Log.d(TAG, "rotation = " + rotation);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // the loaded image is always turned by 90 degrees, whatever the EXIF data says
        rotation = 90;
        if (mBitmap != null) {
            // After the override this rotates every loaded bitmap; onSearchClicked turns the
            // cropped result back by -90 degrees.
            if (rotation != 0f) { // degrees for camera image
                mBitmap = Util.rotate(mBitmap, (int) rotation);
            }
        }

        Log.d(TAG, "conBitmap end");
    }

    private void initEvent() {
        reCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The crop is saved and the next activity started before the take-photo screens
                // and this activity are finished.
                onSearchClicked();
                TakePhotoBaseActivity.doFinish();
                finish();
            }
        });

    }

    /**
     * Runs on the background job thread; its fields persist between runs, so mScale_facedetect is
     * not reset to 1 before a second run.
     */
    Runnable mRunFaceDetection = new Runnable() {
        float mScale_facedetect = 1F;
        Matrix mImageMatrix;
        // Room for at most three detected faces; the length is also passed to FaceDetector as its
        // limit.
        FaceDetector.Face[] mFaces = new FaceDetector.Face[3];
        int mNumFaces;

        // Creates a single centred HighlightView as the default crop area.
        private void makeDefault() {
            Log.d(TAG, " mRunFaceDetection.makeDefault() start ");

            // Stored in the activity field hv, which onSearchClicked later reads and may reset.
            hv = new HighlightView(mImageView);

            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            Log.d(TAG, "width = " + width);
            Log.d(TAG, "height = " + height);

            Rect imageRect = new Rect(0, 0, width, height);

            // default width is two thirds of the shorter side
            int cropWidth = Math.min(width, height) * 10 / 15;
            // With a height of 1920 and a density of 3, this gives (1920 - 420) * 9 / 10 = 1350.
            int cropHeight = (int) (height - 140 * TiguApplication.SCREEN_DENSITY) * 9 / 10;

            // With a locked ratio, the longer requested side drives the other. For 4:3 and
            // cropWidth 720, cropHeight becomes 540. For 3:4 and cropHeight 1350, cropWidth
            // becomes 1012.
            if (mAspectX != 0 && mAspectY != 0) {
                if (mAspectX > mAspectY) {
                    cropHeight = cropWidth * mAspectY / mAspectX;
                } else {
                    cropWidth = cropHeight * mAspectX / mAspectY;
                }
            }

            // Centres the rectangle; with width 1080 and cropWidth 1012, x = 34.
            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;

            Log.d(TAG, "cropWidth = " + cropWidth);
            Log.d(TAG, "cropHeight = " + cropHeight);
            Log.d(TAG, "x = " + x);
            Log.d(TAG, "y = " + y);
            RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
            // Uses the image matrix captured at the start of run, and maintains the aspect ratio
            // only when both aspect values were given.
            hv.setup(mImageMatrix, imageRect, cropRect, false,
                    mAspectX != 0 && mAspectY != 0);
            hv.setBitmap(mBitmap);

            mImageView.add(hv);

            Log.d(TAG, " mRunFaceDetection.makeDefault() end ");
        }

        // Scale the image down for faster face detection.
        private Bitmap prepareBitmap() {
            Log.d(TAG, " mRunFaceDetection.prepareBitmap() start ");
            if (mBitmap == null) {
                return null;
            }

            // 256 pixels wide is enough.
            if (mBitmap.getWidth() > 256) {
                // A 2160-pixel-wide bitmap gives 256 / 2160, about 0.1185; at 256 pixels or less
                // the factor stays 1.
                mScale_facedetect = 256.0F / mBitmap.getWidth();
            }

            Log.d(TAG, "mScale = " + mScale_facedetect);

            Matrix matrix = new Matrix();
            matrix.setScale(mScale_facedetect, mScale_facedetect);
            Bitmap faceBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
                    matrix, true);
            Log.d(TAG, " mRunFaceDetection.prepareBitmap() end ");
            return faceBitmap;
        }

        public void run() {
            mImageMatrix = mImageView.getImageMatrix();
            Bitmap faceBitmap = prepareBitmap();

            // Inverts the factor so it maps detector coordinates back to image ones, for example
            // 0.1185 becomes about 8.44.
            mScale_facedetect = 1F / mScale_facedetect;
            if (faceBitmap != null && mDoFaceDetection) {
                FaceDetector detector = new FaceDetector(faceBitmap.getWidth(), faceBitmap
                        .getHeight(), mFaces.length);
                mNumFaces = detector.findFaces(faceBitmap, mFaces);
                Log.d(TAG, "mNumFaces = " + mNumFaces);
            }

            // Bitmap.createBitmap can return the source itself when nothing changes, so the shown
            // bitmap must not be recycled here.
            if (faceBitmap != null && faceBitmap != mBitmap) {
                faceBitmap.recycle();
            }

            // The highlight is created on the main thread because it adds to and invalidates the
            // view.
            mHandler.post(new Runnable() {
                public void run() {
                    makeDefault();
                    mImageView.invalidate();
                    // Only a single highlight becomes mCrop and gets focus; any other count leaves
                    // mCrop as it was.
                    if (mImageView.mHighlightViews.size() == 1) {
                        mCrop = mImageView.mHighlightViews.get(0);
                        mCrop.setFocus(true);
                    }
                }
            });
        }
    };

    private void startFaceDetection() {
        Log.d(TAG, "startFaceDetection start");
        Log.d(TAG, "mBitmap.getWidth()  " + mBitmap.getWidth());
        Log.d(TAG, "mBitmap.getHeight() " + mBitmap.getHeight());

        if (isFinishing()) {
            return;
        }

        // Shows the bitmap at once on the main thread, before the background job starts.
        mImageView.setImageBitmapResetBase(mBitmap, true);

        Util.startBackgroundJob(this, null, getResources().getString(R.string.running_face_detection),
                new Runnable() {
                    public void run() {
                        // The background thread blocks until the posted block has centred the
                        // image, so mRunFaceDetection reads the settled image matrix.
                        final CountDownLatch latch = new CountDownLatch(1);
                        final Bitmap b = mBitmap;
                        mHandler.post(new Runnable() {
                            public void run() {
                                // The swap happens only if mBitmap was replaced after b was
                                // captured; the old bitmap is recycled after the view takes the
                                // new one.
                                if (b != mBitmap && b != null) {
                                    mImageView.setImageBitmapResetBase(b, true);
                                    mBitmap.recycle();
                                    mBitmap = b;
                                }
                                if (mImageView.getScale() == 1F) {
                                    mImageView.center(true, true);
                                }
                                latch.countDown();
                            }
                        });
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            // An interrupted wait is rethrown unchecked, so detection never runs
                            // on an unsettled view.
                            throw new RuntimeException(e);
                        }
                        mRunFaceDetection.run();
                    }
                }, mHandler);

        Log.d(TAG, "startFaceDetection end");
    }

    /**
     * Once set, later search clicks return immediately, which blocks a second save from repeated
     * taps.
     */
    public boolean mSaving;
    private HighlightView hv;

    private void onSearchClicked() {
        Log.d(TAG, "onSearchClicked start");

        /** 直接取FristImg  省略LIST判断 */
        if (mSaving) {
            return;
        }

        if (mCrop == null) {
            return;
        }

        mSaving = true;

        // Used below as the source rectangle on mBitmap, and in feedback2 as coordinates scaled up
        // to the original file.
        Rect r = mCrop.getCropRect();

        int width = r.width();
        int height = r.height();

        Log.d(TAG, "mCrop.getCropRect().width()" + mCrop.getCropRect().width());
        Log.d(TAG, "mCrop.getCropRect().height()" + mCrop.getCropRect().height());

        Bitmap croppedImage = null;
        // A fresh path is generated per click, before any cropping.
        String savePath = getStrogeDir();
        Log.d(TAG, "r.left = " + r.left);
        Log.d(TAG, "r.top   =" + r.top);
        Log.d(TAG, "r.right =" + r.right);
        Log.d(TAG, "r.bottom=" + r.bottom);

        // 取较小的值
        if (hv.getBitmap().getWidth() < hv.getmCropRect().width()
                || hv.getBitmap().getHeight() < hv.getmCropRect().height()) {

            hv.setup(
                    hv.getmMatrix(),
                    new Rect(0, 0, hv.getBitmap().getWidth(), hv
                            .getBitmap().getHeight()),
                    new RectF(0, 0, hv.getBitmap().getWidth(), hv
                            .getBitmap().getHeight()), hv.ismCircle(), hv.ismMaintainAspectRatio());
            hv.setInborder(false);
        }

        // The user_original extra chooses cropping from the full-size file at original_savePath
        // instead of from the shown bitmap.
        if (getIntent().getExtras().getBoolean("user_original", false)) {
            try {
                croppedImage = feedback2(getIntent().getExtras(),
                        r.left,
                        r.top,
                        r.right,
                        r.bottom);
            } catch (Exception e) {
                Log.d(TAG, "feedback2 Exception : " + e.toString());
                e.printStackTrace();
            }

        } else {
            // A same-size RGB_565 bitmap receives a one-to-one copy of region r from mBitmap.
            croppedImage = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);

            // 抠图
            Canvas canvas = new Canvas(croppedImage);
            Rect dstRect = new Rect(0, 0, width, height);
            canvas.drawBitmap(mBitmap, r, dstRect, null);
        }

                if (croppedImage != null) {
                    // Undoes the 90-degree turn applied when the image was loaded, so the saved
                    // file keeps the source orientation.
                    croppedImage = BitmapUtil.rotateBitmapByDegree(croppedImage, -90);

                    // 将切好的图片保存到指定路径
                    saveMyBitmap(croppedImage, savePath);
                    croppedImage.recycle();

                    // The path is routed only after the file has been written and the bitmap
                    // recycled.
                    parseDest(savePath);
                } else {

                    // A null crop, such as a failed feedback2, shows an error toast and closes the
                    // activity.
                    Toast.makeText(this, "出错了，请重试", Toast.LENGTH_SHORT).show();
            finish();
                }
            }

    /***
     * 将savePath 通过intent传到相应的activity
     * 
     * @param savePath
     */
    private void parseDest(String savePath) {
        Log.d(TAG, "parseDest start");
        // Class.toString() yields "class " plus the full class name, so callers must put exactly
        // that string under "from".
        if (intentFrom.equals(PhotoSelectActivity.class.toString())) {
            Intent goIntent = new Intent(this, PhotoSelectActivity.class);
            goIntent.putExtra("from", getIntent().getStringExtra("from"));
            goIntent.putExtra("ivpath", savePath);

            startActivity(goIntent);
            finish();
        } else if (intentFrom.equals(CreateNewBookTakePhotoActivity.class.toString())) {
            // 书的封面：回到申请定制页，上传时取用
            SelfProfile.setBookCoverPath(savePath);
            finish();
        } else if (intentFrom.equals(CreateNewQuestionTakePhotoActivity.class.toString())) {
            // 新建题目：带着书、页信息上传
            Intent goIntent = new Intent(this, CreateNewQuestionUploadActivity.class);
            goIntent.putExtra("ivpath", savePath);
            goIntent.putExtra("bid", getIntent().getIntExtra("bid", 0));
            goIntent.putExtra("page", getIntent().getStringExtra("page"));
            goIntent.putExtra("bname", getIntent().getStringExtra("bname"));
            goIntent.putExtra("pageType", getIntent().getStringExtra("pageType"));
            startActivity(goIntent);
            finish();
        } else if (intentFrom.equals(PlayerBetterMethodTakePhotoActivity.class.toString())) {
            // 更好的方法：带着题号上传
            Intent goIntent = new Intent(this, PlayerUploadActivity.class);
            goIntent.putExtra("ivpath", savePath);
            goIntent.putExtra("qid", getIntent().getStringExtra("qid"));
            startActivity(goIntent);
            finish();
        } else {
            Intent goIntent = new Intent(this, PicSearchUploadActivity.class);
            goIntent.putExtra("ivpath", savePath);
            startActivity(goIntent);
            finish();
        }
        Log.d(TAG, "parseDest end");
    }

    /**
     * 
     * 相机 -> 知图搜索的时候<br/>
     * <br/>
     * 
     * 要求： <br/>
     * 1.切图上传<b>原图</b><br/>
     * 2.控制图片大小
     * 
     */
    private Bitmap feedback2(Bundle myExtras, int left, int top, int right,
            int bottom) throws Exception, OutOfMemoryError {
        Log.d(TAG, "feedback2 start");
        int inSampleSize = getInSampleSize(myExtras);
        Log.d(TAG, "inSampleSize = " + inSampleSize);
        Bitmap originalBitmap = null;
        Bitmap newBitmap = null;
        originalBitmap = BitmapFactory.decodeFile(myExtras
                .getString("original_savePath"));
        Log.d(TAG, "originalBitmap.getWidth() = " + originalBitmap.getWidth());
        Log.d(TAG, "originalBitmap.getHeight() = "
                + originalBitmap.getHeight());
        if (originalBitmap != null) {
            try {
                Log.d(TAG, "left * inSampleSize = " + left * inSampleSize);
                Log.d(TAG, "top * inSampleSize = " + top * inSampleSize);
                Log.d(TAG, "(right - left) * inSampleSize = "
                        + (right - left) * inSampleSize);
                Log.d(TAG, "(bottom - top) * inSampleSize = "
                        + (bottom - top) * inSampleSize);

                // The original is turned by 90 degrees first, so its axes match the shown bitmap
                // before the region is cut.
                newBitmap = Bitmap.createBitmap(
                        Util.rotate(originalBitmap, 90),
                        left * inSampleSize,
                        top * inSampleSize, (right - left)
                                * inSampleSize, (bottom - top)
                                * inSampleSize);
                originalBitmap.recycle();
                newBitmap = standard(newBitmap);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
                newBitmap = null;
            }
        }
        Log.d(TAG, "feedback2 end");
        return newBitmap;
    }

    /**
     * Caps the longer side at 1500 pixels, keeping proportions; a 3000x2000 input gives rate 2 and
     * becomes 1500x1000. Inputs at or below 1500 are returned unchanged. Otherwise the input is
     * recycled and the scaled copy returned.
     */
    private Bitmap standard(Bitmap input) {
        Log.d(TAG, "limitMax start");
        Log.d(TAG, "input.getWidth() = " + input.getWidth());
        Log.d(TAG, "input.getHeight() = " + input.getHeight());

        int inWidth = input.getWidth();
        int inHeight = input.getHeight();
        float rate = (inWidth > inHeight ? inWidth : inHeight) / 1500f;
        Log.d(TAG, "rate = " + rate);
        if (rate > 1) {
            int destWidth = (int) (inWidth / rate);
            int destHeight = (int) (inHeight / rate);
            Bitmap newBitmap = Bitmap.createScaledBitmap(input, destWidth,
                    destHeight, false);
            input.recycle();
            input = newBitmap;
        }
        Log.d(TAG, "dstbmp.getWidth() = " + input.getWidth());
        Log.d(TAG, "dstbmp.getHeight() = " + input.getHeight());
        Log.d(TAG, "limitMax end");
        return input;
    }

    /***
     * 
     * 
     * @param myExtras
     * @return 原图的采样率
     * @throws FileNotFoundException
     * @throws IOException
     */
    private int getInSampleSize(Bundle myExtras) throws FileNotFoundException,
            IOException {
        // 获取屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int maxResolutionX = dm.widthPixels * 2;
        int maxResolutionY = dm.widthPixels * 2;

        // On a 1080-pixel-wide screen this gives 2160 * 2160 = 4,665,600 pixels and a minimum side
        // of 1080, the same bounds conBitmap uses.
        int maxNumOfPixels = maxResolutionX * maxResolutionY;
        int minSideLength = Math.min(maxResolutionX, maxResolutionY) / 2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BufferedInputStream buf = new BufferedInputStream(
                new FileInputStream(myExtras
                        .getString("original_savePath")), 16384);
        BitmapFactory.decodeStream(buf, null, options);

        int inSampleSize = Utils.computeSampleSize(options, minSideLength,
                maxNumOfPixels);
        // The stream is closed only after the dimensions have been read and the sample size
        // computed.
        buf.close();

        return inSampleSize;
    }

    private String getStrogeDir() {
        // Joins the external storage root, the sd_path resource and a random UUID, so every call
        // yields a distinct file name.
        String stroge = Environment.getExternalStorageDirectory()
                + getResources().getString(R.string.sd_path)
                + UUID.randomUUID().toString() + ".png";
        return stroge;
    }

    private void saveMyBitmap(Bitmap mBitmap, String savePath) {
        Log.d(TAG, "saveMyBitmap start");
        Log.d(TAG, "savePath = " + savePath);

        File file = new File(savePath);
        // If the directories cannot be made, nothing is written; parseDest still receives the path
        // afterwards.
        if (!FileUtils.makeDirs(savePath)) {
            Log.d(TAG, "FileUtils.makeDirs(savePath) return ");
            return;
        }

        try {
            file.createNewFile();
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(file);
            // JPEG at quality 60; the parameter shadows the activity's mBitmap field, so the
            // cropped image is written, not the shown one.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveMyBitmap ERROR --- 在保存图片时出错 ：");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "saveMyBitmap ERROR --- 在保存图片时出错 ：");
            e.printStackTrace();
        }
        Log.d(TAG, "saveMyBitmap end");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the shown bitmap, which may be the rotated copy made in conBitmap or one swapped
        // in by the background job.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        super.onDestroy();
    }
}
