// Stand-in for the app's backend, for local runs and tests: the shopping cart (net/CartApi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CartApiHandler extends Api {

    CartApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET ShopCart", this::cart);
        routes.put("POST ShopCartAdd", this::add);
        routes.put("POST ShopCartDelete", this::delete);
    }

    /** The customer's cart lines, newest first, at the specs' current price and points. */
    private Object cart(Req r) {
        int me = store.user(r.text("customerId"));
        List<Store.CartLine> lines = new ArrayList<>();
        for (Store.CartLine l : store.cart) {
            if (l.customerId == me) {
                lines.add(l);
            }
        }
        lines.sort(Comparator.comparingDouble((Store.CartLine l) -> l.at).reversed());
        List<Object> items = new ArrayList<>();
        for (Store.CartLine l : lines) {
            Store.Product p = store.product(l.productId);
            Store.Attribute a = store.attribute(l.attributeId);
            items.add(json("Id", l.id, "ProductId", l.productId, "ProductAttributeId", l.attributeId,
                    "NeedScore", a.needScore, "Number", l.number, "ThumbPictureUrl", r.img(p.thumb), "Name", p.name,
                    "ProductAttribute", a.name, "ActivePrice", a.price));
        }
        return ok(items);
    }

    /** Adds to the line of that spec, or starts one; the total must stay within the stock. */
    private Object add(Req r) {
        int me = store.user(r.text("customerId"));
        Store.Product p = store.product(r.number("productId"));
        Store.Attribute a = store.attribute(r.number("productAttributeId"));
        int number = r.number("number");
        if (p == null || a == null || !p.attributes.contains(a) || number < 1) {
            return fail("商品信息异常");
        }
        Store.CartLine line = null;
        for (Store.CartLine l : store.cart) {
            if (l.customerId == me && l.attributeId == a.id) {
                line = l;
            }
        }
        if ((line == null ? 0 : line.number) + number > a.inventory) {
            return fail("库存不足");
        }
        if (line == null) {
            line = new Store.CartLine();
            line.id = Store.nextId(store.cart, 5001, x -> x.id);
            line.customerId = me;
            line.productId = p.id;
            line.attributeId = a.id;
            store.cart.add(line);
        }
        line.number += number;
        line.at = store.now();
        return ok("加入成功", null);
    }

    /** productList: cart-line ids with a trailing comma; only the current user's lines go. */
    private Object delete(Req r) {
        int me = store.user(0);
        List<Integer> ids = ids(r.text("productList"));
        boolean removed = store.cart.removeIf(l -> l.customerId == me && ids.contains(l.id));
        return removed ? ok("删除成功", null) : fail("购物车中没有这些商品");
    }
}
