/*
 * Opens the Matisse picker either to add up to five images or to replace one image, then decodes
 * the picked paths into a bitmap list and a parallel list of File objects. The bitmap list starts
 * with one placeholder entry, lastBitmap, which stays null; the add branch keeps it at the end, so
 * real images sit at the same indexes in both lists. A caller starts a pick with initMatisse or
 * initMatisseSingle, passes the activity result to getBitmapList, and can later join the images
 * with getBase64Str. isAdd and replacePosition carry the pick mode across that round trip.
 */
package com.ralvatro.tablecard.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvatro.tablecard.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
* 调用相册帮助类
* */
public class CallCameraHelp {
    private Activity activity;
    public static final int REQUEST_CODE_CHOOSE=100;
    private final Matisse matisse;
    private Bitmap lastBitmap;
    /**
     * Holds the decoded images followed by the placeholder. Both getters return this same object,
     * so callers see every later change.
     */
    private final List<Bitmap> bitmapList;

    /**
     * Holds files only for paths that decoded successfully and has no placeholder, so index i here
     * matches index i in bitmapList.
     */
    private List<File> files;

    public CallCameraHelp(Activity activity) {
        this.activity = activity;
        matisse = Matisse.from(activity);
        bitmapList = new ArrayList<>();
        bitmapList.add(lastBitmap);

        files = new ArrayList<>();
    }

    /**
     * Set by whichever init method ran last; getBitmapList reads it to choose between appending
     * and replacing.
     */
    private boolean isAdd;

    public void initMatisse() {
        isAdd=true;

        // forResult launches the picker activity. Its result comes back to the activity's
        // onActivityResult under REQUEST_CODE_CHOOSE, which is where getBitmapList must be called.
        // Grid cells are requested at a quarter of the screen width.
        matisse.choose(MimeType.ofAll())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .captureStrategy(new CaptureStrategy(true,"gtibee.bdgt.ghiqualitytest.fileprovider"))
                .maxSelectable(5)
                .capture(true)
                .gridExpectedSize(ScreenUtils.getScreenWidth(activity) / 4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private int replacePosition;

    /**
     * Opens the same picker limited to one selection and records the index of the image it will
     * replace.
     */
    public void initMatisseSingle(int position) {
        replacePosition=position;
        isAdd=false;
        matisse.choose(MimeType.ofAll())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .captureStrategy(new CaptureStrategy(true,"gtibee.bdgt.ghiqualitytest.fileprovider"))
                .maxSelectable(1)
                .capture(true)
                .gridExpectedSize(ScreenUtils.getScreenWidth(activity) / 4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    public List<Bitmap> getBitmapList(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            List<String> strings = Matisse.obtainPathResult(data);
            // A cancelled or empty pick leaves both lists unchanged.
            if (strings == null || strings.size() == 0) {
                return bitmapList;
            }
            if (isAdd) {
                // The size includes the placeholder, so six entries means five images. With three
                // images the list holds four entries: picking three more gives 7 > 6 and is
                // rejected, while picking two gives 6 and ends with five images.
                if (((bitmapList.size()+strings.size())>6)) {
                    ToastUtils.showShort(this.activity,"最多上传五张图片");
                    return bitmapList;
                }
                // The placeholder is removed first so new images land before it, and it is
                // re-added after the loop.
                bitmapList.remove( bitmapList.size()-1);
                for (String path : strings) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // Paths that fail to decode are skipped in both lists, which keeps the two
                    // lists aligned.
                    if (bitmap != null) {
                        files.add(new File(path));
                        bitmapList.add( bitmap);
                    }
                }
                bitmapList.add(lastBitmap);
            }else {
//                replace
                Bitmap bitmap = BitmapFactory.decodeFile(strings.get(0));
                // A file that fails to decode replaces nothing, as in the add branch.
                if (bitmap != null) {
                    bitmapList.set(replacePosition, bitmap);

                    files.set(replacePosition, new File(strings.get(0)));
                }
            }

            return bitmapList;
        }
        return bitmapList;
    }

    public List<Bitmap> getInitBitmapList() {
        return this.bitmapList;
    }

    public List<File> getFiles() {
        return files;
    }

    public String getBase64Str() {

        StringBuffer sb = new StringBuffer();
        // Converts every entry except the last one (the placeholder) and joins the results with
        // ";". For example, three images give "a;b;c" with no trailing separator.
        for (int i = 0; i < bitmapList.size(); i++) {
            if (i != bitmapList.size() - 1) {
                String base64Str = Base64Util.convertIconToString(bitmapList.get(i));
                if (i>0){
                    sb.append( ";"+base64Str);
                }else {
                    sb.append(base64Str);
                }
            }
        }
        return sb.toString();
    }

}
