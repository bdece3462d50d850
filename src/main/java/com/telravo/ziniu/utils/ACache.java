/*
 * Stores strings and serialized objects as files in the app's cache directory, one file per key,
 * through a single ACache per directory handed out by get. Every put variant goes through write,
 * which writes an 8-byte expiry time followed by the payload. Every getter goes through read,
 * which strips that header and enforces the expiry. write, read and remove are synchronized on the
 * shared instance, so file access through it happens one call at a time.
 */
package com.telravo.ziniu.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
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
 * File cache in the app's cache dir ("ACache"), one file per key. Each file starts with the
 * expiry time in epoch ms (0 = never), followed by the UTF-8 string or the serialized object.
 * Expired entries read as null and are deleted.
 */
public class ACache {

    private static final String TAG = "ACache";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by the cache directory path, so every get for the same app returns the same instance
     * and therefore shares its lock.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getPath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getPath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, value.getBytes(UTF8), 0);
    }

    /** Stores the value for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        // Multiplying by 1000L keeps the product a long: a saveTime of 1800 becomes 1,800,000 ms
        // after now, with no int overflow for large saveTime.
        write(key, value.getBytes(UTF8), System.currentTimeMillis() + saveTime * 1000L);
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serializing into memory first means a failure leaves any earlier file for the key
        // untouched.
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            Log.w(TAG, "cannot serialize " + key, e);
            return;
        }
        write(key, bytes.toByteArray(), 0);
    }

    /** The string, or null when missing or expired. */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    /** The object, or null when missing, expired or unreadable. */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null)
            return null;
        // Any failure, including ClassNotFoundException from readObject, reads as null.
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read object " + key, e);
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] data, long expiresAt) {
        // FileOutputStream does not create missing parent directories, so the directory is made
        // first; the file is then overwritten whole.
        dir.mkdirs();
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeLong(expiresAt);
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + key, e);
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists())
            return null;
        byte[] data;
        long expiresAt;
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            try {
                expiresAt = in.readLong();
                // The payload is everything after the 8-byte long header, e.g. a 108-byte file
                // holds 100 data bytes.
                data = new byte[(int) f.length() - 8];
                in.readFully(data);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A file too short for its header or payload reads as missing.
            return null;
        }
        // Expiry 0 means never expires; an expired file is deleted here, so the next read finds it
        // missing.
        if (expiresAt > 0 && System.currentTimeMillis() > expiresAt) {
            f.delete();
            return null;
        }
        return data;
    }
}
