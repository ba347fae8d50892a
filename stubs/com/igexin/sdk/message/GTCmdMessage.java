/* Stand-in for the Getui push SDK (com.igexin.sdk) (outside code, not served): a plain replacement with only the members this app calls. */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
}
