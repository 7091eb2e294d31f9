/*
 * Launches the system camera or the image gallery for a result and turns the returned image into a
 * file path handed to an OnPhotoResultListener. takePhoto stores the output Uri before starting
 * the camera. The hosting activity must forward its onActivityResult here so the request code can
 * be matched and the path resolved through ContentUtil. Nothing is reported when the result is not
 * RESULT_OK or no listener is set.
 */
package com.ralvatro.tablecard.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /**
     * 相机请求码
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    /**
     * 相册请求码
     */
    public static final int ALBUM_REQUEST_CODE = 101;
    /**
     * 剪切请求码
     */
    public static final int CROP_REQUEST_CODE = 102;


    private Activity context;
    private OnPhotoResultListener listener;
    private FileUtils fileUtils;
    private File tempFile;
    private Uri fileUri;
    /**
     * The authority is the package name plus ".fileprovider". It must match a FileProvider
     * declared for the app, or FileProvider.getUriForFile fails.
     */
    private String provider;

    public CameraUtils(Activity context) {
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // FileUtils is a singleton, so the photo directory is shared with its other users.
        fileUtils = FileUtils.getInstance(context);
        provider = context.getPackageName() + ".fileprovider";
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // Creates an empty .jpg, named from the current time, in the app photo directory for
            // the camera to write into. An IOException here means the camera is never started.
            File file = File.createTempFile("" + System.currentTimeMillis(), ".jpg", new File(fileUtils.getPhotoPath()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0及以上通过FileProvider共享文件
                cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // fileUri is what onActivityResult reads back.
                fileUri = FileProvider.getUriForFile(context, provider, file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                fileUri = Uri.fromFile(file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
            context.startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册取图片
     */
    public void openAlbum() {
        // 调用系统图库
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Using ACTION_PICK on the external images collection limits the picker to images.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return silently for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // fileUri was recorded by takePhoto.
                if (fileUri != null) {
                    // The result intent is not read; the photo is located through the Uri saved
                    // before launch.
                    String path = ContentUtil.getAbsolutePath(this.context, fileUri);
                    if (listener != null) {
                        listener.onPhotoResult(path);
                    }
                }
                break;
            case ALBUM_REQUEST_CODE:
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    if (mImageCaptureUri != null) {
                        try {
                            String path = ContentUtil.getAbsolutePath(this.context, mImageCaptureUri);
                            // An album pick is reported only if the resolved path names an
                            // existing file; otherwise a toast is shown. Exceptions from resolving
                            // or checking the path, such as a null path, are printed and
                            // swallowed.
                            if (new File(path).exists()) {
                                if (listener != null) {
                                    listener.onPhotoResult(path);
                                }
                            } else {
                                ToastUtils.showShort(this.context, "文件不存在");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Setting a listener is optional; without one, results are dropped.
     */
    public void setOnPhotoResultListener(OnPhotoResultListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the absolute file path of a photo from either the camera or the album.
     */
    public interface OnPhotoResultListener {
        void onPhotoResult(String photoPath);
    }
}
