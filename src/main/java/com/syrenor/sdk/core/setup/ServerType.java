package com.syrenor.sdk.core.setup;

/**
 * Kinds of server address lists in ServerConfig.
 */
public enum ServerType {
    CONNECTOR,
    FILE_SERVER,
    LVS
}
