// Stand-in for the app's API server (not to be had here), on this machine:
// POST /service/ takes the uploadExamReports action, GET /images/<name> serves stubs/images/<name>.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    /** The accepted upload requests, in the order they came. */
    public static final List<JSONObject> REQUESTS = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("API server at http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/service/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean accepted;
                try {
                    JSONObject request = new JSONObject(
                            new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    JSONArray reports = request.getJSONArray("reports");
                    accepted = "uploadExamReports".equals(request.optString("action"));
                    for (int i = 0; i < reports.length(); i++) {
                        JSONObject report = reports.getJSONObject(i);
                        accepted &= report.has("marks") && report.has("token")
                                && report.has("timeTaken") && report.has("date");
                    }
                    if (accepted) {
                        REQUESTS.add(request);
                        System.out.println("Exam reports: " + reports);
                    }
                } catch (JSONException e) {
                    accepted = false;
                }
                send(exchange, "application/json",
                        ("{\"response\": " + accepted + "}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File image = new File("stubs/images", new File(exchange.getRequestURI().getPath()).getName());
                if (image.isFile()) {
                    send(exchange, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
