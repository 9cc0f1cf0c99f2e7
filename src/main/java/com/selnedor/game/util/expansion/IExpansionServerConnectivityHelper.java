package com.selnedor.game.util.expansion;

/**
 * Supplies the licensing public key and the salt used when talking to the expansion file server.
 */
public interface IExpansionServerConnectivityHelper {
    String getPublicKey();

    byte[] getSALT();
}
