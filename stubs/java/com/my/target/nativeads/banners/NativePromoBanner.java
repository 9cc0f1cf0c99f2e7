// Stand-in for myTarget's NativePromoBanner, not the SDK: the texts and images of a loaded native
// ad, here a placeholder app promotion for the slot.
package com.my.target.nativeads.banners;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.my.target.common.models.ImageData;

public class NativePromoBanner {
    private final int slotId;
    private final ImageData icon = solid(64, 64, Color.BLUE);
    private final ImageData image = solid(320, 180, Color.GREEN);

    public NativePromoBanner(int slotId) {
        this.slotId = slotId;
    }

    private static ImageData solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return new ImageData(b);
    }

    /**
     * Fixed texts and rating here, unlike the SDK, whose banner carries what the ad server sent
     * for the slot.
     */
    public String getTitle() { return "Placeholder ad " + slotId; }
    public String getDescription() { return "Placeholder native ad of slot " + slotId; }
    public String getCtaText() { return "Install"; }
    public String getAdvertisingLabel() { return "Ad"; }
    public String getNavigationType() { return "store"; }
    public String getCategory() { return "Games"; }
    public String getSubCategory() { return "Arcade"; }
    public float getRating() { return 4.5f; }
    public ImageData getIcon() { return icon; }
    public ImageData getImage() { return image; }
}
