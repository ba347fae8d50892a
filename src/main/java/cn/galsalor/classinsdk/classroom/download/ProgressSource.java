/*
 * Counts bytes as they pass through to the caller's buffer and reports every read to the listener.
 */
package cn.galsalor.classinsdk.classroom.download;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {

    final ProgressResponseBody body;
    long bytesRead = 0L;

    ProgressSource(ProgressResponseBody responseBody, Source source) {
        super(source);
        this.body = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {

        long bytesReadRet = super.read(sink, byteCount);

        // End of stream (-1) adds nothing and sets done. Example: reads of 4096, 904 and -1 with a
        // length of 5000 report (4096, false), (5000, false), then (5000, true).
        bytesRead += bytesReadRet != -1 ? bytesReadRet : 0;
        body.listener.onProgress(bytesRead, body.responseBody.contentLength(), bytesReadRet == -1);
        return bytesReadRet;
    }
}
