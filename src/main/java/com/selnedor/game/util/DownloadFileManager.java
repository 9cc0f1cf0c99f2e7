/*
 * Downloads files through the system DownloadManager into a replacement directory, then moves each
 * finished file back under the activity's writable path and reports the result to native code.
 * enqueueDownload rewrites the destination and keeps any existing file as a ".old" backup. It
 * enqueues the request and records the callback thread and rewritten path under the download id in
 * two maps. The completion receiver is registered in onResume and unregistered in onDestroy. For
 * each completed id it removes both map entries, deletes or restores the backup, and calls
 * nativeOnOneDownloadSucceeded or nativeOnOneDownloadFailed on the GL thread, the UI thread or the
 * receiver's own thread.
 */
package com.selnedor.game.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.selnedor.game.shared.GameActivityBaseCore;
import com.selnedor.game.shared.GameActivityBaseCore.ExecThreadType;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadFileManager extends FileDownloadManagerBase
{
    /**
     * System download service, fetched once in the constructor; the receiver queries it for every
     * completed id.
     */
    DownloadManager m_download_manager;
    /**
     * Guards against registering the receiver twice or unregistering one that was never
     * registered.
     */
    private boolean m_receiver_registered = false;
    // Where each download was sent, for a failure that the system reports with no local URI.
    private final ConcurrentHashMap<Long, String> m_destination_map = new ConcurrentHashMap<>();

    public DownloadFileManager(GameActivityBaseCore activity) {
        super(activity);
        m_download_manager = (DownloadManager)m_activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Registered at the first resume and kept while paused, so a download that completes in the
     * background is still reported; onDestroy unregisters it.
     */
    @Override
    public void onResume() {
        if (!m_receiver_registered) {
            m_activity.registerReceiver(m_download_receiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            m_receiver_registered = true;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (m_receiver_registered) {
            m_activity.unregisterReceiver(m_download_receiver);
            m_receiver_registered = false;
        }
    }

    /**
     * Returns the DownloadManager id, or 0 when nothing was enqueued: an empty source or
     * destination, no replacement path, or a replacement path equal to the writable path ignoring
     * case. The destination is expected under the writable path, and that part is swapped for the
     * replacement directory.
     */
    public long enqueueDownload(String source, String destination_path, ExecThreadType exec_thread)
    {
        if(source.isEmpty() || destination_path.isEmpty())
            return 0;
        if(m_replacement_path == null || m_replacement_path.isEmpty())
            return 0;
        else if(m_activity.getWritablePath().equalsIgnoreCase(m_replacement_path))
            return 0;
        // String.replace swaps every occurrence: with writable "/data/files" and replacement
        // "/sdcard/game", "/data/files/maps/a.pak" becomes "/sdcard/game/maps/a.pak", while a
        // destination outside the writable path passes through unchanged.
        String replaced_path = destination_path.replace(m_activity.getWritablePath(), m_replacement_path);
        Uri source_uri = Uri.parse(source);
        File destination_file = new File(replaced_path);
        // Creates any missing parent folders of the rewritten path before the request is made.
        if(null!=destination_file.getParent()) {
            File parent_dir = new File(destination_file.getParent());
            parent_dir.mkdirs();
        }
        // setDestinationUri takes a file URI, built here from the absolute path with non-ASCII
        // characters percent-encoded.
        Uri destination_uri = Uri.parse(destination_file.getAbsoluteFile().toURI().toASCIIString());

        // keep the previous file as a backup until the download completes
        if(destination_file.exists())
        {
            // The receiver deletes this backup when the download succeeds and moves it back over
            // the file when it fails.
            FileUtil.move(replaced_path, replaced_path + ".old");
        }

        DownloadManager.Request request = new DownloadManager.Request(source_uri);

        // download via mobile network or WIFI
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        // With roaming excluded, the download does not proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        // set destination
        request.setDestinationUri(destination_uri);
        // set visibility to user
        request.setVisibleInDownloadsUi(false);
        // set notification visibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // setNotificationVisibility exists only from API 11, so older devices skip hiding the
            // notification.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }
        // start download
        long download_id = m_download_manager.enqueue(request);
        // Both maps are keyed by the id just returned, and the receiver removes the entries when
        // it handles that id's completion.
        m_request_args_map.put(download_id, exec_thread);
        m_destination_map.put(download_id, replaced_path);
        return download_id;
    }

    /**
     * Receives every ACTION_DOWNLOAD_COMPLETE broadcast, including ones for ids this class did not
     * enqueue; those fall back to ETT_DEFAULT and a null destination.
     */
    private BroadcastReceiver m_download_receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
            {
                long download_id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(download_id);
                Cursor cursor = m_download_manager.query(query);
                // An id with no row reports nothing, and its map entries stay in place.
                if (cursor.moveToFirst())
                {
                    ExecThreadType exec_thread = ExecThreadType.ETT_DEFAULT;
                    if(m_request_args_map.containsKey(download_id)) {
                        exec_thread = m_request_args_map.remove(download_id);
                    }
                    int status_column = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    String local_uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String source_uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                    // Removed here whatever the status, so a second broadcast for the same id
                    // finds no destination.
                    String destination = m_destination_map.remove(download_id);
                    File local_file = null;
                    if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(status_column))
                    {
                        // A null local URI makes Uri.parse throw; the catch leaves local_file
                        // null, so no success callback is made.
                        try
                        {
                            local_file = new File(Uri.parse(local_uri).getPath());
                        }
                        catch(java.lang.Exception ex)
                        {
                            ex.getMessage();
                        }
                        if(null!=local_file)
                        {
                            try
                            {
                                // The download succeeded, so the ".old" backup made in
                                // enqueueDownload is no longer needed.
                                File oldfile = new File(local_file.getAbsolutePath() + ".old");
                                if(oldfile.exists())
                                    oldfile.delete();
                            }
                            catch(java.lang.Exception ex)
                            {
                                ex.getMessage();
                            }
                            // Maps the file back out of the replacement directory; with the paths
                            // from enqueueDownload, "/sdcard/game/maps/a.pak" becomes
                            // "/data/files/maps/a.pak". This moved path is what native code
                            // receives.
                            final String absolute_filename = local_file.getAbsolutePath()
                                    .replace(m_replacement_path, m_activity.getWritablePath());
                            FileUtil.move(local_file.getAbsolutePath(), absolute_filename);
                            // The thread stored at enqueue time decides where the callback runs;
                            // ETT_DEFAULT calls native code directly inside onReceive, which for a
                            // receiver registered without a handler is the main thread.
                            switch (exec_thread)
                            {
                                case ETT_GL_THREAD:
                                {
                                    m_activity.runOnGlSurface(new Runnable()
                                    {
                                        public void run() {
                                            nativeOnOneDownloadSucceeded(download_id, source_uri, absolute_filename);
                                        }});
                                    break;
                                }
                                case ETT_UI_THREAD:
                                {
                                    m_activity.runOnUiThread(new Runnable()
                                    {
                                        public void run() {
                                            nativeOnOneDownloadSucceeded(download_id, source_uri, absolute_filename);
                                        }});
                                    break;
                                }
                                case ETT_DEFAULT:
                                default:
                                {
                                    nativeOnOneDownloadSucceeded(download_id, source_uri, absolute_filename);
                                    break;
                                }
                            }
                        }
                    }
                    else if(DownloadManager.STATUS_FAILED == cursor.getInt(status_column))
                    {
                        try
                        {
                            // With no local URI the failure is reported for the enqueued
                            // destination; an unknown id leaves local_file null.
                            local_file = new File(local_uri != null ? Uri.parse(local_uri).getPath() : destination);
                        }
                        catch(java.lang.Exception ex)
                        {
                            ex.getMessage();
                        }
                        if(null!=local_file)
                        {
                            // Unlike the success path, this path is not mapped back to the
                            // writable directory, so native code gets the location under the
                            // replacement directory.
                            final String absolute_filename = local_file.getAbsolutePath();
                            // restore the backup of the previous file
                            try
                            {
                                // When no file existed before enqueueDownload there is no backup,
                                // and the path is reported as is.
                                File oldfile = new File(absolute_filename + ".old");
                                if(oldfile.exists())
                                    FileUtil.move(oldfile, local_file);
                            }
                            catch(java.lang.Exception ex)
                            {
                                ex.getMessage();
                            }
                            switch (exec_thread)
                            {
                                case ETT_GL_THREAD:
                                {
                                    m_activity.runOnGlSurface(new Runnable()
                                    {
                                        public void run() {
                                            nativeOnOneDownloadFailed(download_id, source_uri,
                                                    absolute_filename);

                                        }});
                                    break;
                                }
                                case ETT_UI_THREAD:
                                {
                                    m_activity.runOnUiThread(new Runnable()
                                    {
                                        public void run() {
                                            nativeOnOneDownloadFailed(download_id, source_uri,
                                                    absolute_filename);
                                        }});
                                    break;
                                }
                                case ETT_DEFAULT :
                                default:
                                {
                                    nativeOnOneDownloadFailed(download_id, source_uri,
                                            absolute_filename);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Closed for every completion broadcast, whether or not a row was found.
                cursor.close();
            }
        }
    };
}
