// Stand-in for Unity Ads' MetaData (compile only): values to hand to the SDK on commit().
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public MetaData(Context context) {}

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {}
}
