/*
 * Measures and deletes files in the app's cache directory that were last modified over three days
 * ago, walking subfolders recursively. The size is computed once, stored in shared static fields,
 * and reused until clearCache deletes the old files and resets those fields.
 */
package org.lorlavik.app.util;

import java.io.File;
import java.text.DecimalFormat;

import org.lorlavik.app.MyApplication;

public class ClearCacheManager {
    private static int totalLength ;
    /**
     * Age threshold in milliseconds: 1000*60*60*24*3 = 259,200,000, which is three days.
     */
    private static int TIME = 1000*60*60*24*3;
    private static boolean isFirst = true;
    /**
     * 获得缓存的文件大小
     */
    public static String getClearSize(){
        if (isFirst){
            getFileLength(getCacheDir());
            isFirst = false;
        }

        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // Bytes become megabytes with two decimals, e.g. 1,572,864 bytes / 1024 / 1024 gives
        // "1.50MB".
        return decimalFormat.format(totalLength/1024f/1024f)+"MB";
    }

    private static File getCacheDir(){
        return MyApplication.getAppContext().getCacheDir();
    }

    private static void getFileLength(File file){
        for (File fileTmp:file.listFiles()){
            if (fileTmp.isDirectory()){
                getFileLength(fileTmp);
            }else {
                // Only files older than TIME add to the size, so it matches what deleteFile would
                // remove.
                if (System.currentTimeMillis() - fileTmp.lastModified()>TIME){
                    totalLength+=fileTmp.length();
                }
            }
        }
    }

    private static void deleteFile(File file){
        for (File fileTmp:file.listFiles()){
            if (fileTmp.isDirectory()){
                deleteFile(fileTmp);
            }else {
                if (System.currentTimeMillis() - fileTmp.lastModified()>TIME){
                    fileTmp.delete();
                }
            }
        }
    }

    public static void clearCache(){
        deleteFile(getCacheDir());
        // The next getClearSize walks the cache again, so it shows what is left.
        totalLength = 0;
        isFirst = true;
    }
}
