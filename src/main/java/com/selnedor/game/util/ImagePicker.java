/*
 * Lets the user choose a gallery image, crops it to a 256x256 square, saves it as a PNG file and
 * tells native code the file's path. pickImageAndSaveToFile stores the target path and opens a
 * chooser for ACTION_PICK. The owning activity must pass its results to onActivityResult. It
 * answers the pick result by starting an activity for the com.android.camera.action.CROP action,
 * and answers the crop result by writing the returned bitmap to the stored path.
 * nativeOnImagePicked is posted to the GL thread once that file is written.
 */
package com.selnedor.game.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.selnedor.game.shared.GameActivityBaseCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class ImagePicker {
    private final static String TAG = "ImagePicker";
    /**
     * The request codes let onActivityResult tell the pick result from the crop result; any other
     * code is ignored.
     */
    private static final int RC_PICK_IMAGE = 20302;
    private static final int RC_CROP_IMAGE = 20303;

    private final GameActivityBaseCore m_owner_activity;
    /**
     * Set by each pickImageAndSaveToFile call and never cleared here, so the crop result and the
     * native callback both read whichever path was set last.
     */
    String m_picked_image_destination_path = null;

    public ImagePicker(GameActivityBaseCore activity)
    {
        m_owner_activity = activity;
    }

    public void pickImageAndSaveToFile(String target_file_path)
    {
        if (null == m_owner_activity) return;
        // A null or empty target path starts no picker and keeps the previous path.
        if (null == target_file_path || target_file_path.isEmpty()) return;
        m_picked_image_destination_path = target_file_path;

        try {
            Intent gallery_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallery_intent.setType("image/*");
            // Square-crop hints for the picker; the 256x256 crop itself is requested separately in
            // onActivityResult.
            gallery_intent.putExtra("scaleType", "centerCrop");
            gallery_intent.putExtra("aspectX", 1);
            gallery_intent.putExtra("aspectY", 1);

            Intent chooser_intent = Intent.createChooser(gallery_intent, "pick image");
            chooser_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            m_owner_activity.startActivityForResult(chooser_intent, RC_PICK_IMAGE);
        }
        catch (ActivityNotFoundException e)
        {
            // If no app can handle the chooser, the exception's message is shown as a short toast.
            Toast toast = Toast.makeText(m_owner_activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns true only for an OK result under one of this class's request codes that carries the
     * expected data. Cancelled results and other codes return false, so the activity can route
     * them elsewhere.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent result)
    {
        if (null == m_owner_activity) return false;
        Uri pick_file_uri;
        boolean handled = false;
        if (resultCode == Activity.RESULT_OK && requestCode == RC_PICK_IMAGE) {
            if(result != null && result.getData() != null) {
                pick_file_uri = result.getData();
                // Asks for a 1:1 crop scaled to 256x256, with the bitmap returned in the result's
                // "data" extra instead of written to a file.
                Intent crop_intent = new Intent("com.android.camera.action.CROP");
                crop_intent.setDataAndType(pick_file_uri, "image/*");
                crop_intent.putExtra("crop", "true");
                crop_intent.putExtra("aspectX", 1);
                crop_intent.putExtra("aspectY", 1);
                crop_intent.putExtra("outputX", 256);
                crop_intent.putExtra("outputY", 256);
                crop_intent.putExtra("return-data", true);

                List<ResolveInfo> resInfoList = m_owner_activity.getPackageManager().queryIntentActivities(crop_intent, 0);
                // Starting an intent that no activity can handle would throw, so this is checked
                // first and a toast is shown instead.
                boolean is_intent_safe = resInfoList.size() > 0;
                if (is_intent_safe) {
                    m_owner_activity.startActivityForResult(crop_intent, RC_CROP_IMAGE);
                } else {
                    Toast toast = Toast.makeText(m_owner_activity, "Cannot find image crop app", Toast.LENGTH_SHORT);
                    toast.show();
                }
                // The pick result counts as handled even when no crop app exists.
                handled = true;
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == RC_CROP_IMAGE) {
            // A result with no bitmap in its "data" extra is not consumed.
            if(result != null && m_picked_image_destination_path != null
                    && result.getExtras() != null && result.getExtras().getParcelable("data") != null) {
                Bitmap thePic = result.getExtras().getParcelable("data");
                File file_to_write = new File(m_picked_image_destination_path);
                // Parent folders are made only when the target file is missing; an existing file
                // is overwritten by the stream below.
                if(!file_to_write.exists()) {
                    String dirpath = file_to_write.getParent();
                    if (null != dirpath) {
                        File write_dirsnames = new File(dirpath);
                        if (!write_dirsnames.exists()) write_dirsnames.mkdirs();
                    }
                }
                FileOutputStream out = null;
                boolean written = false;
                try {
                    out = new FileOutputStream(file_to_write);
                    // PNG is lossless, so the quality value 100 has no effect.
                    thePic.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    written = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // out is non-null here, because the constructor's only failure is the
                    // FileNotFoundException caught above.
                    try { out.close(); } catch (IOException closeError) { }
                }
                // Native callbacks run on the GL thread, and only for an image that was written.
                if (written) m_owner_activity.runOnGlSurface(new Runnable()
                {
                    public void run()
                    {
                        // Reads the field when the runnable runs, not when it was posted, so a new
                        // pick started in between changes the reported path.
                        nativeOnImagePicked(m_picked_image_destination_path);
                    }
                });
                // Handled even when writing failed; only the native callback is skipped.
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Copies the whole file through one FileChannel.transferTo call of the input's size; toFile is
     * created or truncated.
     */
    private void copy(String fromFile, String toFile) throws IOException
    {
        FileInputStream input = new FileInputStream(fromFile);
        FileOutputStream output = new FileOutputStream(toFile);
        FileChannel inChannel = input.getChannel();
        FileChannel outChannel = output.getChannel();
        long size = inChannel.size();
        inChannel.transferTo(0, size, outChannel);
        input.close();
        output.close();
    }

    public native void nativeOnImagePicked(String filename);
}
