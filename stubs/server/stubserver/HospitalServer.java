// Stands in for the hospital's REST server (login "api/..." and app "api_new/..." routes on one origin), in memory, seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HospitalServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final AuthRoutes authRoutes;
    private final MessengerHub hub;

    private HospitalServer(int port) throws IOException {
        store = new Store(Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
        Auth auth = new Auth();
        Router router = new Router(store, auth);
        authRoutes = new AuthRoutes(store, auth);
        authRoutes.register(router);
        new DictionaryRoutes(store).register(router);
        DoctorRoutes doctorRoutes = new DoctorRoutes(store);
        doctorRoutes.register(router);
        new CatalogRoutes(store).register(router);
        AssignmentRoutes assignmentRoutes = new AssignmentRoutes(store);
        assignmentRoutes.register(router);
        new NurseRoutes(store, doctorRoutes, assignmentRoutes).register(router);
        new InspectionRoutes(store, assignmentRoutes).register(router);
        MessengerRoutes messengerRoutes = new MessengerRoutes(store);
        messengerRoutes.register(router);
        new EmergencyRoutes(store).register(router);
        new FileRoutes(store).register(router);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", router);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hospital-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        hub = new MessengerHub(store, messengerRoutes);
    }

    /** Port 0 = any free port; binds 127.0.0.1 only. */
    public static HospitalServer start(int port) {
        try {
            return new HospitalServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        hub.stop();
        executor.shutdownNow();
    }

    /** The last one-time code issued to the user (normally sent by SMS/e-mail), or null. */
    public String lastCode(String userName) {
        synchronized (store) {
            return authRoutes.lastCode(userName);
        }
    }

    /** A new QR uid, as the web portal would show it, for SignInQR. */
    public String issueQrUid() {
        synchronized (store) {
            return authRoutes.issueQrUid();
        }
    }

    /** The user who signed in with this QR uid, or null. */
    public String qrUser(String uid) {
        synchronized (store) {
            return authRoutes.qrUser(uid);
        }
    }

    /** The finance source of the last stored assignment with this name, or 0. */
    public long financeSourceOf(String assignmentName) {
        synchronized (store) {
            long id = 0;
            for (JsonObject a : store.table("Assignments")) {
                if (assignmentName.equals(Json.str(a, "MedAssignmentName"))) id = Json.num(a, "FinanceSourceID", 0);
            }
            return id;
        }
    }

    /** The messenger's SignalR hub (WebSocket, its own port). */
    public String hubUrl() {
        return hub.url();
    }

    /** The types of the messages the hub relayed in the conference room, in order (70 request, 80 accepted …). */
    public List<Integer> messengerLog(int roomId) {
        synchronized (store) {
            return hub.log(roomId);
        }
    }

    /** The relative's phone sends a message to the doctor in the room (50 hang-up, 90 declined). */
    public void relativeSends(int roomId, int messageType, String message) {
        synchronized (store) {
            hub.relativeSends(roomId, messageType, message);
        }
    }

    public static void main(String[] args) {
        HospitalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        System.out.println(server.hubUrl());
    }
}
