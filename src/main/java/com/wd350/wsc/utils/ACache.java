/*
 * File cache for strings and serialized objects that keeps one file per key in an ACache folder
 * under the app cache directory. The put methods turn a value into bytes, and write puts an expiry
 * time in front of them. read splits that prefix off, deletes expired files and returns the
 * payload, which getAsString or getAsObject then decodes. get hands out one shared instance per
 * directory path from a synchronized map; file access itself takes no lock.
 */
package com.wd350.wsc.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 小文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 文件夹下。
 * 文件内容为 "到期时间毫秒(-1 为不过期) " + 数据；取的时候已过期的删掉并返回 null。
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char SEPARATOR = ' ';
    /**
     * Keyed by absolute directory path, so every get call for the same cache directory returns the
     * same instance.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        // Not created here; write makes the folder on first use.
        File dir = new File(ctx.getCacheDir(), "ACache");
        synchronized (instances) {
            ACache cache = instances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                instances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    // ------------------------------------------------------------------ 字符串

    /**
     * @param saveTime 保存的秒数，-1 为不过期
     */
    public void put(String key, String value, int saveTime) {
        // Putting null deletes the entry instead of storing anything.
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(UTF8), saveTime);
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    // ------------------------------------------------------------------ 对象

    public void put(String key, Serializable value) {
        // With no saveTime given, -1 is passed, so the object never expires.
        put(key, value, -1);
    }

    /**
     * @param saveTime 保存的秒数，-1 为不过期
     */
    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closed before toByteArray, so the object stream flushes its buffered bytes first.
            out.close();
            write(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(data));
            // Corrupt data or a class that no longer matches is caught, and null is returned.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    // ------------------------------------------------------------------ 删除

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return fileOf(key).delete();
    }

    public void clear() {
        // Deletes every file, including entries that have not expired; listFiles gives null while
        // the folder does not exist.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // ------------------------------------------------------------------ 文件读写

    private File fileOf(String key) {
        // The file name is the key's hashCode, so two keys with equal hash codes map to the same
        // file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data, int saveTime) {
        // A negative saveTime gives -1, meaning no expiry. E.g. saveTime 60 at time t gives t +
        // 60000 ms. 1000L makes the product a long so it does not overflow an int.
        long deadline = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Opening without append replaces any earlier entry for the key.
            out = new FileOutputStream(fileOf(key));
            // The header is the decimal deadline plus one space, e.g. "-1 " for an entry that
            // never expires.
            out.write((deadline + String.valueOf(SEPARATOR)).getBytes(UTF8));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读出数据部分；没有、读不了或已过期（顺手删掉）时返回 null
     */
    private byte[] read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        byte[] all;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            all = bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
        // The first space ends the header, since the deadline digits never contain one; later
        // spaces belong to the payload.
        int separator = -1;
        for (int i = 0; i < all.length; i++) {
            if (all[i] == SEPARATOR) {
                separator = i;
                break;
            }
        }
        // A file with no space is not in this format and is treated as missing.
        if (separator < 0) {
            return null;
        }
        long deadline = Long.parseLong(new String(all, 0, separator, UTF8));
        // Expired once now is past the deadline; the file is deleted so it is not read again.
        if (deadline >= 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        // Everything after the separator; an empty stored value gives a zero-length array, not
        // null.
        byte[] data = new byte[all.length - separator - 1];
        System.arraycopy(all, separator + 1, data, 0, data.length);
        return data;
    }

    /**
     * Skips null and swallows close errors, so finally blocks can call it even when the stream
     * never opened.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
