/* Stand-in for the Nat transfer module (com.nat.transfer) (outside code, not served): a plain replacement with only the members this app calls. */
package com.nat.transfer;

import java.util.HashMap;
import java.util.Map;

/** No transfer service is reachable here: each call answers once with an error result. */
public class TransferModule {
    private static final TransferModule instance = new TransferModule();

    public static TransferModule getInstance() {
        return instance;
    }

    public void upload(String path, ModuleResultListener listener) {
        listener.onResult(error("upload unavailable: " + path));
    }

    public void download(String key, ModuleResultListener listener) {
        listener.onResult(error("download unavailable: " + key));
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("error", message);
        return result;
    }
}
