/*
 * Message listener that also receives onMcmCmd callbacks carrying an ECMcmCmdMessage.
 */
package com.syrenor.sdk;

public interface ECMcmCmdListener extends ECMessageListener{
    void onMcmCmd(ECMcmCmdMessage message);
}
