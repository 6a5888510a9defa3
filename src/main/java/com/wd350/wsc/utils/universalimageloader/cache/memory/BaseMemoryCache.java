/*
 * Keeps bitmaps in a synchronized map of References, so a cached bitmap can disappear once its
 * reference type lets it be collected. The subclass chooses that type in createReference.
 */
package com.wd350.wsc.utils.universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存的公共部分：按 key 存 bitmap 的引用，引用的种类（弱引用等）由子类的 createReference 决定。
 */
public abstract class BaseMemoryCache implements MemoryCache {

    private final Map<String, Reference<Bitmap>> softMap =
            Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

    @Override
    public Bitmap get(String key) {
        // Returns null both for an unknown key and for a key whose bitmap was already cleared; the
        // stale entry stays until it is removed.
        Reference<Bitmap> reference = softMap.get(key);
        return reference == null ? null : reference.get();
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // Always reports success and replaces any previous entry for the key.
        softMap.put(key, createReference(value));
        return true;
    }

    @Override
    public Bitmap remove(String key) {
        Reference<Bitmap> reference = softMap.remove(key);
        return reference == null ? null : reference.get();
    }

    @Override
    public Collection<String> keys() {
        // Copying iterates the key set, which a synchronized map only protects while its own lock
        // is held.
        synchronized (softMap) {
            return new ArrayList<String>(softMap.keySet());
        }
    }

    @Override
    public void clear() {
        softMap.clear();
    }

    protected abstract Reference<Bitmap> createReference(Bitmap value);
}
