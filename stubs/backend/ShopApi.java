// Stand-in for the jiedan app's backend server: the shop paths (products, coin packages, coin
// orders, their payment notifications, the newest-orders marquee, the order list).
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.error;
import static backend.Backend.reply;
import static backend.Backend.str;

final class ShopApi {

    /** Order status as OrderListAdapter reads it: 0 进行中 (unpaid), 1 已完成 (paid). */
    static final String UNPAID = "0", PAID = "1";

    @SuppressWarnings("unchecked")
    static void register(Backend b) throws java.io.IOException {
        Map<String, Object> catalog = Backend.GSON.fromJson(new String(Files.readAllBytes(
                Paths.get(System.getProperty("user.dir"), "stubs/backend/catalog.json")),
                StandardCharsets.UTF_8), Map.class);
        b.route("Interfaces/products", body -> reply("productlist", catalog.get("products")));
        b.route("Interfaces/isshowfans", body -> reply("isshowfans", catalog.get("isshowfans")));
        b.route("user/investMessage", body -> {
            Map<String, Object> user = b.users.get(str(body, "userid"));
            if (user == null) {
                return error("用户不存在");
            }
            Map<String, Object> userMes = new LinkedHashMap<>();
            userMes.put("account", user.get("fenbi"));
            return reply("list", catalog.get("packages"), "percent", catalog.get("percent"), "userMes", userMes);
        });
        b.route("user/investBuy", body -> {
            String userId = str(body, "userid");
            int count, money;
            try {
                count = Integer.parseInt(str(body, "count"));
                money = Integer.parseInt(str(body, "money"));
            } catch (NumberFormatException e) {
                count = money = 0;
            }
            if (!b.users.containsKey(userId)) {
                return error("用户不存在");
            }
            if (count <= 0 || money <= 0) {
                return error("请选择购买交易币数");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("order_num", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", b.orders.size() + 1));
            order.put("userid", userId);
            order.put("title", "购买交易币");
            order.put("shuafen_num", "1");
            order.put("needfenbi", String.valueOf(count));
            order.put("money", String.valueOf(money));
            order.put("content", "订单号：" + order.get("order_num") + "  支付：¥" + money);
            order.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            order.put("status", UNPAID);
            b.orders.add(order);
            return reply("order_num", order.get("order_num"));
        });
        Backend.Handler notify = body -> {
            Map<String, Object> order = null;
            for (Map<String, Object> o : b.orders) {
                if (o.get("order_num").equals(str(body, "out_trade_no"))) {
                    order = o;
                }
            }
            if (order == null) {
                return error("订单不存在");
            }
            if (!"SUCCESS".equals(str(body, "result_code"))) {
                return error("支付未成功");
            }
            if (UNPAID.equals(order.get("status"))) {
                order.put("status", PAID);
                b.addCoins(b.users.get(order.get("userid")), Integer.parseInt(order.get("needfenbi").toString()));
                b.record(order.get("userid").toString(), 2, "购买交易币", "+" + order.get("needfenbi") + "交易币",
                        "+" + order.get("needfenbi"));
            }
            return reply();
        };
        b.route("CallBack/wxPay_notify_url", notify);
        b.route("CallBack/aliPay_notify_url", notify);
        b.route("CallBack/qpay_notify_url", notify);
        b.route("Interface/newestorders", body -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = b.orders.size() - 1; i >= 0 && list.size() < 10; i--) {
                Map<String, Object> order = b.orders.get(i);
                if (PAID.equals(order.get("status"))) {
                    Map<String, Object> news = new LinkedHashMap<>();
                    news.put("nickname", b.users.get(order.get("userid")).get("nickname"));
                    news.put("fenbi", order.get("needfenbi"));
                    list.add(0, news);
                }
            }
            // oldest first: each screen puts every entry in front of the ones before it
            return reply("list", list);
        });
        b.route("Interfaces/orders", body -> {
            String userId = str(body, "userid"), status = str(body, "status");
            if (!b.users.containsKey(userId)) {
                return error("用户不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = b.orders.size() - 1; i >= 0; i--) {
                Map<String, Object> order = b.orders.get(i);
                if (order.get("userid").equals(userId) && (status.isEmpty() || status.equals(order.get("status")))) {
                    list.add(order);
                }
            }
            return reply("list", list);
        });
    }
}
