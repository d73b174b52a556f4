// Stand-in for the Places nearby-search web service (GET .../place/nearbysearch/json?location=lat,lng&radius=R&types=a|b):
// a small HTTP server on 127.0.0.1 answering from the POI file with {"status":"OK","results":[{name, vicinity,
// geometry.location}]} or {"status":"ZERO_RESULTS","results":[]}; any path is served. Run: PlacesServer [port] (8089).
package places;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Places stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/place/nearbysearch/json");
    }

    /** Starts the server (port 0: any free port, see getAddress()); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            // Only location, radius and types are read, so a request without a valid key is
            // answered here, where the Places service gives REQUEST_DENIED; a missing location or
            // radius throws instead of giving INVALID_REQUEST.
            String[] location = params.get("location").split(",");
            List<String[]> rows = PoiFile.near(params.get("types"), Double.parseDouble(location[0]),
                    Double.parseDouble(location[1]), Double.parseDouble(params.get("radius")));
            StringBuilder json = new StringBuilder("{\"status\":\"").append(rows.isEmpty() ? "ZERO_RESULTS" : "OK").append("\",\"results\":[");
            // All matches go in one response, without the Places service's 20-result pages and
            // next_page_token.
            for (String[] row : rows) {
                json.append(row == rows.get(0) ? "" : ",")
                        .append("{\"name\":").append(quote(row[0])).append(",\"vicinity\":").append(quote(row[5]))
                        .append(",\"geometry\":{\"location\":{\"lat\":").append(row[3]).append(",\"lng\":").append(row[4]).append("}}}");
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> params(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
