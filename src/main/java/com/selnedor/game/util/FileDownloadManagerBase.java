/*
 * Shared base for download managers: it keeps the owning activity, the directory downloads are
 * written to before being moved, and a map from download id to the thread that receives the result
 * callback. The constructor uses the game data path unless it equals the writable path ignoring
 * case. In that case it switches to the external-storage data path and creates that path. Results
 * go out through the two native methods.
 */
package com.selnedor.game.util;

import com.selnedor.game.shared.GameActivityBaseCore;
import com.selnedor.game.shared.GameActivityBaseCore.ExecThreadType;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileDownloadManagerBase {
    protected final GameActivityBaseCore m_activity;
    protected String m_replacement_path;
    /**
     * A ConcurrentHashMap, so puts and removes from different threads need no extra locking.
     */
    protected ConcurrentHashMap<Long, ExecThreadType> m_request_args_map;

    FileDownloadManagerBase(GameActivityBaseCore activity) {
        m_activity = activity;
        m_request_args_map = new ConcurrentHashMap();
        m_replacement_path = m_activity.getGameDataPath();
        if(m_activity.getWritablePath().equalsIgnoreCase(m_replacement_path))
        {
            m_replacement_path = m_activity.getGameExternalStorageDataPath();
            makeSurePathExists(m_replacement_path);
        }
    }

    protected void makeSurePathExists(String path)
    {
        if(path == null || path.isEmpty())
            return;
        File path_file = new File(path);
        path_file.mkdirs();
    }

    public abstract void onResume();

    public abstract void onPause();

    /**
     * No-op by default; subclasses that hold registrations release them here.
     */
    public void onDestroy() {
    }

    public abstract long enqueueDownload(String source,
                                         String destination_path,
                                         ExecThreadType exec_thread);

    native void nativeOnOneDownloadSucceeded(long id, String source, String destination);
    native void nativeOnOneDownloadFailed(long id, String source, String destination);
    static {
        // Loaded in the static initializer, so the library is present before either native method
        // can be called.
        System.loadLibrary("spookygame");
    }
}
