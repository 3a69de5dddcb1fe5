// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Routes "VERB path" (case-insensitive, path relative to the root) to handlers, one at a time. */
final class Router implements HttpHandler {
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private final Auth auth;

    Router(Store store, Auth auth) {
        this.store = store;
        this.auth = auth;
    }

    void get(String path, Handler h) {
        routes.put(("GET " + path).toLowerCase(), h);
    }

    void post(String path, Handler h) {
        routes.put(("POST " + path).toLowerCase(), h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Handler h = routes.get((ex.getRequestMethod() + " " + path).toLowerCase());
        int status = 200;
        Object result;
        try {
            if (h == null) throw new ApiError(404, "No route " + ex.getRequestMethod() + " " + path);
            Req req = new Req(ex, store, auth);
            synchronized (store) {
                result = h.handle(req);
            }
        } catch (ApiError e) {
            status = e.status;
            result = Json.error(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = Json.error(String.valueOf(e));
        }
        Json.send(ex, status, result);
    }
}
