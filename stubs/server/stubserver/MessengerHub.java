// Stand-in for the messenger's SignalR hub "chat" (JSON hub protocol over WebSocket) and the relative's phone at the other end of a call.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Connections sign in with "Authorization: Bearer <messenger token>" (from api/Messenger/SignIn). The hub method
 * "message" hands a MembersChatModel {roomId, message, messageType, author} to the other members of the conference
 * room: hospital users through their connections, the relative to a phone that accepts a call request (70 → 80)
 * and answers an offer (20 → 30 and one ICE candidate 40).
 */
final class MessengerHub extends WebSocketServer {
    private static final String RS = "\u001e";
    private static final String ANSWER_SDP = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:relative audio\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:relative video\r\n";

    private final Store store;
    private final MessengerRoutes messenger;
    private final Map<WebSocket, String> users = new HashMap<>();  // connection -> hospital user name
    private final Map<Integer, List<Integer>> log = new HashMap<>();  // room -> types of the messages relayed there
    private final CountDownLatch started = new CountDownLatch(1);

    MessengerHub(Store store, MessengerRoutes messenger) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        this.messenger = messenger;
        setDaemon(true);
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String auth = handshake.getFieldValue("Authorization").replaceFirst("^Bearer ", "").trim();
        synchronized (store) {
            String user = messenger.userOf(auth);
            if (user == null) conn.close(CloseFrame.POLICY_VALIDATION, "Unauthorized");
            else users.put(conn, user);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (store) {
            users.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        for (String record : text.split(RS)) {
            JsonObject m = JsonParser.parseString(record).getAsJsonObject();
            long type = Json.num(m, "type", 0);
            if (m.has("protocol")) {
                conn.send("{}" + RS);  // handshake accepted
            } else if (type == 6) {
                conn.send(record + RS);  // a ping for a ping keeps the client's server timeout from running out
            } else if (type == 1 && "message".equals(Json.str(m, "target"))) {
                synchronized (store) {
                    relay(users.get(conn), m.getAsJsonArray("arguments").get(0).getAsJsonObject());
                }
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    String url() {
        return "http://127.0.0.1:" + getPort() + "/chat";
    }

    /** The types of the messages relayed in the room so far, in order. */
    List<Integer> log(int roomId) {
        return new ArrayList<>(log.getOrDefault(roomId, new ArrayList<>()));
    }

    /** The relative's phone sends a message to the room (50 hang-up, 90 declined). */
    void relativeSends(int roomId, int messageType, String message) {
        say(roomId, relative(roomId), messageType, message);
    }

    private void relay(String from, JsonObject msg) {
        int roomId = (int) Json.num(msg, "roomId", 0);
        JsonObject conference = store.find("Conferences", "ID", roomId);
        if (conference == null) return;
        log.computeIfAbsent(roomId, k -> new ArrayList<>()).add((int) Json.num(msg, "messageType", 0));
        String invocation = Json.obj("type", 1, "target", "message", "arguments", new JsonElement[]{msg}) + RS;
        for (JsonElement e : conference.getAsJsonObject("Room").getAsJsonArray("Members")) {
            JsonObject account = e.getAsJsonObject().getAsJsonObject("Account");
            String name = Json.str(account, "AccountName");
            if (name.equals(from)) continue;
            if (Json.num(account, "SystemType", 0) == 2) {
                answer(roomId, account, (int) Json.num(msg, "messageType", 0));
            } else {
                for (Map.Entry<WebSocket, String> c : users.entrySet()) if (c.getValue().equals(name)) c.getKey().send(invocation);
            }
        }
    }

    /** The relative's phone: accepts a call request, answers an offer. */
    private void answer(int roomId, JsonObject relative, int messageType) {
        if (messageType == 70) {
            say(roomId, relative, 80, "accept");
        } else if (messageType == 20) {
            say(roomId, relative, 30, Json.obj("type", "answer", "sdp", ANSWER_SDP).toString());
            say(roomId, relative, 40, Json.obj("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host",
                    "sdpMid", "video", "sdpMLineIndex", 1).toString());
        }
    }

    private void say(int roomId, JsonObject relative, int messageType, String message) {
        relay(Json.str(relative, "AccountName"), Json.obj("roomId", roomId, "message", message,
                "messageType", messageType, "author", Json.str(relative, "DisplayName")));
    }

    private JsonObject relative(int roomId) {
        for (JsonElement e : store.find("Conferences", "ID", roomId).getAsJsonObject("Room").getAsJsonArray("Members")) {
            JsonObject account = e.getAsJsonObject().getAsJsonObject("Account");
            if (Json.num(account, "SystemType", 0) == 2) return account;
        }
        return null;
    }
}
