/*
 * Groups the single-purpose callback interfaces for asynchronous message operations. Most pair an
 * ECError with the result of one operation, such as a string, message IDs, a downloaded or
 * retrieved message, read receipts, parameters or a sent message, and extend SdkMarker.
 */
package com.syrenor.sdk;

import com.syrenor.sdk.core.SdkMarker;

import java.util.ArrayList;

public interface ECMessageCallbacks {

    interface StringOutcomeListener extends SdkMarker {
        void onStringOutcome(ECError error, String result);
    }

    interface DurationListener extends SdkMarker {
        void onDoubleValue(double value);

        void onLongValue(long value);
    }

    interface MessageIdsListener extends SdkMarker {
        void onMessageIds(ECError error, String[] result);
    }

    interface MessageDownloadListener extends SdkMarker {
        void onMessageDownloaded(ECError error, ECMessage message);
    }

    /**
     * Receives two lists of ECReadMessageMember with the error: receipts and noncapture.
     */
    interface ReadReceiptListener extends SdkMarker {
        void onReadReceipts(ECError error, ArrayList<ECReadMessageMember> receipts, ArrayList<ECReadMessageMember> noncapture);
    }

    interface MessageRetrieveListener extends SdkMarker {
        void onMessageRetrieved(ECError error, ECMessage message);
    }

    interface StringResultListener extends SdkMarker {
        void onStringResult(ECError error, String result);
    }

    interface ParametersListener extends SdkMarker {
        void onParameters(ECError error, Parameters params);
    }

    /**
     * Unlike most interfaces here, ConnectionListener and ProgressListener do not extend
     * SdkMarker.
     */
    interface ConnectionListener {
        void onConnected();
    }

    interface ProgressListener {
        void onProgress(String mediaUrl, int totalSize, int progressSize);
    }

    /**
     * Inherits onProgress from ProgressListener, so an implementation also handles a media URL
     * with total and progress sizes as well as the final file result.
     */
    interface FileMessageListener extends ProgressListener, SdkMarker {
        void onFileMessage(ECError error, ECMessage message);
    }

    interface MediaMessageListener extends ProgressListener, SdkMarker {
        void onMediaMessage(ECError error, ECMessage message);
    }

    interface MessageSentListener extends SdkMarker {
        void onMessageSent(ECError error, ECMessage message);
    }
}
