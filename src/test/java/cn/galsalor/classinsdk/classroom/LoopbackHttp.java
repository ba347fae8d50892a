/*
 * Serves a single HTTP exchange on a given loopback ServerSocket from a background thread. It
 * accepts one connection, reads the request head, skips the body, replies 200 with fixed bytes and
 * closes; the started thread is returned so a caller can join it.
 */
package cn.galsalor.classinsdk.classroom;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The classroom tests' one-request HTTP server on loopback. */
public final class LoopbackHttp {
    private LoopbackHttp() {
    }

    /** Answers one request on the server with the body, then stops; the request line goes to requestLine if given. */
    public static Thread serveOnce(ServerSocket server, byte[] body, AtomicReference<String> requestLine) {
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(5000);
                InputStream in = socket.getInputStream();
                StringBuilder head = new StringBuilder();
                // Reads one byte at a time until the blank line that ends the head, or until the
                // stream ends. Each byte becomes one char, so non-ASCII header bytes are not
                // decoded as UTF-8.
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0) break;
                    head.append((char) c);
                }
                if (requestLine != null) {
                    requestLine.set(head.toString().split("\r\n")[0]);
                }
                Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                // The request body is read and dropped before replying; when there is no
                // Content-Length header, nothing is read.
                in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
                OutputStream out = socket.getOutputStream();
                // Connection: close plus the exact length lets the client finish its read when the
                // socket closes; any exception is swallowed and the thread just ends.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
            } catch (Exception ignored) {
            }
        });
        thread.start();
        return thread;
    }
}
