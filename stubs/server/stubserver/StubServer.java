// Stand-in for the app's backend (util/Constant.BASE_URL), for local runs and tests: a small HTTP server on
// 127.0.0.1 that answers the app's calls under /MobileApp/ from an in-memory store seeded from seed.json, and
// serves the pictures it names as generated solid-colour PNGs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    private static final String ROOT = "/MobileApp/";

    private final HttpServer http;
    private final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Api.Route> routes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        store = Store.load();
        Api[] areas = {
                new HomeApiHandler(store), new DonationApiHandler(store), new FundApiHandler(store),
                new IFundApiHandler(store), new MallHomeApiHandler(store), new IntegralMallApiHandler(store),
                new GoodsApiHandler(store), new CartApiHandler(store), new AddressApiHandler(store),
                new OrderApiHandler(store), new PayApiHandler(store), new DonateResultApiHandler(store),
                new ActApiHandler(store), new MsgApiHandler(store), new NewsApiHandler(store),
                new NoticeApiHandler(store), new SearchApiHandler(store), new LoginApiHandler(store),
                new PersonCenterApiHandler(store), new VolunteerApiHandler(store), new ApkUpdateApiHandler(store),
        };
        for (Api area : areas) {
            area.register(routes);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at that port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's Retrofit should use, e.g. http://127.0.0.1:8080/MobileApp/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + ROOT;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", picture(path.substring(4, path.length() - 4)));
            } else if (path.startsWith("upload/")) {
                sendUpload(ex, path.substring(7));
            } else if (path.startsWith("share/")) {
                sendSharePage(ex, path.substring(6));
            } else if (path.equals(ApkUpdateApiHandler.DOWNLOAD)) {
                byte[] apk;
                synchronized (store) {
                    apk = ApkUpdateApiHandler.apk(store.release);
                }
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                Api.Route route = routes.get(ex.getRequestMethod() + " " + path);
                if (route == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Req req = new Req(ex);
                Object reply;
                synchronized (store) {
                    reply = route.handle(req);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain solid-colour PNG; the colour follows from the name, so each picture looks the same every time. */
    private synchronized byte[] picture(String name) throws IOException {
        byte[] png = pictures.get(name);
        if (png == null) {
            BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
            Color colour = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            int rgb = colour.getRGB();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            pictures.put(name, png);
        }
        return png;
    }

    private void sendUpload(HttpExchange ex, String id) throws IOException {
        Store.Upload upload;
        synchronized (store) {
            upload = id.matches("\\d+") ? store.uploads.get(Integer.parseInt(id)) : null;
        }
        if (upload == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such upload".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, upload.contentType, upload.bytes);
        }
    }

    /** The page a ShareUrl points to: share/<kind>/<id>, a small HTML page naming the item. */
    private void sendSharePage(HttpExchange ex, String rest) throws IOException {
        String[] p = rest.split("/");
        String title = null;
        if (p.length == 2 && p[1].matches("\\d+")) {
            int id = Integer.parseInt(p[1]);
            synchronized (store) {
                switch (p[0]) {
                    case "project": Store.Project pr = store.project(id); title = pr == null ? null : pr.name; break;
                    case "fund": Store.Fund f = store.fund(id); title = f == null ? null : f.name; break;
                    case "goods": Store.Product g = store.product(id); title = g == null ? null : g.name; break;
                    case "activity": Store.Activity a = store.activity(id); title = a == null ? null : a.name; break;
                    case "news": Store.News n = store.newsItem(id); title = n == null ? null : n.title; break;
                    default: break;
                }
            }
        }
        if (title == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such item".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
