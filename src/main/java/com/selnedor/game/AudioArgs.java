/*
 * Pools AudioArgs instances in a singly linked free list capped at 20 and guarded by one static
 * lock: obtain pops the head or allocates a new instance, recycle pushes back, and removeAll
 * unlinks the whole list.
 */
package com.selnedor.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

class AudioArgs {
    private static final Object s_lock = new Object();
    private static final int MAX_POOL_SIZE = 20;

    /**
     * recycle does not reset these fields, so an instance from obtain may still hold earlier
     * values and callers must set each field they use.
     */
    public Context Context;
    public float Pitch;
    public float Gain;
    public float Volume;
    public String FolderPath;
    public String FilePath;
    public AssetFileDescriptor AssetFileDesc = null;
    public boolean Looped;

    // next instance in the pool
    AudioArgs m_next = null;

    // pool of instances that can be reused
    private static AudioArgs s_pool = null;
    private static int s_poolSize = 0;

    // Returns an AudioArgs instance.
    //
    // An instance from the pool will be reused if available, or a new one will be created if not.
    public static AudioArgs obtain() {
        // Pops the head under the lock. When the pool is empty, a new instance is allocated after
        // the lock is released.
        synchronized (s_lock) {
            if (s_pool != null) {
                AudioArgs m = s_pool;
                s_pool = m.m_next;
                m.m_next = null;
                s_poolSize--;
                return m;
            }
        }

        return new AudioArgs();
    }

    // Remove all instances in the pool.
    public static void removeAll() {
        synchronized (s_lock) {
            AudioArgs m = s_pool;
            // Each node's link is cleared before moving on, then the head and count are reset.
            // Instances already handed out are untouched.
            while (m != null) {
                AudioArgs n = m.m_next;
                if (n != null) {
                    m.m_next = null;
                }
                m = n;
            }
            s_pool = null;
            s_poolSize = 0;
        }
    }

    // Return a used AudioArgs instance to the pool.
    public static void remove(AudioArgs args) {
        args.recycle();
    }

    // Return an AudioArgs instance to the pool for reuse.
    public void recycle() {
        synchronized (s_lock) {
            // At 20 pooled instances the instance is simply not linked and is left for garbage
            // collection. An instance must not be recycled while it is still pooled, since it
            // would be linked and counted a second time.
            if (s_poolSize < MAX_POOL_SIZE) {
                m_next = s_pool;
                s_pool = this;
                s_poolSize++;
            }
        }
    }
}
