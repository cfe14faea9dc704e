// Stand-in for the app's backend, for local runs and tests: the app release record (net/ApkUpdateApi) and the
// download its AppUpdateLink names. Tests raise store().release.appVersion to be offered an update.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ApkUpdateApiHandler extends Api {

    static final String DOWNLOAD = "download/app.apk";

    ApkUpdateApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET AppUpdate", r -> ok(json("AppVersion", store.release.appVersion,
                "AppUpdateLink", r.base + DOWNLOAD, "UpdateContent", store.release.updateContent)));
    }

    /** The file at DOWNLOAD: a zip (as an APK is) that names the release; nothing installable. */
    static byte[] apk(Store.Release release) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("AppVersion " + release.appVersion + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
