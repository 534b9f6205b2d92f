// Small working replacement for the app's music server (the .php URLs of WithInter, MuList and PlayerMuList),
// which can't be had here. It answers from music.json beside it: GetDataWith.php the albums (id, name, cover
// URL), GetDataMuList.php and GetDataPlayer.php the songs of the album whose id is POSTed as {"ids": id}, and
// the covers and song files at the URLs it hands out (placeholders). The app's URLs stay as they are:
// the JVM's http.proxyHost/http.proxyPort settings send them here.
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicServer {

    private static HttpServer server;
    private static JSONArray albums;

    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        albums = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/music.json")), StandardCharsets.UTF_8)).getJSONArray("albums");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", MusicServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        try {
            String url = exchange.getRequestURI().toString();
            if (url.endsWith("/GetDataWith.php")) {
                JSONArray videos = new JSONArray();
                for (int i = 0; i < albums.length(); i++) {
                    JSONObject album = albums.getJSONObject(i);
                    videos.put(new JSONObject().put("id", album.getInt("id")).put("name", album.getString("name")).put("image", album.getString("image")));
                }
                send(exchange, 200, new JSONObject().put("videos", videos).toString().getBytes(StandardCharsets.UTF_8));
            } else if (url.endsWith("/GetDataMuList.php") || url.endsWith("/GetDataPlayer.php")) {
                String ids = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("ids");
                JSONArray videos = new JSONArray();
                for (int i = 0; i < albums.length(); i++) {
                    if (albums.getJSONObject(i).getString("id").equals(ids)) {
                        videos = albums.getJSONObject(i).getJSONArray("songs");
                    }
                }
                send(exchange, 200, new JSONObject().put("videos", videos).toString().getBytes(StandardCharsets.UTF_8));
            } else if (handedOut(url)) {
                // a cover or a song that it handed out: the cover's placeholder beside music.json, the app's own silent song
                String placeholder = url.endsWith(".png") ? "stubs/server/" + url.substring(url.lastIndexOf('/') + 1) : "src/main/res/raw/ana_leek.wav";
                send(exchange, 200, Files.readAllBytes(Paths.get(placeholder)));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 400, new byte[0]);
        }
    }

    private static boolean handedOut(String url) throws JSONException {
        for (int i = 0; i < albums.length(); i++) {
            JSONObject album = albums.getJSONObject(i);
            JSONArray songs = album.getJSONArray("songs");
            for (int j = 0; j < songs.length(); j++) {
                if (songs.getJSONObject(j).getString("link").equals(url)) {
                    return true;
                }
            }
            if (album.getString("image").equals(url)) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
