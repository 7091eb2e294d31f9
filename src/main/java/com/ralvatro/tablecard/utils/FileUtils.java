/*
 * Resolves app directories on external storage and manages template background images saved as
 * numbered JPEG files under the app's external files directory. One instance is created lazily,
 * shared, and holds the application context. Most operations first check that external storage is
 * mounted and show a toast instead of acting when it is not. Files written by saveBitmap are named
 * "<number>.jpeg"; getAllBitmap sorts on that number.
 */
package com.ralvatro.tablecard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
    /**
     * 操作者
     */
    private Context context;

    /**
     * 获取应用程序的根目录
     */
    private String applicationPath;

    private FileUtils(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an activity.
        this.context = context.getApplicationContext();
    }
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile FileUtils fileUtils;

    /**
     * Only the first call's context is used; later arguments are ignored once the instance exists.
     */
    public static FileUtils getInstance(Context context) {
        if (fileUtils == null) {
            synchronized (FileUtils.class) {
                if (fileUtils == null) {
                    fileUtils = new FileUtils(context);
                }
            }
        }
        return fileUtils;
    }

    /**
     * 获取应用程序根目录
     */
    private String getApplicationPath() {
        // 判断是否存在SD卡
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Builds <external storage root>/<package name> and creates it if missing. When storage is
        // not mounted, it shows a toast and returns null.
        if (sdcardExist) {
            // 获取APP应用程序的跟目录
            File file = new File(Environment.getExternalStorageDirectory() + "/" + context.getPackageName());
            applicationPath = file.toString();
            // 如果文件夹不存在则创建
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            ToastUtils.showShort(context,"请插入SD卡");
            return null;
        }
        return applicationPath;
    }

    /**
     * 获取相片保存目录
     */
    public String getPhotoPath() {
        // A null root, from unmounted storage, makes this return null as well, so takePhoto in
        // CameraUtils gets no directory.
        if (!TextUtils.isEmpty(getApplicationPath())) {
            String path = getApplicationPath() + "/photo";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.toString();
        } else {
            return null;
        }
    }


    private final String template_bg="/template_bg";
    /**
     * Writes the bitmap to <external files dir>/template_bg/<bgFileName>.jpeg at JPEG quality 100,
     * replacing any existing file with that number.
     */
    public void saveBitmap(Bitmap bitmap,int bgFileName) {
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            File externalFilesDir = context.getExternalFilesDir(null);

            File templateFilePath = new File(externalFilesDir.getPath() + template_bg);
            if (!templateFilePath.exists()) {
                // mkdir creates only this one level; getExternalFilesDir has already created the
                // directory above it.
                templateFilePath.mkdir();
            }
            File drawableFile = new File(templateFilePath.getPath() + "/"+bgFileName+".jpeg");
            if (drawableFile.exists()) {
                drawableFile.delete();
            }
            try {
                drawableFile.createNewFile();
                // try-with-resources closes the stream even if compress throws. IO failures are
                // printed, and the method returns without reporting them.
                try (FileOutputStream fos = new FileOutputStream(drawableFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {
            ToastUtils.showShort(context,"手机不支持外部存储，无法缓存模板背景");
        }
    }


    public boolean deleteBitmap(String bgFileName) {
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            // Resolves the path through getExternalFilesDir with the name appended to template_bg.
            // Returns delete's result, or false when storage is not mounted or no directory is
            // returned.
            File bgFile = context.getExternalFilesDir(template_bg+"/"+bgFileName);
            if (bgFile != null) {
                return bgFile.delete();
            }
        } else {
            ToastUtils.showShort(context,"手机不支持外部存储，无法缓存模板背景");
        }
        return  false;
    }

    /**
     * 获取所有模板背景
     */
    public List<String> getAllBitmap() {
        // Unlike the other template methods, this one does not check the storage state.
        File templateFilePath = context.getExternalFilesDir(template_bg);

        File[] files = templateFilePath.listFiles();
        List<String> filesList=new ArrayList<>();
        // listFiles returns null if the directory cannot be listed, and then an empty list is
        // returned.
        if (files!=null){
            Arrays.sort(files, new Comparator<File>(){

                @Override
                public boolean equals(Object obj) {
                    return true;
                }

                @Override
                public int compare(File f1, File f2) {
                    // Each name without its last five characters (the ".jpeg" suffix saveBitmap
                    // writes) must parse as an int, or Integer.valueOf throws
                    // NumberFormatException.
                    int i = Integer.valueOf(f1.getName().substring(0, f1.getName().length() - 5));
                    int j = Integer.valueOf(f2.getName().substring(0, f2.getName().length() - 5));

                    // Sorts descending here, then the list is reversed below, so the result is
                    // ascending. For example, 10.jpeg and 3.jpeg sort to [10, 3] and come back as
                    // [3, 10].
                    if (i < j) {
                        return 1;//正序为-1
                    }
                    if (i > j) {
                        return -1;//正序为1
                    }
                    return 0;

                }

            });
            for (File file : files) {
                filesList.add(file.getPath());
            }
            Collections.reverse(filesList);

        }
        return filesList;
    }
    /**
     * 清空模板背景
     */
    public void clearBitmap() {
        File templateFilePath = context.getExternalFilesDir(template_bg);
        File[] files = templateFilePath.listFiles();
        // Deletes every entry in the directory. If the directory is empty or cannot be listed,
        // nothing happens and no toast is shown.
        if (files != null) {
            boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdcardExist) {
                for (File file : files) {
                    file.delete();
                }

            } else {
                ToastUtils.showShort(context,"手机不支持外部存储，无法缓存模板背景");
            }

        }
    }
}
