package io.fabric.sdk.android;

import java.util.Collection;

/**
 * Provides access to a collection of Kits.
 */
public interface KitGroup {

    /**
     * @return A collection containing Kits provided by this provider.
     */
    Collection getKits();
}
