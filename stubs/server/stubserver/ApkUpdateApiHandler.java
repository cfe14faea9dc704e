// Stand-in for the app's backend, for local runs and tests: the app release record (net/ApkUpdateApi).
package stubserver;

import java.util.Map;

class ApkUpdateApiHandler extends Api {

    ApkUpdateApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET AppUpdate", r -> ok(m("AppVersion", store.release.appVersion,
                "AppUpdateLink", r.base + "download/app.apk", "UpdateContent", store.release.updateContent)));
    }
}
