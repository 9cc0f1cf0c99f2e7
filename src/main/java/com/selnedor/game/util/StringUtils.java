/*
 * Small string helpers: null-or-empty tests with a default value, trimming one path separator from
 * each end, and reading a whole stream into one string.
 */
package com.selnedor.game.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StringUtils {
    public static boolean IsNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String DefValue(String value, String defValue) {
        return IsNullOrEmpty(value) ? (null == defValue ? "" : defValue) : value;
    }
    
    /**
     * Removes at most one separator at each end, so "/a/b/" becomes "a/b" and "/" becomes "". A
     * null path throws NullPointerException.
     */
    public static String trimPathSeparators(String path) {
    	if (path.isEmpty()) {
    		return path;
    	}
    	
    	if (path.charAt(0) == File.separatorChar) {
    		path = path.substring(1);
    	}
    	
    	if (!path.isEmpty() && path.charAt(path.length() - 1) == File.separatorChar) {
    		path = path.substring(0, path.length() - 1);
    	}
    	
    	return path;
    }
    
    public static String toString(InputStream is) {
        StringBuilder sb = new StringBuilder(); 

        BufferedReader reader = null;

        try {   
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;

            // readLine drops line terminators, so "a\nb" yields "ab". On a read error the text
            // read so far is returned.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }
}
