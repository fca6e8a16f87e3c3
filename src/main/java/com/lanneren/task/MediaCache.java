/*
 * Keeps downloaded images and voice clips as files under cacheRoot, with one subdirectory per
 * category, and limits how many files each category holds. A remote path maps to cacheRoot +
 * category + its last '/' segment, so saveBytes, loadBitmap, isCached and deleteCachedFile agree
 * on where a file lives. Within a category, names with the same last segment overwrite each other.
 * saveBytes sets each file's modification time from the id in its name, and cleanCache later
 * deletes the oldest files by that time once a category exceeds its limit.
 */
package com.lanneren.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class MediaCache {

    public static String cacheRoot = Environment
            .getExternalStorageDirectory().toString()
            + "/photoshare/.photoShare-Cache/";

    public static String legacyCacheRoot = Environment
            .getExternalStorageDirectory().toString()
            + "/.photoShare-Cache/";

    private long maxCacheBytes = 20 * 1024 * 1024;

    /**
     * Maximum file count for each entry name directly under cacheRoot. cleanCache treats any name
     * missing here as limit 0, which empties and removes that entry.
     */
    private static final Map maxFilesByCategory;

    static {
        maxFilesByCategory = new HashMap();
        maxFilesByCategory.put("photo", 300);
        maxFilesByCategory.put("userPhoto", 300);
        maxFilesByCategory.put("popular", 200);
        maxFilesByCategory.put("near", 50);
        maxFilesByCategory.put("topic", 100);
        maxFilesByCategory.put("latest", 50);
        maxFilesByCategory.put("tag", 200);
        maxFilesByCategory.put("homePage", 250);
        maxFilesByCategory.put("otherUserPhoto", 300);
        maxFilesByCategory.put("otherUserPhoto", 300);
        maxFilesByCategory.put("voice", 200);
    }

    /**
     * @param remoteFile
     *            远程URL. 例如 ："/images/f.png" 或 "http://store.example/images/large.jpg"
     * @param category
     *            缓存的子文件夹名称，例如： "prodcutThumbs"， "userPhoto"
     * @param rawData
     *            下载的原始数据
     * @return Bytes written to disk.
     */
    public static long saveBytes(String remoteFile, String category,
            byte[] rawData) {
        long totalFileBytes = 0;

        // Nothing is written, and 0 is returned, when the category directory can neither be found
        // nor created or when rawData is null.
        if (ensureCategoryDir(category) && rawData != null) {
            // remoteFile must contain a '/', or substring(-1) throws. The slash is kept, so
            // "/images/f.png" in "userPhoto" becomes cacheRoot + "userPhoto/f.png".
            String localFileName = cacheRoot + category
                    + remoteFile.substring(remoteFile.lastIndexOf("/"));

            File file = new File(localFileName);
            if (file.exists()) {
                file.delete();
                Log.i(MediaCache.class.getName(), "delete file :"
                        + localFileName);
            }

            try {
                file.createNewFile();
                BufferedOutputStream dest = new BufferedOutputStream(
                        new FileOutputStream(file), 8192);
                ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
                byte data[] = new byte[4096];
                int count;
                while ((count = bais.read(data)) != -1) {
                    dest.write(data, 0, count);
                    totalFileBytes = totalFileBytes + count;
                }
                dest.flush();
                dest.close();
            } catch (Exception e) {
                e.printStackTrace();
                // a partly written file would later count as cached
                file.delete();
            }

            // 设置最后修改时间
            if (!category.equals("app")) {
                // The id is the text between the last '/' and the first '_' after it, or the first
                // '-' if there is no '_'. For example, "/p/<24 hex digits>_s.jpg" gives the 24 hex
                // digits.
                int index = remoteFile.lastIndexOf("/") + 1;
                int index2 = remoteFile.indexOf("_", index);
                if (index2 == -1) {
                    index2 = remoteFile.indexOf("-", index);
                }

                // a name with no id before '_' or '-' keeps the time it was written
                if (index2 != -1) {
                    String id = remoteFile.substring(index, index2);
                    // The id must be exactly 24 hex digits, otherwise the ObjectId constructor
                    // throws IllegalArgumentException, which is not caught here. The time read
                    // from the id becomes the file's modification time, which trimDirectory uses
                    // as the file's age.
                    ObjectId oid = new ObjectId(id);
                    long timeMillis = oid.getTimeMillis();
                    file.setLastModified(timeMillis);
                }
                Log
                        .i(MediaCache.class.getName(), "write file :"
                                + remoteFile.substring(remoteFile
                                        .lastIndexOf("/"))
                                + " size " + totalFileBytes);
            }
        }

        return totalFileBytes;
    }

    /**
     * 
     * @param remoteFile
     *            例如 "/images/f.png" or "http://store.example/images/large.jpg"
     * @param category
     *            例如 "product", "userPhoto"
     */
    public static Bitmap loadBitmap(String remoteFile, String category) {
        // Returns null when the category directory is unavailable, the file is not cached, or
        // decoding yields nothing. It never downloads anything.
        if (!ensureCategoryDir(category)) {
            return null;
        }

        Bitmap bitmap = null;
        // 转换路径
        String localFile = remoteFile
                .substring(remoteFile.lastIndexOf("/"));
        localFile = cacheRoot + category + localFile;

        FileInputStream inStream;

        try {
            inStream = new FileInputStream(localFile);
        } catch (FileNotFoundException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inTempStorage = new byte[4096];
        try {
            bitmap = BitmapFactory.decodeStream(inStream, null, options);
        } catch (OutOfMemoryError e) {
            System.out.println("memory can use  "
                    + Runtime.getRuntime().totalMemory() + " bytes");
            Log.i(MediaCache.class.getName(), "decode  image :"
                    + e.fillInStackTrace());

            // Running out of memory while decoding ends the whole app process rather than
            // returning null.
            android.os.Process.killProcess(android.os.Process.myPid());
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            Log.i(MediaCache.class.getName(), "decode bitmap error :" + bitmap);
        }

        return bitmap;
    }

    /**
     * Walks each entry directly under cacheRoot. "tag" and "homePage" hold one more level of
     * directories, so each of their subdirectories is trimmed to the category's limit on its own.
     * An entry with no limit in the map, including a plain file, is trimmed with limit 0 and so
     * deleted.
     */
    public static void cleanCache() {
        File cacheDir = new File(cacheRoot);

        if (cacheDir.exists()) {
            File[] cacheFiles = cacheDir.listFiles();
            if (cacheFiles != null) {
                for (File cacheFile : cacheFiles) {
                    Integer maxFiles = (Integer) maxFilesByCategory
                            .get(cacheFile.getName());
                    if (cacheFile.getName().equals("tag")
                            || cacheFile.getName().equals("homePage")) {
                        cleanSubDirectories(cacheFile, maxFiles);
                    } else {
                        trimDirectory(cacheFile, maxFiles);
                    }
                }
            }
        }
    }

    private static void cleanSubDirectories(File dir, Integer maxFiles) {
        File[] cacheFiles = dir.listFiles();
        if (cacheFiles != null) {
            for (File cacheFile : cacheFiles) {
                trimDirectory(cacheFile, maxFiles);
            }
        }
    }

    /**
     * Each element must be a String naming an entry directly under "tag". An absent entry is
     * skipped, because File.delete just returns false.
     */
    public static void deleteTagFiles(List ids) {
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            File file = new File(cacheRoot + "tag/" + id);
            file.delete();
        }

    }

    /**
     * Unlike saveBytes, this keeps the write time as the modification time, so voice clips are
     * trimmed in save order. A null rawData throws inside the try, so the empty file just created
     * is deleted again.
     */
    public static void saveVoice(byte[] rawData, String fileName) {
        if (!ensureCategoryDir("voice")) {
            return;
        }

        String localFileName = getVoicePath(fileName);
        File file = new File(localFileName);
        if (file.exists()) {
            file.delete();
            Log.i(MediaCache.class.getName(), "delete file :" + localFileName);
        }

        long totalFileBytes = 0;
        try {
            file.createNewFile();
            BufferedOutputStream dest = new BufferedOutputStream(
                    new FileOutputStream(file), 8192);
            ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
            byte data[] = new byte[4096];
            int count;
            while ((count = bais.read(data)) != -1) {
                dest.write(data, 0, count);
                totalFileBytes = totalFileBytes + count;
            }
            dest.flush();
            dest.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }

        Log.i(MediaCache.class.getName(), "write file :" + localFileName
                + " size " + totalFileBytes);
    }

    /**
     * 确保category目录存在，如果不存在则创建
     * 
     * @param category
     *            缓存目录
     */
    public static boolean ensureCategoryDir(String category) {
        boolean categoryDirExists = false;
        String categoryDirPath = cacheRoot + category;

        File categoryDir = new File(categoryDirPath);
        // mkdirs also creates cacheRoot when it is missing. It returns false if creation fails or
        // a plain file already has that name, and callers treat false as cache unusable.
        if (categoryDir.exists() && categoryDir.isDirectory()) {
            categoryDirExists = true;
        } else {
            categoryDirExists = categoryDir.mkdirs();
        }

        return categoryDirExists;
    }

    /**
     * Deletes the oldest files in dir until at most maxFiles remain. A null limit counts as 0.
     */
    private static void trimDirectory(File dir, Integer maxFiles) {
        if (maxFiles == null) {
            maxFiles = 0;
        }

        // listFiles is null when dir is a plain file or unreadable. In that case only the maxFiles
        // == 0 step below acts, deleting that file.
        File[] cacheFiles = dir.listFiles();
        if (cacheFiles != null) {
            if (cacheFiles.length <= maxFiles) {
                return;
            }

            // Keys are zero-padded times, so the TreeMap's string order runs from oldest to
            // newest.
            SortedMap lastModifiedMap = new TreeMap();
            for (File aCacheFile : cacheFiles) {
                // the name after the zero-padded time keeps files with the same time apart
                lastModifiedMap.put(String.format("%020d/%s",
                        aCacheFile.lastModified(), aCacheFile.getName()), aCacheFile);
            }

            // Example: 305 files with limit 300 give targetSize 5, so the five oldest are deleted
            // and the remaining entries are just passed over.
            int targetSize = cacheFiles.length - maxFiles;
            // delete files.
            Set treeSet = lastModifiedMap.entrySet();
            Iterator iter = treeSet.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (i < targetSize) {
                    File modFile = (File) entry.getValue();

                    modFile.delete();
                    i++;
                }
            }

            Log.i(MediaCache.class.getName(), "clean " + dir.getName()
                    + " count :" + targetSize);
        }

        // With limit 0 every file has just been deleted, so the directory itself is removed as
        // well. File.delete succeeds only if the directory is empty.
        if (maxFiles == 0) {
            dir.delete();
        }

    }

    public static boolean hasVoice(String fileName) {
        String localFileName = cacheRoot + "voice/" + fileName;
        return new File(localFileName).exists();
    }

    /**
     * Maps the path the same way as saveBytes but does not create the category directory. Returns
     * false when nothing was deleted.
     */
    public static boolean deleteCachedFile(String remoteFile, String category) {
        String localFile = remoteFile
                .substring(remoteFile.lastIndexOf("/"));
        localFile = cacheRoot + category + localFile;

        return new File(localFile).delete();
    }

    /**
     * Like loadBitmap, this creates the category directory as a side effect before checking for
     * the file.
     */
    public static boolean isCached(String remoteFile, String category) {
        if (!ensureCategoryDir(category)) {
            return false;
        }

        String localFile = remoteFile.substring(remoteFile.lastIndexOf("/"));

        localFile = cacheRoot + category + localFile;

        return new File(localFile).exists();
    }

    public static String getVoicePath(String fileName) {
        return cacheRoot + "voice/" + fileName;
    }
}
