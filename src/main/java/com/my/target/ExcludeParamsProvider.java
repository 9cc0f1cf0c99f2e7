/*
 * Adds to the base request parameters a comma-joined list of the keys in the shared
 * ExcludedBannersSection snapshot, stored under "exb". When consent forbids it or the snapshot is
 * empty, the base map comes back unchanged.
 */
package com.my.target;

import android.content.Context;

import com.my.target.common.MyTargetPrivacy;
import com.my.target.core.models.sections.ExcludedBannersSection;

import java.util.Iterator;
import java.util.Map;

public final class ExcludeParamsProvider extends ExcludeParamsBase {
    private ExcludeParamsProvider() {
    }

    public static ExcludeParamsProvider create() {
        return new ExcludeParamsProvider();
    }

    @Override
    protected final Map buildParams(final AdParams adParams, final Context context) {
        // The base class builds the map first, so the exclude entry is added to it and overwrites
        // any "exb" value the base may have set.
        Map map = super.buildParams(adParams, context);
        // The exclude list is only added unless the user has explicitly refused consent
        if (!MyTargetPrivacy.isConsentSpecified() || MyTargetPrivacy.isUserConsent()) {
            Map snapshot = ExcludedBannersSection.getInstance().snapshot();
            // A null or empty snapshot adds nothing, so an empty "exb" value is never sent.
            if (snapshot != null && snapshot.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                Iterator it = snapshot.keySet().iterator();
                int keyWritten = 0;
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // keyWritten marks that one key has been written, so the first key gets no
                    // leading comma.
                    if (keyWritten != 0) {
                        stringBuilder.append(",");
                    } else {
                        keyWritten = 1;
                    }
                    stringBuilder.append(key);
                }
                // Keys follow the snapshot map's iteration order; for keys a, b and c the value is
                // "a,b,c".
                String excludeList = stringBuilder.toString();
                map.put("exb", excludeList);
                Logger.log("Exclude list: " + excludeList);
            }
        }
        return map;
    }
}
