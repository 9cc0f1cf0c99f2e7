/*
 * Decides where to keep a fixed number of bytes by checking free space on internal storage and,
 * when write permission is granted and the medium is available, on external storage.
 * getPathOnStorage prefers the external cache directory and falls back to the app files directory.
 * getStorageTypeByPath maps such a path back to its storage type. The required size is set once in
 * the constructor and never changes.
 */
package com.selnedor.game.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.selnedor.game.util.AvailableSpaceChecker.StorageType;

import java.io.File;

public class StorageHelper {
	
	public StorageHelper(Context ctx, long lNecessarySpace) {
		m_context = ctx;
		necessary_space = lNecessarySpace;
	}

	public final long getNecessarySpace() {
		return necessary_space;
	}
	
	/**
	 * Without WRITE_EXTERNAL_STORAGE granted to this process, external storage counts as too
	 * small, whatever its free space.
	 */
	public final boolean isEnoughSpaceOnExternalStorage() {
		if (m_context
				.checkPermission(
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		
		// The comparison is strict, so needing 100 bytes with exactly 100 available gives false,
		// here and for internal storage.
		return (AvailableSpaceChecker.isExternalStorageAvailable()
				&& necessary_space < AvailableSpaceChecker
						.getAvailableSpaceInBytes(StorageType.External));
	}
	
	public final boolean isEnoughSpaceOnInternalStorage() {
		return (necessary_space < AvailableSpaceChecker
				.getAvailableSpaceInBytes(StorageType.Internal));
	}
	
	public final boolean isNecessarySpaceAvailable() {
		return isEnoughSpaceOnInternalStorage() || isEnoughSpaceOnExternalStorage(); 
	}
	
	public final String getPathOnInternalStorage() {
		return m_context.getFilesDir().getAbsolutePath();
	}
	
	public final String getPathOnExternalStorage() {
		if (m_context
				.checkPermission(
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		
		if (!AvailableSpaceChecker.isExternalStorageAvailable()) {
			return null;
		}
		
        // From API level 8 the context's external cache directory is used, and it may be null.
        // Older builds build an Android/data/<package>/cache path by hand under the external
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            File storageFolder = m_context.getExternalCacheDir();
            if(storageFolder != null)
            {
            	return storageFolder.getAbsolutePath(); 
            }
            else
            	return null;

        }

        else
        	return Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator +   "Android" + File.separator + "data" + File.separator + m_context.getPackageName() + File.separator + "cache"; 
	}
	
	public final String getPathOnStorage() {
		if (isEnoughSpaceOnExternalStorage()) {
			String externalStoragePath = getPathOnExternalStorage();
			// Enough external space but no usable external path still falls back to internal
			// storage when that has room.
			if (externalStoragePath != null)  {
				return externalStoragePath;
			}
			else {
				if (isEnoughSpaceOnInternalStorage()) {
					return getPathOnInternalStorage();
				}
				else {
					return null;
				}
			}
		}
		else {
			if (isEnoughSpaceOnInternalStorage()) {
				return getPathOnInternalStorage();
			}
			else {
				return null;
			}
		}
	}
	
	public final StorageType getStorageTypeByPath(String str) {
		if (str == null) {
			return null;
		}
		
		// Matching ignores case. When the external path is null, equalsIgnoreCase returns false
		// and the internal path is tried next.
		if (str.equalsIgnoreCase(getPathOnExternalStorage())) {
			return StorageType.External;
		}
		else if (str.equalsIgnoreCase(getPathOnInternalStorage())) {
			return StorageType.Internal;
		}
		else {
			return null;
		}
			
	}
	
	private final long necessary_space;
	private final Context m_context;	
}
