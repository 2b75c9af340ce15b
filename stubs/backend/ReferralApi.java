// Stand-in for the jiedan app's backend server: the referral paths (share to earn: the user's
// invite total and count, the rules, the ranking, the invite link and QR code; the users a user
// invited and the rewards from them, paged).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.error;
import static backend.Backend.pageOf;
import static backend.Backend.reply;
import static backend.Backend.str;

final class ReferralApi {

    /** Coins an inviter gets for each user who joins through their link. */
    static final int INVITE_COINS = 100;
    static final String[][] RULES = {
            {"邀请好友注册", "好友通过你的推荐链接或二维码注册，你获得" + INVITE_COINS + "交易币"},
            {"奖励即时到账", "奖励的交易币直接计入你的余额"}};
    static final String[][] MESSAGE = {{"如何邀请", "复制推荐链接发给好友，或让好友扫描你的邀请二维码"}};

    private final Backend b;
    /** Invites, oldest first: inviter, invitee, time. */
    private final List<Map<String, String>> invites = new ArrayList<>();
    /** Rewards, oldest first: userid (who got it), from (whose joining earned it), type_name, money, time. */
    private final List<Map<String, String>> rewards = new ArrayList<>();

    private ReferralApi(Backend b) {
        this.b = b;
    }

    static ReferralApi register(Backend b) {
        ReferralApi api = new ReferralApi(b);
        b.route("recommend/index", body -> {
            Map<String, Object> user = b.users.get(str(body, "userid"));
            if (user == null) {
                return error("用户不存在");
            }
            String id = user.get("id").toString();
            List<Map<String, Object>> ranking = new ArrayList<>();
            for (Map<String, Object> other : b.users.values()) {
                int total = api.rewardTotal(other.get("id").toString());
                if (total > 0) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("name", other.get("nickname"));
                    row.put("head_url", other.get("avatar"));
                    row.put("recommend_account", String.valueOf(total));
                    ranking.add(row);
                }
            }
            ranking.sort((x, y) -> Integer.parseInt(y.get("recommend_account").toString())
                    - Integer.parseInt(x.get("recommend_account").toString()));
            return reply("recommend_account", String.valueOf(api.rewardTotal(id)),
                    "recommend_count", String.valueOf(api.of(api.invites, "inviter", id).size()),
                    "rules", rows(RULES), "message", rows(MESSAGE),
                    "recommend_list", pageOf(ranking, "1"),
                    "qrcode", "http://share.example/qrcode/" + user.get("identityid") + ".png",
                    "share_url", "http://share.example/?invite=" + user.get("identityid"));
        });
        b.route("recommend/inviteList", body -> api.page(body, api.invites, "inviter", "invitee"));
        b.route("recommend/inviteDetail", body -> api.page(body, api.rewards, "userid", "from"));
        return api;
    }

    /** Records that inviter's link brought invitee in, and rewards the inviter. */
    void invite(String inviterId, String inviteeId) {
        Map<String, Object> inviter = b.users.get(inviterId);
        if (inviter == null || !b.users.containsKey(inviteeId) || inviterId.equals(inviteeId)
                || !of(invites, "invitee", inviteeId).isEmpty()) {
            throw new IllegalArgumentException("no such invite: " + inviterId + " → " + inviteeId);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        Map<String, String> invite = new LinkedHashMap<>();
        invite.put("inviter", inviterId);
        invite.put("invitee", inviteeId);
        invite.put("time", time);
        invites.add(invite);
        Map<String, String> reward = new LinkedHashMap<>();
        reward.put("userid", inviterId);
        reward.put("from", inviteeId);
        reward.put("type_name", "邀请奖励");
        reward.put("money", String.valueOf(INVITE_COINS));
        reward.put("time", time);
        rewards.add(reward);
        b.addCoins(inviter, INVITE_COINS);
        b.record(inviterId, 2, "邀请奖励", "+" + INVITE_COINS + "交易币", "+" + INVITE_COINS);
    }

    private int rewardTotal(String userid) {
        int total = 0;
        for (Map<String, String> reward : of(rewards, "userid", userid)) {
            total += Integer.parseInt(reward.get("money"));
        }
        return total;
    }

    /** The records whose key is value, newest first. */
    private List<Map<String, String>> of(List<Map<String, String>> records, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (value.equals(record.get(key))) {
                found.add(0, record);
            }
        }
        return found;
    }

    /** One page of the user's records, each with the name and avatar of the user in userKey. */
    private Object page(Map<String, Object> body, List<Map<String, String>> records, String ownerKey, String userKey) {
        String userid = str(body, "userid");
        if (!b.users.containsKey(userid)) {
            return error("用户不存在");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> record : pageOf(of(records, ownerKey, userid), str(body, "page"))) {
            Map<String, Object> user = b.users.get(record.get(userKey));
            Map<String, Object> row = new LinkedHashMap<>(record);
            row.put("name", user.get("nickname"));
            row.put("head_url", user.get("avatar"));
            data.add(row);
        }
        return reply("data", data);
    }

    private static List<Map<String, String>> rows(String[][] titleAndDesc) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] row : titleAndDesc) {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("title", row[0]);
            map.put("desc", row[1]);
            rows.add(map);
        }
        return rows;
    }
}
