// Stand-in for the app's backend, for local runs and tests: the mall tab's endpoints (net/MallHomeApi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MallHomeApiHandler extends Api {

    MallHomeApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET ShopIndex", this::shopIndex);
        routes.put("GET ShopIndexXH", this::guessLike);
        routes.put("GET ShopIndexXF", r -> ok(goodsItems(onSale("XF"), r)));
        routes.put("GET ShopIndexJF", r -> ok(goodsItems(onSale("JF"), r)));
        routes.put("GET ShopIndexNU", this::farmerGoods);
    }

    private Object shopIndex(Req r) {
        // "0" when logged out: no user, no points.
        int id = "0".equals(r.text("customerId").trim()) ? 0 : store.user(r.text("customerId"));
        Store.Customer c = store.customer(id);
        return ok(json("CustomerIntegral", c == null ? 0 : c.integral, "TDShopLbListModel", banners("shop", r)));
    }

    private Object guessLike(Req r) {
        List<Store.Product> list = onSale("XH");
        Page<Store.Product> p = page(list, r.number("pageSize"), r.number("pageIndex"));
        return ok(json("totalPages", p.totalPages, "pageIndex", p.pageIndex, "productTotal", list.size(),
                "TDProductListModel", goodsItems(p.items, r)));
    }

    /** Farmer produce, newest first, at most 10. */
    private Object farmerGoods(Req r) {
        List<Store.Product> list = new ArrayList<>(onSale("NU"));
        list.sort(Comparator.comparingDouble((Store.Product p) -> p.at).reversed());
        return ok(goodsItems(first(list, 10), r));
    }
}
