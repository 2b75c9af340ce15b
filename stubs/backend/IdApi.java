// Stand-in for the jiedan app's backend server: the platforms, the tips, and the platform account
// IDs each user binds (listed, added, removed); the task paths read the bound IDs from b.numbers.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.error;
import static backend.Backend.failure;
import static backend.Backend.pageNumber;
import static backend.Backend.reply;
import static backend.Backend.str;

final class IdApi {

    /** The last bound-ID id given out. */
    private int lastId;

    static void register(Backend b) {
        IdApi api = new IdApi();
        List<Map<String, Object>> platforms = new ArrayList<>();
        platforms.add(platform(1, "喵咪"));
        platforms.add(platform(2, "爆音"));
        Map<String, String> remands = new LinkedHashMap<>();
        remands.put("3", "请绑定您在平台上的账号ID，接任务时选择用哪个账号完成；账号填写错误将无法完成任务。");
        b.route("config/getPlatform", body -> reply("data", platforms));
        b.route("config/getRemand", body -> {
            String value = remands.get(str(body, "type"));
            if (value == null) {
                return error("没有此提示");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("value", value);
            return reply("data", data);
        });
        b.route("user/numberList", body -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> number : b.numbers) {
                if (number.get("userid").equals(str(body, "userid"))) {
                    list.add(number);
                }
            }
            return reply("data", pageNumber(list, body));
        });
        b.route("user/addNumber", body -> {
            String userId = str(body, "userid");
            String ksId = str(body, "ks_id").trim();
            int platform = str(body, "platform").matches("\\d+") ? Integer.parseInt(str(body, "platform")) : 0;
            if (!b.users.containsKey(userId)) {
                return failure("用户不存在");
            }
            if (ksId.isEmpty()) {
                return failure("请输入账号");
            }
            boolean known = false;
            for (Map<String, Object> p : platforms) {
                known |= p.get("platform").equals(platform);
            }
            if (!known) {
                return failure("请选择平台");
            }
            for (Map<String, Object> number : b.numbers) {
                if (number.get("userid").equals(userId) && number.get("platform").equals(platform)
                        && number.get("ks_id").equals(ksId)) {
                    return failure("该账号已绑定");
                }
            }
            Map<String, Object> number = new LinkedHashMap<>();
            number.put("id", String.valueOf(++api.lastId));
            number.put("userid", userId);
            number.put("platform", platform);
            number.put("ks_id", ksId);
            b.numbers.add(number);
            return reply("code", 1003, "msg", "绑定成功");
        });
        b.route("user/delNumber", body -> {
            for (Map<String, Object> number : b.numbers) {
                if (number.get("id").equals(str(body, "id")) && number.get("userid").equals(str(body, "userid"))) {
                    b.numbers.remove(number);
                    return reply("code", 1001, "msg", "解绑成功");
                }
            }
            return failure("账号不存在");
        });
    }

    private static Map<String, Object> platform(int platform, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("platform", platform);
        p.put("name", name);
        return p;
    }
}
