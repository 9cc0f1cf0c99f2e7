package com.selnedor.game;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives from the app assets into a target directory once per package version. The
 * marker file ".ready" holds the version that was last extracted.
 */
public class GameDataManager {
    /* ******************************************************************************** */
    public GameDataManager(IFilesExtractionObserver ex_obs_, String pkg_version_code_, AssetManager asset_mgr_) {
        m_extractionObserver = ex_obs_;
        m_assetManager = asset_mgr_;
        m_packageVersion = pkg_version_code_;
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
	// The assets count as copied when the marker file exists in the target directory
	// and holds the current package version.
    public synchronized boolean assetsAlreadyCopied(String targetBasePath_) {
        // If the marker file exists, check the package code inside of it
        File marker_file_obj = new File(getMarkerFilePath(targetBasePath_));
        if (marker_file_obj.exists()) {
            String str_installed_version_code = getInstalledPackageVersion(targetBasePath_);
            // The comparison ignores case. Any mismatch forces a new extraction, including the "0"
            // returned when the marker cannot be read.
            return (str_installed_version_code.equalsIgnoreCase(m_packageVersion));
        }
        return false;
    }

	/**
	 * Returns true only when an extraction ran. The marker is written only after the whole asset
	 * tree has been walked without a failure, so a run stopped or failed midway is repeated on the
	 * next launch.
	 */
	public synchronized boolean copyAssetsToInternalStorage(String targetBasePath_, String asset_path_) {
        if (!assetsAlreadyCopied(targetBasePath_)) {
            m_targetBasePath = targetBasePath_;
            // Shared read buffer for copyFile. It exists only during one copy, and the
            // synchronized methods keep it from being used twice at once.
            m_buffer = new byte[1024];

            // A null asset path means the asset root, which AssetManager lists as "".
            String str_asset_path = (asset_path_ != null ? asset_path_ : "");
            boolean copied = copyFileOrDir(str_asset_path);

            m_buffer = null;
            if (copied) {
                saveInstalledPackageVersion(targetBasePath_, m_packageVersion);
            }

            return true;  // success, we did extract files
        }

        return false;  // Files were already extracted in a previous run of the game
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
	private final String getInstalledPackageVersion(String targetBasePath_) {
        // "0" means nothing installed. A null base path, a missing marker, an empty first line or
        // a read error all yield it.
        if (targetBasePath_ == null) {
            return "0";
        }

        String result = "0";
        try {
            String marker_file_path = getMarkerFilePath(targetBasePath_);
            InputStreamReader inStreamReader = new InputStreamReader(new FileInputStream(marker_file_path));
            BufferedReader buf_read = new BufferedReader(inStreamReader);
            String line = buf_read.readLine();
            // Only the first line of the marker counts.
            if ((line != null) && (!line.isEmpty())) {
                result = line;
            }
            buf_read.close();
        }
        catch (FileNotFoundException e) {
            result = "0";
            String str_err_msg = "Error: " + e.getMessage();
        }
        catch (IOException e) {
            result = "0";
            String str_err_msg = "Error: " + e.getMessage();
        }
        return result;
    }

    private final void saveInstalledPackageVersion(String targetBasePath_, String new_package_version_) {
        if ((new_package_version_ == null)) {
            return;
        }

        try {
            String marker_file_path = getMarkerFilePath(targetBasePath_);
            File dest_file = new File(marker_file_path);
            // Parent directories are created first so the marker can be written into an empty
            // target. FileOutputStream then replaces any old contents.
            if (!dest_file.exists()) {
                // The .ready file will be at the root of the dir provided so we ensure it exists
                File destdir = dest_file.getParentFile();
                if ((destdir != null) && (!destdir.exists())) {
                    destdir.mkdirs();
                }
                dest_file.createNewFile();
            }
            OutputStreamWriter buffer_writer = new OutputStreamWriter(new FileOutputStream(dest_file));
            buffer_writer.write(new_package_version_);
            buffer_writer.close();
        }
        catch (FileNotFoundException e) {
            String str_err_msg = "Error: " + e.getMessage();
        }
        catch (IOException e) {
            String str_err_msg = "Error: " + e.getMessage();
        }
    }

    private String getMarkerFilePath(String targetBasePath_) {
        // For example, "/data/files" gives "/data/files/.ready".
        return (new String(targetBasePath_ + "/" + markerFileName));
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    private void deleteFileOrDir(File file_only_or_dir) {
        if (file_only_or_dir == null) {
            return;
        }

        // Children go first, because File.delete does not remove a non-empty directory.
        if (file_only_or_dir.isDirectory()) {
            String [] children = file_only_or_dir.list();
            if (children != null) {
                for (String child_name : children) {
                    deleteFileOrDir(new File(file_only_or_dir, child_name));
                }
            }
        }

        // Directory is now empty or it is a file, just delete.
        file_only_or_dir.delete();
    }

	private boolean copyFileOrDir(String path) {
		boolean copied = true;
		try {
			String[] list_of_paths = m_assetManager.list(path);
			// AssetManager.list returns no children for a file, so an empty list is handled as a
			// file. An empty asset directory looks the same here.
			if (list_of_paths.length == 0) {
				// Path indicates a file (no child paths).
				copied = copyFile(path);
			} else {
				// Path indicates a directory, with one or more files/subdirs under it.
				String full_path = m_targetBasePath + '/' + path;
				File f = new File(full_path);
				if (!f.exists()) {
					f.mkdirs();
				}
				for (int index_child = 0; index_child < list_of_paths.length; index_child++) {
					// At the root, children are listed relative to "", so no separator is added:
					// "data", not "/data".
					if (path.equals("")) {
						copied &= copyFileOrDir(list_of_paths[index_child]);
					}
					else {
						String child_path = path + '/' + list_of_paths[index_child];
						copied &= copyFileOrDir(child_path);
					}
				}
			}
		} catch (IOException ex) {
			return false;
		}
		return copied;
	}

	private boolean copyFile(String filename) {
		try {
            String full_path = m_targetBasePath + "/" + filename;
			// Every asset file is read as a zip archive. Its entries, not the asset itself, are
			// written under the target base path.
			InputStream in = new BufferedInputStream(m_assetManager.open(filename), 1024 * 512);
			ZipInputStream zip_in = new ZipInputStream(in);
			try {
				while (true) {
					ZipEntry entry = zip_in.getNextEntry();
					if (entry == null) { break; }
					// Entry names are relative to the base path. For example, base "/x" and entry
					// "levels/1.bin" give "/x/levels/1.bin".
					full_path = m_targetBasePath + "/" + entry.getName();
					File dest_file = new File(full_path);
					if (!entry.isDirectory()) {
						// Make sure the parent dirs are created and set to a path that exist
						if (!dest_file.getParentFile().exists()) {
							dest_file.getParentFile().mkdirs();
						}
						OutputStream out = new FileOutputStream(full_path);
						try {
							while (true) {
								int read_count = zip_in.read(m_buffer);
								if (read_count == -1) { break; }
								out.write(m_buffer, 0, read_count);
							}
							out.flush();
						}
						finally {
							out.close();
						}
						// The observer is told once per extracted file, never for a directory
						// entry.
						m_extractionObserver.onFileExtracted();
					}
					else {
						dest_file.mkdirs();
					}
				}
			}
			finally {
				zip_in.close();
			}
        } catch (Exception e) {
            // A failure in one archive is reported to the walk, which goes on with the next asset.
            e.printStackTrace();
            return false;
        }
        return true;
	}
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    private static final String markerFileName = ".ready";
    private byte [] m_buffer = null;
    private String m_targetBasePath = "";
    private AssetManager m_assetManager = null;
	private IFilesExtractionObserver m_extractionObserver = null;
	private final String m_packageVersion;
    /* ******************************************************************************** */
}
