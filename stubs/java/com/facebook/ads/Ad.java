// Stand-in for Facebook Audience Network's Ad: what every ad has, its placement id.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
