/*
 * Lets a web page's file-upload request be answered with an image from the system picture picker
 * or from the camera. An entry point stores the WebView's pending callback, in either its
 * single-Uri or Uri-array form, and starts an activity for result with one of two request codes.
 * The host activity must forward its onActivityResult here. That turns the returned intent, or the
 * photo URI saved before capture, into a Uri array and hands it to upload. upload delivers to the
 * pending callback and clears it, while cancelUpload answers with null.
 */
package com.jalnoren.plugin.webview.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;

import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.PermissionUtils;
import com.ralbetec.android.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Des：WebView文件上传选择器
 */
public class WebFileChooser {

    /**
     * Passed to startActivityForResult and matched again in onActivityResult, so the host must
     * forward the request code unchanged for the result to be routed.
     */
    public static final int REQUEST_CODE_4_PICK_IMAGE = 1001;
    public static final int REQUEST_CODE_4_IMAGE_CAPTURE = 1002;
    /**
     * Static, so it is shared by every instance: takePicture sets it, the capture result reads it,
     * and cancelUpload clears it.
     */
    private static Uri imageUri;

    /**
     * File Chooser 请求相关，WebChromeClient的回调
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Array form of the WebView callback; when both callbacks are set, upload delivers to this
     * one.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * 创建拍照文件
     */
    private File createImageFile(@NonNull Activity activity) throws IOException {
        // Create an image file name
        String timeStamp = TimeUtils.date2String(new Date(), "yyyyMMdd_HHmmss");
        // File.createTempFile appends a random part after this prefix, so two captures in the same
        // second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific pictures directory; if it is null, createTempFile falls back to the system
        // temp directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        image.deleteOnExit();
        return image;
    }

    /**
     * 拍照
     */
    private Intent takePicture() {
        // Uses the current foreground activity rather than a caller-supplied one; with none there
        // is no intent and the caller cancels.
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity == null) {
            return null;
        }
        // With EXTRA_OUTPUT set, the camera writes the photo to that URI and the result intent
        // need not carry it, which is why the URI is kept in a field.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile(activity);
            } catch (IOException ex) {
                // A failed file creation returns null, which makes the caller cancel the upload.
                return null;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                imageUri = FileUtils.file2Uri(activity, photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            return takePictureIntent;
        }
        return null;
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        // Passing null tells the WebView the chooser was dismissed. Clearing the fields means a
        // later result cannot deliver to a stale callback.
        imageUri = null;
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * 打开系统相册
     */
    public void choosePicture(@NonNull Activity activity) {
        Intent intent = BBFileUtil.choosePicture();
        activity.startActivityForResult(intent, REQUEST_CODE_4_PICK_IMAGE);
    }

    /**
     * 回调数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result, such as the user backing out of the picker or camera, answers every
        // pending callback with null.
        if (resultCode != Activity.RESULT_OK) {
            cancelUpload();
            return;
        }
        if (requestCode == REQUEST_CODE_4_PICK_IMAGE) {
            Uri[] results = null;
            try {
                // With a null intent, results stays null and upload passes null to the array
                // callback.
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When the data string is present it replaces the ClipData list, so a result
                    // carrying both yields only that one URI.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                upload(requestCode, results);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
                cancelUpload();
            }
        }
        // The capture result ignores the intent and relies on imageUri saved by takePicture.
        if (REQUEST_CODE_4_IMAGE_CAPTURE == requestCode) {
            try {
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return;
                }
                final Uri uri = imageUri;
                if (uri == null) {
                    return;
                }
                // upload swaps in imageUri again for this request code, so the array built here
                // only matters for its type.
                upload(requestCode, new Uri[]{uri});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开选择器
     *
     * @param uploadMessage
     */
    public boolean onShowFileChooser(final ValueCallback<Uri> uploadMessage) {
        // The single-Uri path always opens the picker and never offers the camera. It returns
        // false when there is no current activity, in which case the callback is not stored.
        final Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity == null) {
            return false;
        }
        this.uploadMessage = uploadMessage;
        choosePicture(activity);
        return true;
    }

    /**
     * 上传文件
     *
     * @param resultCode
     * @param results
     */
    public void upload(final int resultCode, Uri[] results) {
        try {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            // The first parameter is compared against request codes, and callers pass the request
            // code into it.
            if (REQUEST_CODE_4_IMAGE_CAPTURE == resultCode) {
                final Uri uri = imageUri;
                if (uri == null) {
                    cancelUpload();
                    return;
                }
                results = new Uri[]{uri};
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            } else {
                // The single-Uri callback takes only the first URI; with null or empty results it
                // is cleared without being called.
                if (results != null && results.length > 0) {
                    uploadMessage.onReceiveValue(results[0]);
                }
                uploadMessage = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Array-callback entry: opens the picker unless the page enabled capture, in which case the
     * camera is started once the permission request succeeds.
     */
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        final Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity == null) {
            return false;
        }
        // Stored before any permission prompt so that every failure branch below can answer it
        // through cancelUpload.
        uploadMessageAboveL = filePathCallback;
        if (fileChooserParams == null || !fileChooserParams.isCaptureEnabled()) {
            choosePicture(activity);
        } else {
            PermissionUtils.permission("android.permission-group.CAMERA").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    try {
                        final Intent capture = takePicture();
                        if (capture != null) {
                            activity.startActivityForResult(capture, REQUEST_CODE_4_IMAGE_CAPTURE);
                        } else {
                            // A null intent, from no activity, no camera app or no photo file,
                            // ends the request with a null answer.
                            cancelUpload();
                        }
                    } catch (Exception e) {
                        cancelUpload();
                    }
                }

                @Override
                public void onDenied() {
                    cancelUpload();
                }
            }).request();
        }

        return true;
    }

}
