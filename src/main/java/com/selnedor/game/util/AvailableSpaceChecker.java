/*
 * Reports free space on the internal data partition or on external storage in bytes, KB, MB or GB
 * using StatFs, with 1024 as each unit step.
 */
package com.selnedor.game.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class AvailableSpaceChecker {

    public enum StorageType { Internal, External }
		
    private static final String getStoragePath(StorageType storageType) 
    {
    	// Any type other than External resolves to the data directory.
    	if (storageType.equals(StorageType.External))
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		return Environment.getDataDirectory().getAbsolutePath();
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
	
    @SuppressLint("NewApi")
	public static long getAvailableSpaceInBytes(StorageType storageType) {
        final StatFs stat = new StatFs(getStoragePath(storageType));
        long availableSpace = -1L;
        // Before API 18 only block counts exist; both are widened to long before multiplying, so
        // 3,000,000 blocks of 4096 bytes give 12,288,000,000 rather than an overflowed int.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } else {
        	availableSpace = stat.getAvailableBytes(); 
        }
        return availableSpace;
    }

    public static double Bytes2KB(long bytes) {
    	return bytes / 1024.0;
    }
    public static double Bytes2MB(long bytes) {    	
    	// The 1024.0 operand makes the division floating-point, so 1,572,864 bytes give 1.5 MB
    	// instead of a truncated 1.
    	return bytes / (1024 * 1024.0);
    }
    public static double Bytes2GB(long bytes) {
    	return bytes / (1024 * 1024 * 1024.0);    	
    }
	
    public static double getAvailableSpaceInKB(StorageType storageType) {
        return getAvailableSpaceInBytes(storageType) / 1024.0;
    }
	
    public static double getAvailableSpaceInMB(StorageType storageType) {    	
        return getAvailableSpaceInBytes(storageType) / (1024 * 1024.0);        
    }

    public static double getAvailableSpaceInGB(StorageType storageType) {
    	return getAvailableSpaceInBytes(storageType) / (1024 * 1024 * 1024.0);        
}

}
