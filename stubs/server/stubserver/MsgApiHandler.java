// Stand-in for the app's backend, for local runs and tests: the message tab's endpoints (net/MsgApi).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MsgApiHandler extends Api {

    MsgApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET MessageNews", r -> newsPage(releasedNews(0), r.number("pageSize"), r.number("pageIndex"), r));
        routes.put("GET MessageLb", r -> ok(banners("msg", r)));
        routes.put("GET MessageNotice", this::noticesByMonth);
        routes.put("GET MessageActivity", this::activities);
    }

    /** The latest ten released notices, grouped by (year, month), newest group first. */
    private Object noticesByMonth(Req r) {
        List<Object> groups = new ArrayList<>();
        List<Object> items = null;
        int year = 0;
        int month = 0;
        for (Store.Notice n : first(releasedNotices(), 10)) {
            if (items == null || store.year(n.at) != year || store.month(n.at) != month) {
                year = store.year(n.at);
                month = store.month(n.at);
                items = new ArrayList<>();
                groups.add(json("Year", year, "Month", month, "TDNoticeListModel", items));
            }
            items.add(json("Id", n.id, "Title", n.title));
        }
        return ok(groups);
    }

    /** Activities not yet ended, soonest first. */
    private Object activities(Req r) {
        Page<Store.Activity> page = page(activities(1), r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Activity a : page.items) {
            items.add(json("Id", a.id, "Name", a.name, "PictureUrl", r.img(a.picture),
                    "ActivityStartDate", store.date(a.start), "ActivityEndDate", store.date(a.end),
                    "ActivityState", activityState(a)));
        }
        return ok(json("totalPages", page.totalPages, "pageIndex", page.pageIndex, "TDActivityListModel", items));
    }
}
