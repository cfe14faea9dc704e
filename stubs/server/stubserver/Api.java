// Stand-in for the app's backend, for local runs and tests: the base of the handler classes (one per
// net/*Api.java area), with the reply envelope {state, Message, data} and the paging rule.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {

    /** One endpoint: answers a request with the object to send as JSON. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** One page of a list, with the page number and page count to send back. */
    static class Page<T> {
        List<T> items;
        int pageIndex;
        int totalPages;
    }

    final Store store;

    Api(Store store) {
        this.store = store;
    }

    /** Puts this area's endpoints into the routing table, keyed "GET Path" / "POST Path". */
    abstract void register(Map<String, Route> routes);

    static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    static Map<String, Object> ok(String message, Object data) {
        return json("state", "success", "Message", message, "data", data);
    }

    static Map<String, Object> fail(String message) {
        return fail(message, null);
    }

    static Map<String, Object> fail(String message, Object data) {
        return json("state", "fail", "Message", message, "data", data);
    }

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> json(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Paging: page = max(pageIndex, 1); pageSize <= 0 gives everything as page 1 of 1; pageSize is capped at 100;
     * totalPages = ceil(total / pageSize); a page past the end is empty.
     */
    static <T> Page<T> page(List<T> all, int pageSize, int pageIndex) {
        Page<T> p = new Page<>();
        if (pageSize <= 0) {
            p.items = new ArrayList<>(all);
            p.pageIndex = 1;
            p.totalPages = 1;
            return p;
        }
        pageSize = Math.min(pageSize, 100);
        p.pageIndex = Math.max(pageIndex, 1);
        p.totalPages = (all.size() + pageSize - 1) / pageSize;
        int from = (p.pageIndex - 1) * pageSize;
        p.items = from >= all.size() ? Collections.emptyList()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
        return p;
    }

    static <T> List<T> first(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }
    // ---- shapes shared by several areas ----

    /** Banners of one position (home, shop, msg) as BannerInfo.BannerItem. */
    List<Object> banners(String position, Req r) {
        List<Store.Banner> list = new ArrayList<>();
        for (Store.Banner b : store.banners) {
            if (b.position.equals(position)) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparingInt(b -> b.sort));
        List<Object> out = new ArrayList<>();
        for (Store.Banner b : list) {
            out.add(json("Id", b.id, "PictureId", b.id, "PictureUrl", r.img(b.picture), "Link", b.link));
        }
        return out;
    }

    /** Products on sale, in their sort order, that are in a zone (NU, XF, XH, JF) or, for zone null, all. */
    List<Store.Product> onSale(String zone) {
        List<Store.Product> list = new ArrayList<>();
        for (Store.Product p : store.products) {
            if (p.onSale && (zone == null || p.zones.contains(zone))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt(p -> p.sort));
        return list;
    }

    /** GoodsItem: the price and points shown are those of the first (cheapest) attribute. */
    Map<String, Object> goodsItem(Store.Product p, Req r) {
        Store.Attribute a = p.attributes.isEmpty() ? null : p.attributes.get(0);
        return json("Id", p.id, "Name", p.name, "ThumbPictureUrl", r.img(p.thumb), "Label", p.label,
                "OldPrice", p.oldPrice, "NowPrice", a == null ? p.oldPrice : a.price,
                "NeedScore", a == null ? 0 : a.needScore);
    }

    List<Object> goodsItems(List<Store.Product> list, Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Product p : list) {
            out.add(goodsItem(p, r));
        }
        return out;
    }

    /** Released news, newest first, in category k (k <= 0: all). */
    List<Store.News> releasedNews(int category) {
        List<Store.News> list = new ArrayList<>();
        for (Store.News n : store.news) {
            if (n.released && (category <= 0 || n.categoryId == category)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingDouble((Store.News n) -> n.at).reversed());
        return list;
    }

    List<Object> pictureList(List<String> pictures, Req r) {
        List<Object> out = new ArrayList<>();
        for (String p : pictures) {
            out.add(json("PictureUrl", r.img(p)));
        }
        return out;
    }

    /** NewsInfo.NewsItem. */
    Map<String, Object> newsItem(Store.News n, Req r) {
        return json("Id", n.id, "Title", n.title, "Author", n.author, "CreateTimeDate", store.date(n.at),
                "PictureNumber", n.pictures.size(), "TDNewPictureListModel", pictureList(n.pictures, r));
    }

    /** NewsInfo: {totalPages, pageIndex, TDNewListModel}. */
    Map<String, Object> newsPage(List<Store.News> list, int pageSize, int pageIndex, Req r) {
        Page<Store.News> p = page(list, pageSize, pageIndex);
        List<Object> items = new ArrayList<>();
        for (Store.News n : p.items) {
            items.add(newsItem(n, r));
        }
        return ok(json("totalPages", p.totalPages, "pageIndex", p.pageIndex, "TDNewListModel", items));
    }

    /** Released notices, newest first. */
    List<Store.Notice> releasedNotices() {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice n : store.notices) {
            if (n.released) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingDouble((Store.Notice n) -> n.at).reversed());
        return list;
    }

    /** The ten fields of a notice (NoticeList item, NoticeDetailInfo.data). */
    Map<String, Object> notice(Store.Notice n, Req r) {
        return json("Id", n.id, "Title", n.title, "Note", n.note, "Detail", r.html(n.detail), "Author", n.author,
                "CreateTime", store.time(n.at), "CreateTimeDate", store.date(n.at),
                "CreateTimeYear", String.valueOf(store.year(n.at)), "CreateTimeMonth", String.format("%02d", store.month(n.at)),
                "IsRelease", n.released);
    }

    /** DonateInfo.DonateItem for a paid donation. */
    Map<String, Object> donateItem(Store.Donation d) {
        return json("Id", d.id, "CustomerName", store.donorName(d, "爱心人士(匿名)"), "Money", d.money,
                "IsPay", d.paid, "DonateTimeForAbort", store.ago(d.at));
    }

    boolean ended(Store.Activity a) {
        return store.now() > a.end;
    }

    /** 未开始 / 进行中 / 已结束, from the dates against the server clock. */
    String activityState(Store.Activity a) {
        double now = store.now();
        return now < a.start ? "未开始" : now <= a.end ? "进行中" : "已结束";
    }

    /** Released activities: state 1 = not ended (soonest first), 2 = ended (latest first), 0 = all. */
    List<Store.Activity> activities(int state) {
        List<Store.Activity> list = new ArrayList<>();
        for (Store.Activity a : store.activities) {
            if (a.released && (state == 0 || (state == 1) != ended(a))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingDouble(a -> a.start));
        if (state == 2) {
            Collections.reverse(list);
        }
        return list;
    }

    int applicationCount(int activityId, String role) {
        int n = 0;
        for (Store.Application a : store.applications) {
            if (a.activityId == activityId && a.role.equals(role)) {
                n++;
            }
        }
        return n;
    }

    Store.Application application(int activityId, int customerId, String role) {
        for (Store.Application a : store.applications) {
            if (a.activityId == activityId && a.customerId == customerId && a.role.equals(role)) {
                return a;
            }
        }
        return null;
    }

    /** AddressInfo.Address. */
    static Map<String, Object> address(Store.Address a) {
        return json("Id", a.id, "Name", a.name, "Phone", a.phone, "Province", a.province, "City", a.city,
                "County", a.county, "Detail", a.detail, "Country", "中国", "IsDefault", a.isDefault);
    }

    /** OrderProductInfo items of an order. */
    List<Object> orderProducts(Store.Order o, Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.OrderLine l : o.lines) {
            out.add(json("AttributeId", l.attributeId, "Name", l.name, "Number", l.number, "ProductAttribute", l.attribute,
                    "ThumbPictureUrl", r.img(l.thumb), "ActivePrice", Store.money(l.price), "ProductId", l.productId));
        }
        return out;
    }

    static String totalPrice(Store.Order o) {
        double t = 0;
        for (Store.OrderLine l : o.lines) {
            t += l.price * l.number;
        }
        return Store.money(t);
    }

    static String totalScore(Store.Order o) {
        int t = 0;
        for (Store.OrderLine l : o.lines) {
            t += l.needScore * l.number;
        }
        return String.valueOf(t);
    }

    /** Ids from a comma-separated list ("201,205," or "9003,9005"); empty or bad tokens are skipped. */
    static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        for (String t : list.split(",")) {
            t = t.trim();
            if (t.matches("\\d+")) {
                out.add(Integer.parseInt(t));
            }
        }
        return out;
    }
}
