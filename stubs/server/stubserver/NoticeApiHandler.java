// Stand-in for the app's backend, for local runs and tests: the notice list and notice detail (net/NoticeApi).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NoticeApiHandler extends Api {

    NoticeApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET MessageNoticeList", this::list);
        routes.put("GET MessageNoticeDetail", this::detail);
    }

    private Object list(Req r) {
        Page<Store.Notice> page = page(releasedNotices(), r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Notice n : page.items) {
            items.add(notice(n, r));
        }
        return ok(json("totalPages", page.totalPages, "pageIndex", page.pageIndex, "TDNoticeListModel", items));
    }

    private Object detail(Req r) {
        Store.Notice n = store.notice(r.number("noticeId"));
        return n == null || !n.released ? fail("公告不存在") : ok(notice(n, r));
    }
}
