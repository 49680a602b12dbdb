/*
 * Wraps java.io.File and Android storage calls for the app's files on external storage. It checks
 * the mount state, checks, creates and deletes files and folders, reports free and total space,
 * appends text and writes bitmaps. Where exceptions are caught, they are logged through
 * KidsLogUtil and a fallback value is returned; savePicToData alone declares IOException. Several
 * methods join a directory and a file name with no separator, so those directories must end in
 * "/". Only the formatted total size is kept between calls, in cacheSDTotalSize.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.Formatter;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class SDCardUtil {
    /**
     * Formatted total size from the first successful getSDTotalSize call; null until then.
     */
    static String cacheSDTotalSize;
    public static String JALNOREN_PATH = "/com.ralbetec.jalnoren/";
    /**
     * Built once at class load from the JALNOREN_PATH value at that time; a later assignment to
     * JALNOREN_PATH does not change it.
     */
    public static String HIDE_FOLDER=JALNOREN_PATH+".nomedia";

    /**
     * SDCard是否存在
     **/
    public static boolean checkSDCARD() {
        String flag = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) or a removed card
        // returns false.
        if (flag.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 检查文件夹是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean checkDirExist(String filePath) {
        File f = new File(filePath);
        // A regular file at the path yields false.
        if (f.isDirectory() && f.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件夹是否存在, 如果不存在则新建一个
     *
     * @param dir
     * @return
     */
    public static boolean createDir2SDCard(String dir) {
        File dirFile = new File(dir);
        // Returns true when anything, even a regular file, already exists at dir; otherwise it
        // returns the mkdirs result, which is false if a folder could not be made.
        if (!dirFile.exists()) {
            return dirFile.mkdirs();
        }
        return true;
    }

    /**
     * 判断文件是否存在
     *
     * @param fullPath 文件绝对路径
     * @return
     */
    public static boolean checkFileExist(String fullPath) {
        File dirFile = new File(fullPath);
        return dirFile.exists();
    }

    /**
     * 判断文件是否存在
     *
     * @param dirPath
     * @param fileName
     * @return
     */
    public static boolean checkFileExist(String dirPath, String fileName) {
        // dirPath and fileName are joined with no separator, so "/a/b/" + "c.txt" works but "/a/b"
        // + "c.txt" checks "/a/bc.txt".
        return new File(dirPath + fileName).exists();
    }

    /**
     * 删除SD卡上的文件夹
     *
     * @param filePath
     * @return
     */
    public static boolean deleteDir4SDCard(String filePath) {
        try {
            File filed = new File(filePath);
            if (filed.exists()) {
                if (filed.isDirectory()) {
                    // Depth-first: children are deleted before their folder, because File.delete
                    // fails on a non-empty directory; listFiles returns null on an I/O error, and
                    // then the children are skipped.
                    File[] listFiles = filed.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        int size = listFiles.length;
                        for (int i = 0; i < size; i++) {
                            File temp = listFiles[i];
                            if (temp != null) {
                                deleteDir4SDCard(temp.getPath());
                            }
                        }
                    }
                }
                // The boolean from delete is not checked, so true means only that no exception was
                // thrown; a missing path also returns true.
                filed.delete();
            }
            return true;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 删除SD卡上的文件
     *
     * @param filePath
     * @param fileName
     * @return
     */
    public static boolean deleteFile4SDCard(String filePath, String fileName) {
        // Unlike the two-argument existence check, this overload inserts "/" itself; a missing
        // file counts as success.
        File file = new File(filePath + "/" + fileName);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 删除SD卡上的文件
     *
     * @param fullPath File's absolutely path
     * @return
     */
    public static boolean deleteFile4SDCard(String fullPath) {
        File file = new File(fullPath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public static String getSDAvailableSize() {
        String result = null;
        try {
            StatFs stat = new StatFs(KidsFileUtils.getExternalStorageDirectory());

            // Free bytes = block size × available blocks, e.g. 4096 × 1,000,000 = 4,096,000,000
            // bytes, which is turned into a short human-readable string; any exception yields "".
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            result = Formatter.formatFileSize(BBModuleManager.getContext(), blockSize * availableBlocks);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return "";
        }
        return result;
    }

    public static String getSDTotalSize() {
        if (cacheSDTotalSize != null) {
            return cacheSDTotalSize;
        }
        String result = null;
        try {
            StatFs stat = new StatFs(KidsFileUtils.getExternalStorageDirectory());

            long blockSize = stat.getBlockSizeLong();
            // Despite its name, availableBlocks holds the total block count here, so the product
            // is the size of the whole volume.
            long availableBlocks = stat.getBlockCountLong();
            result = Formatter.formatFileSize(BBModuleManager.getContext(), blockSize * availableBlocks);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            // A failure returns "" without caching, so a later call tries again.
            return "";
        }
        cacheSDTotalSize = result;
        return result;
    }


    /**
     * 创建文件
     *
     * @param dirPath
     * @param fileName
     * @return 创建好的空文件对象
     */
    public static File createFile2SDCard(String dirPath, String fileName) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // No separator is added between dirPath and fileName. An existing file is deleted first,
        // so a successful delete leaves a fresh empty file; a failed createNewFile is only logged
        // and the File is still returned.
        File file = new File(dirPath + fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            KidsLogUtil.printStackTrace(e);
        }
        return file;
    }

    /**
     * 创建文件
     *
     * @param fullPath
     * @return 创建好的空文件对象
     */
    public static File createFile2SDCard(String fullPath) {
        File file = new File(fullPath);
        if (file.exists()) {
            file.delete();
        } else {
            // Splits at the last "/" and keeps it on the name: "/a/b/c.txt" gives dirPath "/a/b"
            // and fileName "/c.txt", which join back to the full path; a path with no "/" makes
            // substring(0, -1) throw.
            int last_off = fullPath.lastIndexOf("/");
            String dirPath = fullPath.substring(0, last_off);
            String fileName = fullPath.substring(last_off, fullPath.length());
            createFile2SDCard(dirPath, fileName);
        }
        try {
            // After the else branch has already created the file, createNewFile just returns
            // false; after the delete branch it creates the new empty file.
            file.createNewFile();
        } catch (IOException e) {
            KidsLogUtil.printStackTrace(e);
        }
        return file;
    }

    /**
     * 追加内容（内容不加密） 文件如果不存在，则创建文件
     *
     * @param content
     * @param dir
     * @param fileName
     */
    public static void appendContent2SDCard(String content, String dir, String fileName) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        PrintWriter out = null;
        try {
            // The true flag appends; FileWriter creates the file if it is absent but not its
            // folder, and println adds the platform line separator.
            fw = new FileWriter(dir + fileName, true);
            bw = new BufferedWriter(fw);
            out = new PrintWriter(bw);
            out.println(content);
        } catch (IOException e) {
            KidsLogUtil.printStackTrace(e);
        } finally {
            // Closing a wrapper also closes the writers beneath it, so only the outermost writer
            // that was created is closed.
            if (out != null)
                out.close();
            else if (bw != null)
                try {
                    bw.close();
                } catch (IOException e) {
                    KidsLogUtil.printStackTrace(e);
                }
            else if (fw != null)
                try {
                    fw.close();
                } catch (IOException e) {
                    KidsLogUtil.printStackTrace(e);
                }
        }
    }

    public static File savePicToData(String path, Bitmap photoBitmap) throws IOException {
        File test = new File(path);
        // createNewFile throws IOException to the caller if the parent folder is missing; an
        // existing file is reused and overwritten by the stream.
        test.createNewFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(test);
        } catch (FileNotFoundException e1) {
            KidsLogUtil.printStackTrace(e1);
        }
        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            KidsLogUtil.printStackTrace(e);
        }
        try {
            fos.close();
        } catch (IOException e) {
            KidsLogUtil.printStackTrace(e);
        }
        // The bitmap is recycled here, so the caller must not draw or reuse it afterwards.
        photoBitmap.recycle();
        return test;
    }

    public static File savePicToSDcard(Activity ac, Bitmap bm, String dirPath, String fileName, boolean needBroadCast) {
        SDCardUtil.createDir2SDCard(dirPath);
        FileOutputStream out;
        File myCaptureFile = null;
        try {
            out = new FileOutputStream(dirPath + fileName);
            // Returns null if opening or writing throws; the file name is appended to dirPath with
            // no separator.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            myCaptureFile = new File(dirPath + fileName);
            if (needBroadCast) {
                // insertImage adds a separate copy to the system gallery, and the scan broadcast
                // then asks the media scanner to index the saved file itself.
                MediaStore.Images.Media.insertImage(ac.getContentResolver(), bm, "", "");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(myCaptureFile);
                intent.setData(uri);
                ac.sendBroadcast(intent);
            }
        } catch (FileNotFoundException e) {
            KidsLogUtil.printStackTrace(e);
        } catch (IOException e) {
            KidsLogUtil.printStackTrace(e);
        }
        return myCaptureFile;
    }
}
