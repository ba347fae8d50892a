package com.syrenor.sdk.core.setup;

import com.syrenor.sdk.core.log.Logger;

/**
 * Loads the server address lists of ServerConfig; the connection itself is made by the native layer.
 */
public class ServerConfigLoader {

    private static final String TAG = Logger.getTag(ServerConfigLoader.class);

    public static void loadServerConfig() {
        String[] connectors = ServerConfig.serverAddrsFor(ServerConfig.ServerType.CONNECTOR);
        Logger.debug(TAG, "load server config, connectors: %d", connectors == null ? 0 : connectors.length);
    }
}
