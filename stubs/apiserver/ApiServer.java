// Stand-in for the video site's API server, which can't be reached here. It serves the paths that
// the library asks for, computing each answer from a JSON data file of videos (each with its
// username, cat, fields, "comments" and "links"):
//   /etc/api/video/videohash/H, /etc/api/commentByVideo/videohash/H,
//   /etc/api/videobyuser/username/U, /etc/api/videobyprofilecat/usercat/C/username/U
//   (lists split into pages, with /perpage/N/curoffset/M), and the video page /v/H.
// The code's addresses stay as they are: the JVM's http.proxyHost / http.proxyPort point them here.
// Run: java -cp target/classes:<android-all jar> apiserver.ApiServer data.json [port]
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {
    static final int PAGE_SIZE = 2;
    private final JSONArray videos;

    private ApiServer(JSONArray videos) {
        this.videos = videos;
    }

    public static HttpServer start(File data, int port) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ApiServer(new JSONObject(text).getJSONArray("videos")));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String type = "application/json; charset=utf-8";
        String answer;
        try {
            if (parts.length == 3 && parts[1].equals("v")) {
                answer = page(find(parts[2]));
                type = "text/html; charset=utf-8";
            } else if (parts.length > 3 && parts[1].equals("etc") && parts[2].equals("api")) {
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                for (int i = 4; i + 1 < parts.length; i += 2)
                    params.put(parts[i], parts[i + 1]);
                answer = api(parts[3], params, host);
            } else {
                answer = null;
            }
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // The video with this hash (uid), or null.
    private JSONObject find(String hash) throws JSONException {
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (video.getString("uid").equals(hash))
                return video;
        }
        return null;
    }

    // A video's own fields, without its comments and links.
    private static JSONObject fields(JSONObject video) throws JSONException {
        JSONObject copy = new JSONObject(video.toString());
        copy.remove("comments");
        copy.remove("links");
        return copy;
    }

    private static String page(JSONObject video) throws JSONException {
        if (video == null)
            return null;
        StringBuilder html = new StringBuilder("<html><body><h1>" + video.optString("title") + "</h1>\n");
        JSONArray links = video.getJSONArray("links");
        for (int i = 0; i < links.length(); i++)
            html.append("<video><source src=\"").append(links.getString(i)).append("\" type=\"video/mp4\"></video>\n");
        return html.append("</body></html>\n").toString();
    }

    private String api(String method, LinkedHashMap<String, String> params, String host) throws JSONException {
        if (method.equals("video")) {
            JSONObject video = find(params.get("videohash"));
            return video == null ? null : new JSONObject().put("video", fields(video)).toString();
        }
        JSONArray items = new JSONArray();
        if (method.equals("commentByVideo")) {
            JSONObject video = find(params.get("videohash"));
            if (video == null)
                return null;
            items = video.getJSONArray("comments");
        } else if (method.equals("videobyuser") || method.equals("videobyprofilecat")) {
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                if (video.getString("username").equals(params.get("username"))
                        && (!params.containsKey("usercat") || String.valueOf(video.getInt("cat")).equals(params.get("usercat"))))
                    items.put(fields(video));
            }
        } else {
            return null;
        }
        return paged(method, items, params, host).toString();
    }

    // One page of the items, with ui.pagingForward holding the next page's address ("" on the last).
    private static JSONObject paged(String method, JSONArray items, LinkedHashMap<String, String> params, String host) throws JSONException {
        int perPage = params.containsKey("perpage") ? Integer.parseInt(params.remove("perpage")) : PAGE_SIZE;
        int offset = params.containsKey("curoffset") ? Integer.parseInt(params.remove("curoffset")) : 0;
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(offset + perPage, items.length()); i++)
            page.put(items.get(i));
        String next = "";
        if (offset + perPage < items.length()) {
            StringBuilder link = new StringBuilder(host + "/etc/api/" + method);
            for (java.util.Map.Entry<String, String> param : params.entrySet())
                link.append('/').append(param.getKey()).append('/').append(param.getValue());
            next = link.append("/perpage/").append(perPage).append("/curoffset/").append(offset + perPage).toString();
        }
        return new JSONObject().put("ui", new JSONObject().put("pagingForward", next))
                .put(method.equals("commentByVideo") ? "commentbyvideo" : method, page);
    }
}
