// Stand-in for the app's backend, for local runs and tests: goods detail, checkout address and placing an
// order (net/GoodsApi).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GoodsApiHandler extends Api {

    GoodsApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET ShopProduceDetail", this::productDetail);
        routes.put("GET DefaultAddress", this::defaultAddress);
        routes.put("POST ShopAddOrder", this::addOrder);
    }

    /** The product with its specs; Inventory is their sum, NowPrice/NeedScore those of the first spec. */
    private Object productDetail(Req r) {
        Store.Product p = store.product(r.number("productId"));
        if (p == null) {
            return fail("商品不存在");
        }
        int inventory = 0;
        List<Object> attributes = new ArrayList<>();
        for (Store.Attribute a : p.attributes) {
            inventory += a.inventory;
            attributes.add(json("Id", a.id, "NeedScore", a.needScore, "Name", a.name, "Price", a.price,
                    "Inventory", a.inventory, "PictureUrl", r.img(a.picture), "isOpen", a.inventory > 0));
        }
        Store.Attribute a = p.attributes.get(0);
        return ok(json("Id", p.id, "ShareUrl", r.share("goods", p.id), "Name", p.name, "ThumbPictureUrl", r.img(p.thumb),
                "NeedScore", a.needScore, "Inventory", inventory, "OldPrice", p.oldPrice, "NowPrice", a.price,
                "SaleCount", p.saleCount, "Detail", r.html(p.detail), "TDProductPictureList", pictureList(p.pictures, r),
                "TDProductAttributeList", attributes));
    }

    private Object defaultAddress(Req r) {
        int me = store.user(0);
        for (Store.Address a : store.addresses) {
            if (a.customerId == me && a.isDefault) {
                return ok(address(a));
            }
        }
        return fail("暂无默认地址");
    }

    /**
     * Places an order: orderProduct is [{"producId":..,"productAttributeId":..,"productNumber":..}]. The specs'
     * inventory drops at once (restored on cancel); the order stays unpaid (State 1).
     */
    private Object addOrder(Req r) {
        int me = store.user(0);
        Store.Address address = Store.byId(store.addresses, r.number("addressId"), a -> a.id);
        if (address == null || address.customerId != me) {
            return fail("地址无效");
        }
        JsonArray items;
        try {
            items = new Gson().fromJson(r.text("orderProduct"), JsonArray.class);
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.size() == 0) {
            return fail("商品信息异常");
        }
        Map<Store.Attribute, Integer> wanted = new HashMap<>();
        List<Store.OrderLine> lines = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            int productId = o.has("producId") ? o.get("producId").getAsInt() : 0;
            int attributeId = o.has("productAttributeId") ? o.get("productAttributeId").getAsInt() : 0;
            int number = o.has("productNumber") ? o.get("productNumber").getAsInt() : 0;
            Store.Product p = store.product(productId);
            Store.Attribute a = store.attribute(attributeId);
            if (p == null || a == null || !p.attributes.contains(a) || number < 1) {
                return fail("商品信息异常");
            }
            wanted.merge(a, number, Integer::sum);
            if (wanted.get(a) > a.inventory) {
                return fail("库存不足");
            }
            Store.OrderLine l = new Store.OrderLine();
            l.productId = p.id;
            l.attributeId = a.id;
            l.number = number;
            l.needScore = a.needScore;
            l.name = p.name;
            l.attribute = a.name;
            l.thumb = p.thumb;
            l.price = a.price;
            lines.add(l);
        }
        for (Map.Entry<Store.Attribute, Integer> w : wanted.entrySet()) {
            w.getKey().inventory -= w.getValue();
        }
        Store.Order o = new Store.Order();
        o.id = Store.nextId(store.orders, 7001, x -> x.id);
        o.orderNo = store.orderNo("S");
        o.customerId = me;
        o.state = 1;
        o.name = r.text("name");
        o.phone = r.text("phone");
        o.province = address.province;
        o.city = address.city;
        o.county = address.county;
        o.detail = address.detail;
        o.message = r.text("otherMessage");
        o.lines = lines;
        o.at = store.now();
        store.orders.add(o);
        return ok("下单成功", json("OrderNo", o.orderNo));
    }
}
