/*
 * Stand-in for the e-commerce server's Socket.IO push, written for this app's tests and start.
 * A minimal Socket.IO v4 / Engine.IO v4 server over the WebSocket transport only (the app's
 * ChatSocketClient sets transports = {"websocket"}), on a plain ServerSocket: handshake, the
 * namespace "/" connect, ping/pong, rooms ("joinRoom") and events pushed to a room.
 */
package server.ecommerce;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int PING_INTERVAL = 25000;

    private final ServerSocket serverSocket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Events the clients sent, as "event arg" lines, for the tests. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public PushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptLoop);
        daemon(this::pingLoop);
    }

    /** Sends event(data) to every client that joined room; returns how many got it. */
    public int emitToRoom(String room, String event, Object data) {
        String packet = "42" + new Gson().toJson(List.of(event, data));
        int n = 0;
        for (Client c : clients) {
            if (c.rooms.contains(room) && c.send(packet)) n++;
        }
        return n;
    }

    /** Number of clients in room. */
    public int roomSize(String room) {
        int n = 0;
        for (Client c : clients) if (c.rooms.contains(room)) n++;
        return n;
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Client c : clients) c.close();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-server");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                daemon(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void pingLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Thread.sleep(PING_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            // Pings go out every 25 s, but the client's "3" pongs fall through onPacket and no
            // client is ever dropped for missing one, unlike an Engine.IO server, which closes a
            // session whose pong does not arrive within pingInterval plus pingTimeout.
            for (Client c : clients) c.send("2");
        }
    }

    private void serve(Socket s) {
        Client c = new Client(s);
        try {
            InputStream in = s.getInputStream();
            // Request line and headers of the WebSocket upgrade.
            HeaderStream headStream = new HeaderStream(in);
            BufferedReader head = new BufferedReader(new InputStreamReader(headStream, StandardCharsets.ISO_8859_1));
            String line = head.readLine(), key = null;
            String request = line;
            while ((line = head.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            while (headStream.read() >= 0) {
                // the reader may stop before the head's last '\n'
            }
            if (request == null || key == null || !request.contains("/socket.io/") || !request.contains("transport=websocket")) {
                s.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
            s.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            clients.add(c);
            // maxPayload is advertised but never enforced, and readText accepts a message of any
            // length, unlike Engine.IO, which closes a connection whose message exceeds it.
            c.send("0{\"sid\":\"" + c.sid + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL
                    + ",\"pingTimeout\":20000,\"maxPayload\":1000000}");
            DataInputStream data = new DataInputStream(in);
            String text;
            while ((text = c.readText(data)) != null) onPacket(c, text);
        } catch (Exception ignored) {
        } finally {
            clients.remove(c);
            c.close();
        }
    }

    /** One Engine.IO packet (type digit) carrying, for type 4, a Socket.IO packet. */
    private void onPacket(Client c, String p) {
        if (p.equals("2")) {
            c.send("3");
        } else if (p.startsWith("40")) {
            // Every namespace connect gets this reply for "/" with no namespace prefix, unlike
            // Socket.IO, which answers a connect to a namespace it does not serve with a 44
            // connect-error packet.
            c.send("40{\"sid\":\"" + UUID.randomUUID() + "\"}");
        } else if (p.startsWith("41")) {
            c.close();
        } else if (p.startsWith("42")) {
            // 42["event",arg...] (an ack id may stand between 42 and the array)
            JsonArray a = JsonParser.parseString(p.substring(p.indexOf('['))).getAsJsonArray();
            String event = a.get(0).getAsString();
            String arg = a.size() > 1 ? (a.get(1).isJsonPrimitive() ? a.get(1).getAsString() : a.get(1).toString()) : "";
            received.add(event + " " + arg);
            if (event.equals("joinRoom")) c.rooms.add(arg);
        }
    }

    private static final class Client {
        final Socket socket;
        final String sid = UUID.randomUUID().toString();
        final Set<String> rooms = Collections.synchronizedSet(new HashSet<>());

        Client(Socket socket) {
            this.socket = socket;
        }

        /** Writes one unmasked text frame. */
        synchronized boolean send(String text) {
            try {
                byte[] b = text.getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream f = new ByteArrayOutputStream();
                f.write(0x81);
                if (b.length < 126) {
                    f.write(b.length);
                } else if (b.length < 65536) {
                    f.write(126);
                    f.write(b.length >> 8);
                    f.write(b.length);
                } else {
                    f.write(127);
                    for (int i = 7; i >= 0; i--) f.write((int) ((long) b.length >> (8 * i)));
                }
                f.write(b);
                OutputStream out = socket.getOutputStream();
                out.write(f.toByteArray());
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        /** Reads frames up to the next whole text message; null on close. */
        String readText(DataInputStream in) throws IOException {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                // Unmasked client frames are accepted and read as they are, whereas a WebSocket
                // server must close the connection when a client frame arrives without a mask.
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                if ((b1 & 0x80) != 0) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 0x0f;
                if (opcode == 8) return null;
                if (opcode == 9) {
                    sendControl(0x8A, payload);
                    continue;
                }
                if (opcode == 10) continue;
                msg.write(payload);
                if ((b0 & 0x80) != 0) return msg.toString(StandardCharsets.UTF_8);
            }
        }

        synchronized void sendControl(int first, byte[] payload) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(first);
            out.write(payload.length);
            out.write(payload);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the upgrade request head byte by byte, so no frame byte is buffered away. */
    private static final class HeaderStream extends InputStream {
        private final InputStream in;
        private int last4;

        HeaderStream(InputStream in) {
            this.in = in;
        }

        @Override
        public int read() throws IOException {
            if (last4 == 0x0d0a0d0a) return -1;
            int b = in.read();
            last4 = (last4 << 8) | (b & 0xff);
            return b;
        }

        @Override
        public int read(byte[] buf, int off, int len) throws IOException {
            if (len == 0) return 0;
            int b = read();
            if (b < 0) return -1;
            buf[off] = (byte) b;
            return 1;
        }
    }
}
