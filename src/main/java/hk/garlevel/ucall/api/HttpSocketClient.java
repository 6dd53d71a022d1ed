/*
 * Sends one text payload over a raw socket inside a minimal HTTP POST envelope and reads the reply
 * until the closing package tag arrives. The constructor fixes host and port, and timeouts may be
 * changed before sendPackage is called. Each call opens, uses and closes a fresh socket. The
 * reply's status code is parsed into statusCode, and the bytes between the package tags are kept
 * so getData can return them after a successful send.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.download.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Http Socket 框架 */
public final class HttpSocketClient {

    /**
     * Replaced by a new socket on each send and closed in the finally block, so it never outlives
     * a call.
     */
    Socket socket;

    int statusCode;

    String host;

    int port;

    /**
     * When true, sendPackage skips all work and returns true without connecting.
     */
    boolean closed;

    /**
     * Raw bytes found between the package tags of the last reply that had both tags; null until
     * one is parsed and never reset by a later call.
     */
    private byte[] responseBytes;

    /**
     * Read timeout in milliseconds, applied with setSoTimeout only after the connection is made.
     */
    private int readTimeout;

    private int connectTimeout;

    public HttpSocketClient(String serverHost, int serverPort) {
        statusCode = 0;
        host = "";
        port = 0;
        readTimeout = 15000;
        connectTimeout = 30000;
        closed = false;
        host = serverHost;
        port = serverPort;
    }

    public final void useLongReadTimeout() {
        readTimeout = 20000;
    }

    public final void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    /**
     * Returns true when body bytes are held after the exchange, and false when an encoding or I/O
     * error is caught while sending or reading.
     */
    public final boolean sendPackage(String content) throws IOException {
        boolean result = true;
        if (!closed) {
            OutputStream outputStream = null;
            InputStream inputStream = null;

            socket = new Socket();
            // Connecting happens before the try, so a connect failure or timeout propagates as
            // IOException instead of returning false, and the finally block does not run.
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
            socket.setSoTimeout(readTimeout);
            String body = "<pkg>" + content + "</pkg>";
            try {
                String pkg = "POST HTTP/1.1\r\n";
                pkg += "Host: " + host + ":" + port + "\r\n";
                // Content-Length counts UTF-8 bytes rather than characters: "<pkg>é</pkg>" is 12
                // characters but 13 bytes.
                pkg += "Content-Length: " + body.getBytes("UTF-8").length + "\r\n\r\n";
                pkg += body;
                outputStream = socket.getOutputStream();

                String sendMsg = "send package:" + pkg;
                AppUtil.reserveHook();

                outputStream.write(pkg.getBytes("UTF-8"));
                outputStream.flush();

                AppUtil.reserveHook();
                inputStream = socket.getInputStream();
                byte byteBuffer[] = new byte[1024];
                int i = inputStream.read(byteBuffer);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                do {
                    if (i == -1)
                        break;
                    byteArrayOutputStream.write(byteBuffer, 0, i);
                    // ISO8859-1 maps each byte to exactly one char, so the end tag is found
                    // whatever the payload encoding. Stopping here avoids waiting for the server
                    // to close the stream, which would otherwise block until end of stream or the
                    // read timeout.
                    if (byteArrayOutputStream.toString("ISO8859-1").indexOf("</pkg>") != -1)
                        break;
                    i = inputStream.read(byteBuffer);
                } while (true);

                result = true;
                byte aByteData[] = byteArrayOutputStream.toByteArray();
                String recvMsg = "recv package:"
                        + new String(aByteData, "UTF-8");
                AppUtil.reserveHook();
                String recv = new String(aByteData, 0, aByteData.length, "ISO8859-1");

                if (!"".equals(recv)) {
                    recv = recv.trim();
                    // The status is the three characters after the first space, so "HTTP/1.1 200
                    // OK" gives start 9 and substring 9..12 = "200". With no space, indexOf gives
                    // -1, the increment makes it 0 and parsing is skipped. A non-numeric code
                    // throws NumberFormatException out of the method.
                    int codeIndexStart = recv.indexOf(" ");
                    codeIndexStart++;
                    if (codeIndexStart != 0) {
                        int codeIndexEnd = codeIndexStart + 3;
                        if (codeIndexEnd > recv.length())
                            codeIndexEnd = recv.length();
                        statusCode = Integer.parseInt(recv.substring(
                                codeIndexStart, codeIndexEnd));
                        recv = new String(aByteData, 0, aByteData.length,
                                "ISO8859-1");
                        // Offsets come from the ISO8859-1 string, where char index equals byte
                        // index, so they slice the raw byte array directly; adding 5 skips the
                        // opening "<pkg>" itself.
                        int bodyIndexStart = recv.indexOf("<pkg>");
                        if (bodyIndexStart != -1) {
                            int bodyIndexEnd = recv.indexOf("</pkg>");
                            if (bodyIndexEnd != -1) {
                                bodyIndexStart += 5;
                                responseBytes = AppUtil.copyOfRange(aByteData, bodyIndexStart, bodyIndexEnd);
                            }
                        }
                    }
                }
                // Success depends only on whether body bytes are held, not on the status code.
                if (responseBytes != null) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (UnsupportedEncodingException e) {
                // 收发出错时返回 false
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                String errorMsg = "http recv package ioe:" + e.getMessage();
                AppUtil.reserveHook();
                result = false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                socket.close();
            }
        }
        return result;
    }

    /**
     * Body of the last parsed reply, or null if none was ever parsed; meaningful after sendPackage
     * returns true.
     */
    public final byte[] getData() {
        return responseBytes;
    }
}
