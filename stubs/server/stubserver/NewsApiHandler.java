// Stand-in for the app's backend, for local runs and tests: the news list and news detail (net/NewsApi).
package stubserver;

import java.util.Map;

class NewsApiHandler extends Api {

    NewsApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        // categoryId is the tab index: 0 = all, k = news category k.
        routes.put("GET MessageNewList", r -> newsPage(releasedNews(r.number("categoryId")), r.number("pageSize"), r.number("pageIndex"), r));
        routes.put("GET MessageNewDetail", this::detail);
    }

    /** The news item; each call counts a view. */
    private Object detail(Req r) {
        Store.News n = store.newsItem(r.number("newId"));
        if (n == null) {
            return fail("文章不存在");
        }
        n.views++;
        return ok(json("Id", n.id, "NewCategoryId", n.categoryId, "Title", n.title, "Note", n.note, "Author", n.author,
                "IsRelease", n.released, "CreateTime", store.time(n.at), "CreateTimeDate", store.date(n.at),
                "Detail", r.html(n.detail), "ShareUrl", r.share("news", n.id), "Views", n.views,
                "PictureNumber", n.pictures.size(), "TDNewPictureListModel", pictureList(n.pictures, r)));
    }
}
