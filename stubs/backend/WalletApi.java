// Stand-in for the jiedan app's backend server: the wallet paths (user info with the balance,
// coin records, withdrawal accounts, converting coins to RMB, withdrawing, points records).
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.pageOf;
import static backend.Backend.reply;
import static backend.Backend.str;

final class WalletApi {

    /** Coins per yuan when withdrawing, the rate the shop sells them at (catalog.json percent). */
    static final int COINS_PER_YUAN = 1000;
    /** Withdrawal fee rate, as the app reads it. */
    static final String FEE = "5%";
    static final int MIN_COINS = 10;
    static final List<String> BANKS = Arrays.asList("中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行");

    /** Withdrawal accounts (type "1" card, "2" Alipay) by user id, oldest first. */
    final Map<String, List<Map<String, Object>>> accounts = new HashMap<>();
    /** Id of the account each user last withdrew to. */
    final Map<String, String> lastAccount = new HashMap<>();
    int nextAccountId = 1;

    /** A reply with the code the app checks; failures carry the message in msg and error. */
    static Map<String, Object> code(int code, String msg, Object... keysAndValues) {
        Map<String, Object> reply = reply(keysAndValues);
        reply.put("code", code);
        reply.put("msg", msg);
        if (code == 1004) {
            reply.put("error", msg);
        }
        return reply;
    }

    static String yuan(BigDecimal coins) {
        return coins.divide(BigDecimal.valueOf(COINS_PER_YUAN), 2, RoundingMode.DOWN).toPlainString();
    }

    List<Map<String, Object>> accounts(String userid) {
        return accounts.computeIfAbsent(userid, k -> new ArrayList<>());
    }

    Map<String, Object> account(String userid, String id) {
        for (Map<String, Object> account : accounts(userid)) {
            if (account.get("id").equals(id)) {
                return account;
            }
        }
        return null;
    }

    static void register(Backend b) {
        WalletApi w = new WalletApi();
        b.route("user/myInformation", body -> {
            Map<String, Object> user = b.users.get(str(body, "userid"));
            if (user == null) {
                return code(1004, "用户不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", user.get("id"));
            info.put("nickname", user.get("nickname"));
            info.put("avatar", user.get("avatar"));
            info.put("account", user.get("fenbi"));
            // VIP level, which the member center reads: "0" for none
            info.put("level", user.getOrDefault("level", "0"));
            return code(1000, "", "info", info);
        });
        b.route("user/cashRecordList", body -> {
            String type = str(body, "type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : b.records.getOrDefault(str(body, "userid"), Collections.emptyList())) {
                if (String.valueOf(row.get("type")).equals(type)) {
                    list.add(0, row);
                }
            }
            return code(1001, "", "list", list);
        });
        b.route("Interface/getintegralrecord", body -> {
            List<Map<String, Object>> rows = new ArrayList<>(b.records.getOrDefault(str(body, "userid"), Collections.emptyList()));
            Collections.reverse(rows);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : pageOf(rows, str(body, "page"))) {
                Map<String, Object> integral = new LinkedHashMap<>();
                integral.put("integralrecord", row.get("amount"));
                integral.put("remark", row.get("type_name"));
                integral.put("time", row.get("time"));
                list.add(integral);
            }
            return reply("list", list);
        });
        b.route("user/bank", body -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : BANKS) {
                Map<String, Object> bank = new LinkedHashMap<>();
                bank.put("id", String.valueOf(list.size() + 1));
                bank.put("name", name);
                list.add(bank);
            }
            return code(1000, "", "list", list);
        });
        b.route("user/addUserBank", body -> {
            String userid = str(body, "userid"), type = str(body, "type");
            String bankName = str(body, "bank_name"), number = str(body, "bank_number");
            if (!b.users.containsKey(userid)) {
                return code(1004, "用户不存在");
            }
            if (!type.equals("1") && !type.equals("2") || bankName.isEmpty() || number.isEmpty()
                    || str(body, "user_name").isEmpty()) {
                return code(1004, "请填写完整的账户信息");
            }
            if (type.equals("2")) {
                w.accounts(userid).removeIf(account -> account.get("type").equals("2"));
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("id", String.valueOf(w.nextAccountId++));
            account.put("type", type);
            account.put("user_name", str(body, "user_name"));
            account.put("bank_name", bankName);
            account.put("bank_number", number);
            account.put("bank", bankName + "(" + number + ")");
            account.put("name", account.get("bank"));
            account.put("bank_icon", "");
            w.accounts(userid).add(account);
            return code(1001, "添加成功");
        });
        b.route("user/myBank", body -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            Map<String, Object> alipay = null;
            for (Map<String, Object> account : w.accounts(str(body, "userid"))) {
                if (account.get("type").equals("1")) {
                    cards.add(account);
                } else {
                    alipay = account;
                }
            }
            return code(1001, "", "list", cards, "alipay", alipay);
        });
        b.route("user/delBank", body -> {
            Map<String, Object> account = w.account(str(body, "userid"), str(body, "bank_id"));
            if (account == null) {
                return code(1004, "账户不存在");
            }
            w.accounts(str(body, "userid")).remove(account);
            return code(1001, "删除成功");
        });
        b.route("user/cashMessage", body -> {
            String userid = str(body, "userid");
            Map<String, Object> user = b.users.get(userid);
            if (user == null) {
                return code(1004, "用户不存在");
            }
            Map<String, Object> bank = w.account(userid, w.lastAccount.getOrDefault(userid, ""));
            if (bank == null && !w.accounts(userid).isEmpty()) {
                bank = w.accounts(userid).get(0);
            }
            return code(1002, "", "account", user.get("fenbi"), "bank", bank, "payment_fee", FEE);
        });
        b.route("user/cashExchange", body -> {
            try {
                return code(1002, yuan(new BigDecimal(str(body, "money"))));
            } catch (NumberFormatException e) {
                return code(1004, "请输入正确的交易币数");
            }
        });
        b.route("user/cashOut", body -> {
            String userid = str(body, "userid");
            Map<String, Object> user = b.users.get(userid);
            Map<String, Object> bank = w.account(userid, str(body, "bank_id"));
            int coins;
            try {
                coins = Integer.parseInt(str(body, "money"));
            } catch (NumberFormatException e) {
                return code(1004, "请输入正确的交易币数");
            }
            if (user == null || bank == null) {
                return code(1004, "请选择提现账户");
            }
            if (coins < MIN_COINS) {
                return code(1004, "交易币不能小于" + MIN_COINS);
            }
            if (coins > Integer.parseInt(user.get("fenbi").toString())) {
                return code(1004, "可提现交易币不足");
            }
            b.addCoins(user, -coins);
            w.lastAccount.put(userid, bank.get("id").toString());
            b.record(userid, 3, "提现到" + bank.get("bank"), "-" + coins + "交易币", "-" + coins);
            return code(1002, "提现申请已提交");
        });
    }
}
