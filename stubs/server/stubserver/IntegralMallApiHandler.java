// Stand-in for the app's backend, for local runs and tests: the points mall list (net/IntegralMallApi).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class IntegralMallApiHandler extends Api {

    IntegralMallApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET JFPouductList", this::productList);
    }

    /** Products in the points zone; here prices and points travel as strings. */
    private Object productList(Req r) {
        Page<Store.Product> page = page(onSale("JF"), r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Product p : page.items) {
            Store.Attribute a = p.attributes.get(0);
            items.add(json("Id", p.id, "Name", p.name, "ThumbPictureUrl", r.img(p.thumb), "Label", p.label,
                    "OldPrice", Store.money(p.oldPrice), "NowPrice", Store.money(a.price),
                    "NeedScore", String.valueOf(a.needScore)));
        }
        return ok(json("totalPages", page.totalPages, "pageIndex", page.pageIndex, "TDProductListModel", items));
    }
}
