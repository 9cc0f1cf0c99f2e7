/*
 * Starts asynchronous HTTP downloads to local paths and reports each outcome through
 * nativeOnOneDownloadSucceeded or nativeOnOneDownloadFailed, on the thread the caller asked for.
 * Before a download starts, an existing file at the destination is moved aside to a ".old" copy.
 * Success deletes that copy, and failure moves it back. The requested thread type is kept in
 * m_request_args_map under the download id, which also serves as the request cookie, and each
 * callback removes its entry.
 */
package com.selnedor.game.util;

import android.net.Uri;

import com.selnedor.game.shared.GameActivityBaseCore;
import com.selnedor.game.shared.GameActivityBaseCore.ExecThreadType;

import java.io.File;

public class TinyFileDownloadManager extends FileDownloadManagerBase {

	public TinyFileDownloadManager(GameActivityBaseCore activity) {
		super(activity);
	}
	
	@Override
	public long enqueueDownload(String url, String destPath, ExecThreadType eExecThread) {
		
		new StringBuilder().append(url).append(" -> ").append(destPath);
		
		// Stays 0 when the URL or the destination is empty, in which case no request is started.
		long downloadId = 0;
		
		if (!url.isEmpty() && !destPath.isEmpty()) {
			//create destination path
			File destPathFile = new File(destPath); 
			if (destPathFile.getParent() != null) {
				File destDir = new File (destPathFile.getParent());
				// Parent directories are created up front so the downloaded file can be written
				// into them.
				destDir.mkdirs();
			}
			
			Uri.parse(destPathFile.getAbsoluteFile()
	                .toURI().toASCIIString());
			
			Uri download_uri = Uri.parse(url);
			
			// keep the previous file until the download has finished
			if (destPathFile.exists()) {
				FileUtil.move(destPath, destPath + ".old");
			}
			// The id is the hash of the destination path, so two downloads to the same path share
			// an id and a map entry. The hash is an int, so casting it back to the int cookie
			// loses nothing.
			downloadId = destPath.hashCode();
			
			
			new AsyncHttpFileRequest((int)downloadId , new AsyncHttpFileRequest.Listener() {
				@Override
				public void onRequestSucceeded(final int cookie, final AsyncHttpFileRequestParam param) {
					new StringBuilder("download succeeded: ").append(param.out);
					
					ExecThreadType eExecThread = ExecThreadType.ETT_DEFAULT;
	        		// An unknown cookie falls back to ETT_DEFAULT, which the switch below handles
	        		// by calling back directly on the thread running this listener.
	        		if (m_request_args_map.containsKey((long) cookie))
	        		{
	        			eExecThread = m_request_args_map.remove((long) cookie);
	        		}
	        		
	        		new StringBuilder("Callback is going to run on ").append(eExecThread).append(" thread.");
	        		
	        		//pending file name
	        		File fDest = null;
	        		try {
	        			// If the path cannot be parsed, fDest stays null, and then neither the
	        			// cleanup nor the callback happens.
	        			fDest = new File(Uri.parse(param.out).getPath());
	        		} catch (Exception e) {
	        			if (e.getMessage() != null) {
	        				String err = e.getMessage();
	        			}
	        		}

	        		//clear old file
	        		if (fDest != null) {
	        			File fOld = null;
	        			try {
	        				// A successful download makes the moved-aside copy obsolete, so it is
	        				// deleted.
	        				fOld = new File(fDest.getAbsolutePath() + ".old");
	        				if (fOld.exists()) {
	        					fOld.delete();
	        				}
	        			} catch (Exception e) {
	        				if (e.getMessage() != null) {
	        					String err = e.getMessage();
	        				}
	        			}
				
	        			final String absolutePath = fDest.getAbsolutePath();
	        			new StringBuilder("download succeeded: ").append(absolutePath);
	        			// ETT_UI_THREAD and ETT_GL_THREAD post the callback through the activity.
	        			// The path is held in a final local so the Runnable can capture it.
	        			switch(eExecThread)
	        			{
	        				default:
	        				{
	        					nativeOnOneDownloadSucceeded(cookie, param.in, absolutePath);
	        					break;
	        				}
	        				case ETT_UI_THREAD:
	        				{
	        					m_activity.runOnUiThread(new Runnable() {
	        						@Override
	        						public void run() {
	        							nativeOnOneDownloadSucceeded(cookie, param.in, absolutePath);
	        						}
	        					}); 
	        					break;
	        				}
	        				case ETT_GL_THREAD:
	        				{
	        					m_activity.runOnGlSurface(new Runnable() {
	        						@Override
	        						public void run() {
	        							nativeOnOneDownloadSucceeded(cookie, param.in, absolutePath);
	        						}
	        						
	        					});
	        					break;
	        				}
	        			}
	        		}
	        	}
	        	
	        	@Override
				public void onRequestFailed(int cookie, AsyncHttpFileRequestParam param) {
					
					ExecThreadType eExecThread = ExecThreadType.ETT_DEFAULT;
	        		if (m_request_args_map.containsKey((long) cookie))
	        		{
	        			eExecThread = m_request_args_map.remove((long) cookie);
	        		}
	        		
	        		new StringBuilder("Callback is going to run on ").append(eExecThread).append(" thread.");
					
	        		//pending file name
	        		File fDest = null;
					try {
						fDest = new File(Uri.parse(param.out).getPath());
					} catch (Exception e) {
						if (e.getMessage() != null) {
							String err = e.getMessage();
						}
					}
					
					if (fDest != null) {
						new StringBuilder("download failed: ").append(fDest.getAbsolutePath());
	            	
						final String absoluteFilePath = fDest.getAbsolutePath();
						
						// restore the previous file
						File fOld = null;
						try {
							// A failed download puts the previous file back at the destination,
							// undoing the move made before the request.
							fOld = new File(absoluteFilePath + ".old");
							if (fOld.exists()) {
								FileUtil.move(fOld, fDest);
							}
						} catch (Exception e) {
							if (e.getMessage() != null) {
								String err = e.getMessage();
							}
						} 
						switch(eExecThread)
						{
						default:
						{
							nativeOnOneDownloadFailed(cookie, param.in, absoluteFilePath);
							break;
						}
						case ETT_UI_THREAD:
						{
							m_activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									nativeOnOneDownloadFailed(cookie, param.in, absoluteFilePath);
								}
							}); 
							break;
						}
						case ETT_GL_THREAD:
						{
							m_activity.runOnGlSurface(new Runnable() {
								@Override
								public void run() {
									nativeOnOneDownloadFailed(cookie, param.in, absoluteFilePath);
								}
	        						
							});
							break;
						}
						}
					}
				}
			}).execute(new AsyncHttpFileRequestParam(url, destPath));
			
			//save callback type
			m_request_args_map.put(downloadId, eExecThread);
			
			new StringBuilder("start download of ").append(download_uri.toString());
		}
		
		
		// Returns 0 for rejected input, and otherwise the path-hash id.
		return downloadId;
	}
	
	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {

	}

}
