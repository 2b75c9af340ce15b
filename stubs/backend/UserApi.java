// Stand-in for the jiedan app's backend server: the user paths (SMS code, phone and QQ/WeChat
// login, binding a phone, daily sign-in, coin balance).
package backend;

import java.util.Map;

import static backend.Backend.error;
import static backend.Backend.reply;
import static backend.Backend.str;

final class UserApi {

    /** Coins a daily sign-in adds. */
    static final int SIGN_COINS = 10;

    static void register(Backend b) {
        b.route("User/sendCode", body -> {
            String mobile = str(body, "mobile");
            if (!mobile.matches("\\d{11}")) {
                return error("请输入正确的手机号码！");
            }
            b.smsCodes.put(mobile, String.format("%06d", b.random.nextInt(1000000)));
            return reply("msg", "验证码已发送");
        });
        b.route("User/mobileLogin", body -> {
            String mobile = str(body, "username");
            String code = str(body, "code");
            if (code.isEmpty() || !code.equals(b.smsCodes.get(mobile))) {
                return error("验证码错误");
            }
            b.smsCodes.remove(mobile);
            Map<String, Object> user = byMobile(b, mobile);
            return reply("userinfo", user != null ? user : b.addUser(mobile));
        });
        b.route("User/login", body -> {
            String account = str(body, "id");
            if (account.isEmpty()) {
                return error("登录失败");
            }
            Map<String, Object> user = b.users.get(b.platformUsers.get(account));
            if (user == null) {
                user = b.addUser("");
                if (!str(body, "nickname").isEmpty()) {
                    user.put("nickname", str(body, "nickname"));
                }
                user.put("avatar", str(body, "avatar"));
                b.platformUsers.put(account, user.get("id").toString());
            }
            return reply("userinfo", user);
        });
        b.route("User/addMobile", body -> {
            Map<String, Object> user = b.users.get(str(body, "userid"));
            String mobile = str(body, "mobile");
            if (user == null) {
                return error("用户不存在");
            }
            if (!mobile.matches("\\d{11}")) {
                return error("请输入正确的手机号码！");
            }
            String code = str(body, "code");
            if (code.isEmpty() || !code.equals(b.smsCodes.get(mobile))) {
                return error("验证码错误");
            }
            Map<String, Object> owner = byMobile(b, mobile);
            if (owner != null && owner != user) {
                return error("该手机号已绑定其他账号");
            }
            b.smsCodes.remove(mobile);
            user.put("mobile", mobile);
            return reply();
        });
        b.route("Interface/check", body -> {
            // The app reads fenbi before it looks at error, so every reply carries it.
            String id = str(body, "id");
            Map<String, Object> reply = reply("fenbi", String.valueOf(SIGN_COINS));
            if (!b.users.containsKey(id)) {
                reply.put("error", "请先登录");
            } else if (!b.signIn(id, SIGN_COINS)) {
                reply.put("error", "今天你已经签过了哦！");
            }
            return reply;
        });
        b.route("Interface/getUserCoin", body -> {
            Map<String, Object> user = b.users.get(str(body, "userid"));
            return user == null ? error("用户不存在") : reply("fenbi", user.get("fenbi"));
        });
    }

    static Map<String, Object> byMobile(Backend b, String mobile) {
        for (Map<String, Object> user : b.users.values()) {
            if (mobile.equals(user.get("mobile"))) {
                return user;
            }
        }
        return null;
    }
}
