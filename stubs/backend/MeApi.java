// Stand-in for the jiedan app's backend server: the paths of the Me page's screens (daily
// sign-in, profile edit, VIP offers and their payment notices, first recharge, customer service,
// notices, and the posts, fans, follows, collections and views of the forum), seeded from me.json.
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.error;
import static backend.Backend.reply;
import static backend.Backend.str;

final class MeApi {

    /** Coins the Me page's daily sign-in adds (the page shows +300). */
    static final int SIGN_COINS = 300;

    final List<Map<String, Object>> notices, posts;
    /** Pairs [user id, other id]: who follows whom, who collected / viewed which post. */
    final List<List<String>> follows, collects, views;

    @SuppressWarnings("unchecked")
    private MeApi(Map<String, Object> seed) {
        notices = (List<Map<String, Object>>) seed.get("notices");
        posts = (List<Map<String, Object>>) seed.get("posts");
        follows = (List<List<String>>) seed.get("follows");
        collects = (List<List<String>>) seed.get("collects");
        views = (List<List<String>>) seed.get("views");
    }

    @SuppressWarnings("unchecked")
    static void register(Backend b) throws java.io.IOException {
        Map<String, Object> seed = Backend.GSON.fromJson(new String(Files.readAllBytes(
                Paths.get(System.getProperty("user.dir"), "stubs/backend/me.json")),
                StandardCharsets.UTF_8), Map.class);
        MeApi me = new MeApi(seed);
        b.route("user/signIn", body -> {
            String id = str(body, "userid");
            if (!b.users.containsKey(id)) {
                return code(1001, "请先登录");
            }
            return b.signIn(id, SIGN_COINS) ? code(1003, "签到成功") : code(1002, "今天已签到");
        });
        b.route("user/updUserMes", body -> {
            Map<String, Object> user = b.users.get(str(body, "userid"));
            if (user == null) {
                return code(1002, "用户不存在");
            }
            if (str(body, "nickname").isEmpty()) {
                return code(1002, "请输入昵称");
            }
            user.put("nickname", str(body, "nickname"));
            user.put("avatar", str(body, "avatar"));
            return code(1001, "修改成功");
        });
        b.route("Interface/openvipinfo", body -> reply("list", seed.get("vips")));
        // a paid VIP order (VipBuyActivity names it VIP<option id>_<time>) raises the user to its level
        Backend.Handler vipNotify = body -> {
            Map<String, Object> user = b.users.get(str(body, "userid"));
            Matcher order = Pattern.compile("VIP(\\w+)_\\d+").matcher(str(body, "out_trade_no"));
            if (!"SUCCESS".equals(str(body, "result_code"))) {
                return error("支付未成功");
            }
            for (Map<String, Object> vip : (List<Map<String, Object>>) seed.get("vips")) {
                if (user != null && order.matches() && vip.get("id").equals(order.group(1))) {
                    user.put("level", vip.get("up_level"));
                    return reply();
                }
            }
            return error("订单不存在");
        };
        for (String pay : new String[]{"wxpay", "alipay", "qqpay"}) {
            b.route("Home/Interface/" + pay + "_vip", vipNotify);
        }
        b.route("Interface/firstRecharge", body -> {
            String id = str(body, "userid");
            if (!b.users.containsKey(id)) {
                return error("请先登录");
            }
            for (Map<String, Object> order : b.orders) {
                if (order.get("userid").equals(id) && ShopApi.PAID.equals(order.get("status"))) {
                    return error("您已充值过，首充优惠仅限第一次充值");
                }
            }
            return reply("info", seed.get("firstRecharge"));
        });
        b.route("user/kefu", body -> reply("info", seed.get("kefu")));
        b.route("Interface/notice", body -> {
            List<Map<String, Object>> list = new ArrayList<>(me.notices);
            Collections.reverse(list);
            return reply("list", list);
        });
        b.route("Tieba/fanslist", body -> reply("list", me.users(b, me.follows, str(body, "userid"), 1)));
        b.route("Tieba/followlist", body -> reply("list", me.users(b, me.follows, str(body, "userid"), 0)));
        b.route("Tieba/getbbsbyuserid", body -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : me.posts) {
                if (post.get("userid").equals(str(body, "userid"))) {
                    list.add(post);
                }
            }
            return reply("list", list);
        });
        b.route("Tieba/collectlist", body -> reply("list", me.posts(me.collects, str(body, "userid"))));
        b.route("Tieba/historylist", body -> reply("list", me.posts(me.views, str(body, "userid"))));
    }

    static Map<String, Object> code(int code, String msg) {
        return reply("code", code, "msg", msg);
    }

    /** The users paired with userid in pairs, where userid is at index self: its fans (1) or follows (0). */
    private List<Map<String, Object>> users(Backend b, List<List<String>> pairs, String userid, int self) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<String> pair : pairs) {
            Map<String, Object> other = b.users.get(pair.get(1 - self));
            if (pair.get(self).equals(userid) && other != null) {
                Map<String, Object> user = new LinkedHashMap<>();
                for (String key : new String[]{"id", "nickname", "avatar"}) {
                    user.put(key, other.get(key));
                }
                list.add(user);
            }
        }
        return list;
    }

    /** The posts userid has in pairs, latest first. */
    private List<Map<String, Object>> posts(List<List<String>> pairs, String userid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = pairs.size() - 1; i >= 0; i--) {
            for (Map<String, Object> post : posts) {
                if (pairs.get(i).get(0).equals(userid) && post.get("id").equals(pairs.get(i).get(1))) {
                    list.add(post);
                }
            }
        }
        return list;
    }
}
