/* Stand-in for the Nat transfer module (com.nat.transfer) (outside code, not served): a plain replacement with only the members this app calls. */
package com.nat.transfer;

public interface ModuleResultListener {
    void onResult(Object result);
}
