// Stands in for the hospital's REST server (login "api/..." and app "api_new/..." routes on one origin), in memory, seeded from stubs/server/seed.json.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HospitalServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final AuthRoutes authRoutes;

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
        new MessengerRoutes(store).register(router);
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

    public void stop() {
        http.stop(0);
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

    public static void main(String[] args) {
        HospitalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }
}
