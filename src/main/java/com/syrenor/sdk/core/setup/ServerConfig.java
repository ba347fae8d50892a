/*
 * Chooses server address lists and config file names for the sandbox or production environment.
 * serverAddrsFor picks a list first by kind of server and then by the environment from
 * currentServerType. The environment follows CoreState.isFeatureEnabled, which returns false, so
 * production lists and names are what callers get.
 */
package com.syrenor.sdk.core.setup;

import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.network.ECCoreControlManager;

public class ServerConfig {
    /**
     * A null type throws NullPointerException in the switch. The default branch returns null only
     * for a constant that none of the cases name.
     */
    public static String[] serverAddrsFor(ServerType type){
        switch (type){
            case CONNECTOR:
                return connectorAddrsFor(currentServerType());
            case FILE_SERVER:
                return fileServerAddrsFor(currentServerType());
            case LVS:
                return lvsAddrsFor(currentServerType());
            default:
                return null;
        }
    }

    /**
     * Maps to ECCoreControlManager.ServerType, the environment enum, which is distinct from this
     * class's ServerType, the kind of server.
     */
    private static ECCoreControlManager.ServerType  currentServerType(){
        return CoreState.isFeatureEnabled() ? ECCoreControlManager.ServerType.SANDBOX : ECCoreControlManager.ServerType.PRODUCE;
    }

    private static String[] connectorAddrsFor(ECCoreControlManager.ServerType type){
        if(type == ECCoreControlManager.ServerType.SANDBOX){
            return connectorSandboxAddrs;
        }
        return connectorAddrs;
    }

    private static String[] lvsAddrsFor(ECCoreControlManager.ServerType type){
        if(type == ECCoreControlManager.ServerType.SANDBOX){
            return lvsSandboxAddrs;
        }
        return lvsAddrs;
    }

    private static String[] fileServerAddrsFor(ECCoreControlManager.ServerType type){
        if(type == ECCoreControlManager.ServerType.SANDBOX){
            return fileServerSandboxAddrs;
        }
        return fileServerAddrs;
    }

    public static final String[] connectorAddrs = {

    };

    public static final String[] lvsAddrs = {
    };

    public static final String[] fileServerAddrs = {
    };

    public static final String[] connectorSandboxAddrs = {

    };

    public static final String[] lvsSandboxAddrs = {

    };

    public static final String[] fileServerSandboxAddrs = {

    };

    /**
     * Uses the same environment test as currentServerType, so the file name and getConfigKey's key
     * always change together.
     */
    public static String getConfigFileName(){
        return CoreState.isFeatureEnabled() ? "ServerAddr_Sandbox.xml" : "ServerAddr.xml";
    }

    public static String getConfigKey(){
        return CoreState.isFeatureEnabled() ? "serveraddr_sandbox" : "serveraddr";
    }

    /**
     * Selects which address list serverAddrsFor returns; each constant has a sandbox and a
     * production array.
     */
    public enum  ServerType {
        CONNECTOR,
        LVS,
        FILE_SERVER,
    }
}
