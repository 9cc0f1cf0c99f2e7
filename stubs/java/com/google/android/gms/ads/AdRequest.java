// Stand-in for AdMob's AdRequest: the network extras of one ad request.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Only network extras are kept, unlike AdMob's request with its targeting.
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();

    public static final class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            request.networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
