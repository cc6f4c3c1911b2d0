/*
 * Static helpers for Android file work: null and blank string checks, copying a stream or byte
 * array into a file, creating parent folders, recursive deletion, file length, and the app's
 * external pictures folder. Both byte-writing paths first pass the target's absolute path to
 * makeDirs, which uses getFolderName to cut it back to its last separator, so the parent folders
 * exist before the output stream opens. I/O failures in close and writeFile are rethrown as
 * unchecked RuntimeException rather than reported as a false result.
 */
package com.teldevia.zssanguo.utils;

import android.os.Environment;

import com.teldevia.zssanguo.Global;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {


    /**
     * 关闭Closeable
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Wraps the checked IOException so callers, including the finally blocks of
                // writeFile, need no try/catch of their own.
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }



    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, whitespace-only text such as "  " counts as blank here.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isFileExist(String path) {
        if (isBlank(path)) {
            return false;
        }
        File file = new File(path);
        // A directory at the path yields false; only regular files count as existing.
        return (file.exists() && file.isFile());
    }

    public static boolean writeFile(String path, InputStream stream) {
        return writeFile(path, stream, false);
    }

    public static boolean writeFile(String path, InputStream stream, boolean append) {
        return writeFile(path != null ? new File(path) : null, stream, append);
    }

    public static boolean writeFile(File file, InputStream stream, boolean append) {
        FileOutputStream o = null;
        try {
            makeDirs(file.getAbsolutePath());
            o = new FileOutputStream(file, append);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, and a short read of,
            // say, 300 bytes writes only those 300.
            byte data[] = new byte[1024];
            int length = -1;
            while ((length = stream.read(data)) != -1) {
                o.write(data, 0, length);
            }
            o.flush();
            return true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // The caller's input stream is closed here as well, so it cannot be read again after
            // this call.
            FileUtils.close(o);
            FileUtils.close(stream);
        }
    }

    public  static boolean writeFile(File file, byte[] datas){


        FileOutputStream o = null;

        try {
            makeDirs(file.getAbsolutePath());
            // With append set to false any existing file is truncated, so afterwards the file
            // holds exactly the bytes of datas.
            o = new FileOutputStream(file, false);
            o.write(datas, 0, datas.length);
            o.flush();
            return true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            FileUtils.close(o);
        }


    }

    public static boolean makeDirs(String filePath) {
        String folderName = getFolderName(filePath);
        if (isEmpty(folderName)) {
            return false;
        }
        File folder = new File(folderName);
        // mkdirs also creates missing ancestor folders; an existing directory returns true without
        // calling it.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    public static String getFolderName(String filePath) {
        if (isEmpty(filePath)) {
            return filePath;
        }
        // The trailing separator is kept: "/data/x/c.png" gives "/data/x/"; a path with no
        // separator at all, such as "c.png", comes back unchanged.
        int lastIndexOfSeparator = filePath.lastIndexOf(File.separator);
        if (lastIndexOfSeparator != -1) {
            filePath = filePath.substring(0, lastIndexOfSeparator+1);
        }
        // 同时兼容系统分隔符和/
        int lastIndexOfSeparator2 = filePath.lastIndexOf("/");
        if (lastIndexOfSeparator2 != -1) {
            filePath = filePath.substring(0, lastIndexOfSeparator2+1);
        }
        return filePath;
    }

    public static boolean deleteFile(String path) {
        if (isBlank(path)) {
            // A blank path, like a missing file below, counts as already deleted and returns true.
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (!file.isDirectory()) {
            return false;
        }
        // Children are removed first because File.delete fails on a non-empty folder; child
        // results are ignored, so the final delete alone decides the return value.
        for (File f : file.listFiles()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteFile(f.getAbsolutePath());
            }
        }
        return file.delete();
    }

    public static int getLength(String filename) {
        int len = 0;
        File file = new File(filename);
        if (file.exists() && file.isFile()) {
            // A missing path or a directory gives 0, the same as an empty file.
            len = (int) file.length();
        }
        return len;
    }

    public static String getSavePath(){
        String path; // 缓存路径
        File f = Global.getMain().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The trailing "/" lets callers append a file name directly.
        path = f.toString() +"/";
        return path;
    }
}
