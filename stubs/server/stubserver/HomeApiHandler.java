// Stand-in for the app's backend, for local runs and tests: the home tab's endpoints (net/HomeApi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApiHandler extends Api {

    HomeApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET HomeLb", r -> ok(banners("home", r)));
        routes.put("GET HomeShops", this::homeShops);
        routes.put("GET HomeNotice", this::homeNotice);
        routes.put("GET HomeNews", r -> newsPage(first(releasedNews(0), 5), 5, 1, r));
        routes.put("GET HomeLoveList", this::homeLoveList);
        routes.put("GET LoveRankList", this::loveRankList);
        routes.put("GET HomeActivity", this::homeActivity);
    }

    private Object homeShops(Req r) {
        List<Store.Product> list = new ArrayList<>();
        for (Store.Product p : onSale(null)) {
            if (p.home) {
                list.add(p);
            }
        }
        Page<Store.Product> p = page(list, r.number("pageSize"), r.number("pageIndex"));
        return ok(json("totalPages", p.totalPages, "pageIndex", p.pageIndex, "productTotal", list.size(),
                "TDProductListModel", goodsItems(p.items, r)));
    }

    private Object homeNotice(Req r) {
        List<Store.Notice> list = first(releasedNotices(), 5);
        List<Object> items = new ArrayList<>();
        for (Store.Notice n : list) {
            items.add(json("Id", n.id, "Title", n.title, "CreateTime", store.time(n.at), "CreateTimeDate", store.date(n.at),
                    "CreateTimeYear", String.valueOf(store.year(n.at)),
                    "CreateTimeMonth", String.format("%02d", store.month(n.at))));
        }
        double newest = list.isEmpty() ? store.now() : list.get(0).at;
        Map<String, Object> reply = ok(items);
        reply.put("Year", store.year(newest));
        reply.put("Month", store.month(newest));
        return reply;
    }

    private Object homeLoveList(Req r) {
        List<Store.Donation> list = new ArrayList<>();
        for (Store.Donation d : store.donations) {
            if (d.paid) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparingDouble((Store.Donation d) -> d.at).reversed());
        List<Object> items = new ArrayList<>();
        for (Store.Donation d : first(list, 10)) {
            items.add(donateItem(d));
        }
        return ok(items);
    }

    /** Customers ranked by the money of their paid, named donations. */
    private Object loveRankList(Req r) {
        int me = store.user(r.text("customerId"));
        Map<Integer, Double> totals = new LinkedHashMap<>();
        for (Store.Donation d : store.donations) {
            if (d.paid && d.customerId > 0 && !d.anonymous) {
                totals.merge(d.customerId, d.money, Double::sum);
            }
        }
        List<Integer> ranked = new ArrayList<>(totals.keySet());
        ranked.sort(Comparator.comparingDouble((Integer id) -> totals.get(id)).reversed());
        Page<Integer> p = page(ranked, r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (int id : p.items) {
            items.add(love(id, "第" + (ranked.indexOf(id) + 1) + "名", totals.get(id), r));
        }
        int myRank = ranked.indexOf(me);
        Object myLove = myRank < 0 ? love(me, "未上榜", 0, r) : love(me, "第" + (myRank + 1) + "名", totals.get(me), r);
        return ok(json("totalPages", p.totalPages, "pageIndex", p.pageIndex, "TDLoveListModel", items, "myLove", myLove));
    }

    private Object love(int customerId, String rank, double money, Req r) {
        Store.Customer c = store.customer(customerId);
        return json("Rank", rank, "Place", c == null ? "" : c.place, "CustomerLogo", c == null ? "" : r.img(c.logo),
                "CustomerName", c == null ? "" : c.nickName, "CustomerId", customerId, "Money", Store.round2(money));
    }

    private Object homeActivity(Req r) {
        List<Object> items = new ArrayList<>();
        for (Store.Activity a : first(activities(1), 5)) {
            items.add(json("Id", a.id, "Name", a.name, "PictureUrl", r.img(a.picture), "Label", a.label,
                    "ActivityStart", store.date(a.start), "ApplyNumber", applicationCount(a.id, "player")));
        }
        return ok(items);
    }
}
