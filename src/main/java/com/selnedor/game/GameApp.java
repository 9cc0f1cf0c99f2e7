/*
 * Application base that owns a NetworkStatusManager for the app's lifetime, starting it in
 * onCreate and stopping it in onTerminate. It also supplies the key and salt for the
 * expansion-server helper interface.
 */
package com.selnedor.game;

import com.selnedor.game.shared.GameAppBase;
import com.selnedor.game.util.NetworkStatusManager;
import com.selnedor.game.util.expansion.IExpansionServerConnectivityHelper;

public abstract class GameApp extends GameAppBase
        implements IExpansionServerConnectivityHelper {

    private NetworkStatusManager networkStatusManager;

    /**
     * Returns null before onCreate and after onTerminate.
     */
    public  NetworkStatusManager getNetworkStatusManager()
    {
        return networkStatusManager;
    }

    @Override
    public String getPublicKey() {
        return publicKey();
    }

    @Override
    public byte[] getSALT() {
        // Encodes the literal with the platform default charset, building a new array on each
        // call.
        return "SALT_PLACEHOLDER".getBytes();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created only after super.onCreate has run, so the base application is set up first.
        networkStatusManager = new NetworkStatusManager(this);
        networkStatusManager.start();
    }

    @Override
    public void onTerminate() {
        // The null check and reset make a second onTerminate call skip stop.
        if(networkStatusManager != null)
        {
            networkStatusManager.stop();
            networkStatusManager = null;
        }
        super.onTerminate();
    }
}
