// Stand-in for the app's backend, for local runs and tests: search over projects, goods, news and activities
// (net/SearchApi). Types: 1 项目, 2 商品, 3 文章, 4 活动.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchApiHandler extends Api {

    private static final String[] TITLES = {"项目", "商品", "文章", "活动"};

    SearchApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET HomeAllSearchForApp", this::all);
        routes.put("GET HomeOtherSearch", this::one);
    }

    /** Four groups: each with its count of matches and the first three. */
    private Object all(Req r) {
        List<Object> groups = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            List<Object> found = matches(type, r.text("searchContent"), r);
            groups.add(json("Title", TITLES[type - 1], "TotalCount", found.size(), "SearchContentList", first(found, 3)));
        }
        return ok(groups);
    }

    private Object one(Req r) {
        List<Object> found = matches(r.number("type"), r.text("searchContent"), r);
        Page<Object> page = page(found, r.number("pageSize"), r.number("pageIndex"));
        return ok(json("TotalCount", found.size(), "totalPages", page.totalPages, "pageIndex", page.pageIndex,
                "SearchContentList", page.items));
    }

    /** Items of a type whose title or intro contains the text (case-insensitive). */
    private List<Object> matches(int type, String text, Req r) {
        String q = text.trim().toLowerCase();
        List<Object> out = new ArrayList<>();
        switch (type) {
            case 1:
                for (Store.Project p : store.projects) {
                    if (p.released && hit(q, p.name, p.brief)) {
                        out.add(item(p.id, r.img(p.pictures.get(0)), p.name, p.brief,
                                categoryName(store.projectCategories, p.categoryId)));
                    }
                }
                break;
            case 2:
                for (Store.Product p : onSale(null)) {
                    if (hit(q, p.name, p.label)) {
                        Map<String, Object> g = goodsItem(p, r);
                        out.add(item(p.id, r.img(p.thumb), p.name, "¥" + g.get("NowPrice"), p.label));
                    }
                }
                break;
            case 3:
                for (Store.News n : releasedNews(0)) {
                    if (hit(q, n.title, n.note)) {
                        out.add(item(n.id, n.pictures.isEmpty() ? "" : r.img(n.pictures.get(0)), n.title, n.note,
                                categoryName(store.newsCategories, n.categoryId)));
                    }
                }
                break;
            case 4:
                for (Store.Activity a : activities(0)) {
                    if (hit(q, a.name, a.place)) {
                        out.add(item(a.id, r.img(a.picture), a.name, a.place, activityState(a)));
                    }
                }
                break;
            default:
                break;
        }
        return out;
    }

    private static boolean hit(String q, String... texts) {
        for (String t : texts) {
            if (t != null && t.toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }

    private static Object item(int id, String picture, String title, String introduce, String label) {
        return json("Id", id, "PictureUrl", picture, "Title", title, "Introduce", introduce, "Lable", label);
    }

    private static String categoryName(List<Store.Category> categories, int id) {
        Store.Category c = Store.byId(categories, id, x -> x.id);
        return c == null ? "" : c.name;
    }
}
