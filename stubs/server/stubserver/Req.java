// Stand-in for the app's backend, for local runs and tests: one request as the handlers see it. It holds the
// query, form or multipart parameters, the uploaded files, and the base URL built from the Host header.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class Req {

    final String base;
    final Map<String, String> params = new HashMap<>();
    /** Uploaded files by part name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    Req(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        base = "http://" + host + "/MobileApp/";
        parseForm(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    /** A text parameter, "" when absent. */
    String text(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** An int parameter, 0 when absent or not a number. */
    int number(String name) {
        try {
            return Integer.parseInt(text(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean flag(String name) {
        return "true".equalsIgnoreCase(text(name).trim());
    }

    /** The absolute URL of a picture: a generated one by name, or an uploaded one ("upload/N"). */
    String img(String ref) {
        if (ref == null || ref.isEmpty()) {
            return "";
        }
        return ref.startsWith("upload/") ? base + ref : base + "img/" + ref + ".png";
    }

    /** HTML from the store with its {base} marks turned into this server's absolute address. */
    String html(String text) {
        return text == null ? "" : text.replace("{base}", base);
    }

    String share(String kind, int id) {
        return base + "share/" + kind + "/" + id;
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;                                   // closing delimiter
            }
            start += 2;                                  // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            addPart(head, content);
            pos = next;
        }
    }

    private void addPart(String head, byte[] content) {
        String name = null;
        String fileName = null;
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                name = attr(line, "name");
                fileName = attr(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, content);
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
