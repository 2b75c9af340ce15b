// Stand-in for the jiedan app's backend server: the task paths (task types and their prices, the
// task hall, publishing, taking, giving up, confirming and cancelling tasks, a task's records).
// Publishing takes count × price coins from the publisher; confirming a taken task pays the taker
// the price; cancelling refunds the part not done. The takers' IDs come from b.numbers (IdApi).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.failure;
import static backend.Backend.pageNumber;
import static backend.Backend.reply;
import static backend.Backend.str;

final class TaskApi {

    /** Seconds a taker has to do a task before it fails. */
    static final long TAKE_SECONDS = 600;

    private final Backend b;
    private final List<Map<String, Object>> types = new ArrayList<>();
    /** Published tasks, oldest first: id, userid, type, platform, ks_mes, price, total, have, done, cancelled, ctime. */
    private final List<Map<String, Object>> tasks = new ArrayList<>();
    /** Takings, oldest first: id, task, userid, ks_id, status (1 doing, 2 failed, 3 done), until, ctime. */
    private final List<Map<String, Object>> takings = new ArrayList<>();
    /** The publisher of the seeded tasks (not a user who logs in). */
    private final Map<String, Object> seedUser = new LinkedHashMap<>();

    private TaskApi(Backend b) {
        this.b = b;
        type(1, "关注悬赏", "关注作者后回到这里确认完成", "关注", 2);
        type(2, "双击悬赏", "双击点赞作品后回到这里确认完成", "点赞", 1);
        type(3, "播放悬赏", "完整播放作品后回到这里确认完成", "播放", 1);
        type(4, "评论悬赏", "评论作品后回到这里确认完成", "评论", 3);
        seedUser.put("id", "0");
        seedUser.put("nickname", "任务助手");
        seedUser.put("avatar", "");
        seedUser.put("mobile", "");
        task("0", 1, 1, "https://v.kuaishou.example/s/seed1", 5);
        task("0", 2, 2, "https://v.douyin.example/s/seed2", 10);
    }

    static void register(Backend b) {
        TaskApi api = new TaskApi(b);
        b.route("task/TaskType", body -> reply("list", api.types));
        b.route("config/getEvePrice", body -> {
            Map<String, Object> type = api.type(str(body, "type"));
            return type == null ? failure("请选择任务类型") : reply("price", String.valueOf(type.get("price")));
        });
        b.route("task/TaskList", body -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> task : api.newestFirst(api.tasks)) {
                int status = api.status(task);
                if (task.get("type").toString().equals(str(body, "type")) && status != 3) {
                    list.add(api.view(task));
                }
            }
            return reply("list", pageNumber(list, body));
        });
        b.route("user/publishTask", body -> api.publish(body));
        b.route("task/ReceiveTaskNew", body -> api.take(body));
        b.route("user/myPublishTask", body -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> task : api.newestFirst(api.tasks)) {
                if (task.get("userid").equals(str(body, "userid")) && task.get("type").toString().equals(str(body, "type"))) {
                    list.add(api.view(task));
                }
            }
            return reply("list", pageNumber(list, body));
        });
        b.route("user/myReceiveTask", body -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> taking : api.newestFirst(api.takings)) {
                Map<String, Object> task = api.task(taking.get("task_id").toString());
                if (taking.get("userid").equals(str(body, "userid")) && task.get("type").toString().equals(str(body, "type"))) {
                    list.add(api.takingView(taking, task));
                }
            }
            return reply("list", pageNumber(list, body));
        });
        b.route("task/taskRecord", body -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> taking : api.newestFirst(api.takings)) {
                if (taking.get("task_id").equals(str(body, "task_id")) && !taking.get("status").equals(2)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", taking.get("id"));
                    row.put("task_id", taking.get("task_id"));
                    row.put("ks_id", taking.get("ks_id"));
                    row.put("ctime", taking.get("ctime"));
                    row.put("user_mes", api.userMes(taking.get("userid").toString()));
                    list.add(row);
                }
            }
            return reply("list", pageNumber(list, body));
        });
        b.route("user/cancelTask", body -> {
            Map<String, Object> task = api.task(str(body, "task_id"));
            if (task == null || !task.get("userid").equals(str(body, "userid"))) {
                return failure("任务不存在");
            }
            if (api.status(task) == 3) {
                return failure("任务已结束");
            }
            for (Map<String, Object> taking : api.takings) {
                if (taking.get("task_id").equals(task.get("id")) && taking.get("status").equals(1)) {
                    taking.put("status", 2);
                }
            }
            task.put("cancelled", true);
            int refund = ((int) task.get("total") - (int) task.get("done")) * (int) task.get("price");
            b.addCoins(b.users.get(task.get("userid").toString()), refund);
            b.record(task.get("userid").toString(), 2, "取消任务退还", "+" + refund + "交易币", "+" + refund);
            return reply("code", 1001, "msg", "任务已取消，退还" + refund + "交易币");
        });
        b.route("task/giveUpTask", body -> {
            Map<String, Object> taking = api.doing(body);
            if (taking == null) {
                return failure("任务不在进行中");
            }
            api.fail(taking);
            return reply("code", 1001, "msg", "已放弃任务");
        });
        b.route("task/ConfirmTask", body -> {
            Map<String, Object> taking = api.doing(body);
            if (taking == null) {
                return failure("任务不在进行中");
            }
            Map<String, Object> task = api.task(taking.get("task_id").toString());
            taking.put("status", 3);
            taking.put("ctime", now());
            task.put("done", (int) task.get("done") + 1);
            b.addCoins(b.users.get(taking.get("userid").toString()), (int) task.get("price"));
            b.record(taking.get("userid").toString(), 2, "完成任务", "+" + task.get("price") + "交易币", "+" + task.get("price"));
            return reply("code", 1001, "msg", "任务完成，获得" + task.get("price") + "交易币");
        });
    }

    private void type(int id, String name, String remand, String button, int price) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", id);
        type.put("name", name);
        type.put("remand", remand);
        type.put("button", button);
        type.put("speed", "");
        type.put("price", price);
        types.add(type);
    }

    private Map<String, Object> type(String id) {
        for (Map<String, Object> type : types) {
            if (type.get("id").toString().equals(id)) {
                return type;
            }
        }
        return null;
    }

    private Map<String, Object> task(String userId, int type, int platform, String ksMes, int total) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("id", String.valueOf(tasks.size() + 1));
        task.put("userid", userId);
        task.put("type", type);
        task.put("platform", platform);
        task.put("ks_mes", ksMes);
        task.put("price", type(String.valueOf(type)).get("price"));
        task.put("total", total);
        task.put("have", 0);
        task.put("done", 0);
        task.put("cancelled", false);
        task.put("ctime", now());
        tasks.add(task);
        return task;
    }

    private Map<String, Object> task(String id) {
        for (Map<String, Object> task : tasks) {
            if (task.get("id").equals(id)) {
                return task;
            }
        }
        return null;
    }

    private Object publish(Map<String, Object> body) {
        Map<String, Object> user = b.users.get(str(body, "userid"));
        Map<String, Object> type = type(str(body, "type"));
        String platform = str(body, "platform");
        String count = str(body, "count");
        if (user == null) {
            return failure("用户不存在");
        }
        if (type == null) {
            return failure("请选择任务类型");
        }
        if (!platform.equals("1") && !platform.equals("2")) {
            return failure("请选择平台");
        }
        if (str(body, "ks_mes").trim().isEmpty()) {
            return failure("请输入作品链接或ID");
        }
        if (!count.matches("\\d{1,6}") || Integer.parseInt(count) == 0) {
            return failure("请输入任务数量");
        }
        int cost = Integer.parseInt(count) * (int) type.get("price");
        if (Integer.parseInt(user.get("fenbi").toString()) < cost) {
            return reply("code", 1002, "msg", "交易币不足");
        }
        b.addCoins(user, -cost);
        b.record(user.get("id").toString(), 1, "发布任务", "-" + cost + "交易币", "-" + cost);
        task(user.get("id").toString(), (int) type.get("id"), Integer.parseInt(platform), str(body, "ks_mes").trim(), Integer.parseInt(count));
        return reply("code", 1001, "msg", "发布成功，扣除" + cost + "交易币");
    }

    private Object take(Map<String, Object> body) {
        String userId = str(body, "userid");
        Map<String, Object> task = task(str(body, "task_id"));
        if (!b.users.containsKey(userId)) {
            return failure("用户不存在");
        }
        if (task == null) {
            return failure("任务不存在");
        }
        if (task.get("userid").equals(userId)) {
            return failure("不能接自己发布的任务");
        }
        if (status(task) != 1) {
            return failure("任务已被接完");
        }
        boolean bound = false;
        for (Map<String, Object> number : b.numbers) {
            bound |= number.get("userid").equals(userId) && number.get("platform").equals(task.get("platform"))
                    && number.get("ks_id").equals(str(body, "ks_id"));
        }
        if (!bound) {
            return failure("请先绑定账号");
        }
        for (Map<String, Object> taking : takings) {
            if (taking.get("task_id").equals(task.get("id")) && taking.get("userid").equals(userId) && !taking.get("status").equals(2)) {
                return failure("您已接过此任务");
            }
        }
        Map<String, Object> taking = new LinkedHashMap<>();
        taking.put("id", takings.size() + 1);
        taking.put("task_id", task.get("id"));
        taking.put("userid", userId);
        taking.put("ks_id", str(body, "ks_id"));
        taking.put("status", 1);
        taking.put("until", System.currentTimeMillis() + TAKE_SECONDS * 1000);
        taking.put("ctime", now());
        takings.add(taking);
        task.put("have", (int) task.get("have") + 1);
        return reply("code", 1001, "msg", "接单成功，请在" + TAKE_SECONDS / 60 + "分钟内完成");
    }

    /** The caller's taking named by "id" while it is being done, else null. */
    private Map<String, Object> doing(Map<String, Object> body) {
        for (Map<String, Object> taking : takings) {
            if (taking.get("id").toString().equals(str(body, "id")) && taking.get("userid").equals(str(body, "userid"))) {
                expire(taking);
                return taking.get("status").equals(1) ? taking : null;
            }
        }
        return null;
    }

    /** A taking whose time is up fails. */
    private void expire(Map<String, Object> taking) {
        if (taking.get("status").equals(1) && System.currentTimeMillis() > (long) taking.get("until")) {
            fail(taking);
        }
    }

    /** Fails a taking and frees its place in the task. */
    private void fail(Map<String, Object> taking) {
        Map<String, Object> task = task(taking.get("task_id").toString());
        taking.put("status", 2);
        task.put("have", (int) task.get("have") - 1);
    }

    /** 1 open, 2 every place taken, 3 done or cancelled. */
    private int status(Map<String, Object> task) {
        for (Map<String, Object> taking : takings) {
            if (taking.get("task_id").equals(task.get("id"))) {
                expire(taking);
            }
        }
        if ((boolean) task.get("cancelled") || task.get("done").equals(task.get("total"))) {
            return 3;
        }
        return task.get("have").equals(task.get("total")) ? 2 : 1;
    }

    /** The task as HomeTaskBeen reads it. */
    private Map<String, Object> view(Map<String, Object> task) {
        int status = status(task);
        int price = (int) task.get("price");
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", task.get("id"));
        view.put("userid", task.get("userid"));
        view.put("type", task.get("type"));
        view.put("status", status);
        view.put("StatusDesc", status == 1 ? "待接单" : status == 2 ? "进行中" : (boolean) task.get("cancelled") ? "已取消" : "已完成");
        view.put("ctime", task.get("ctime"));
        view.put("price", price);
        view.put("progress_total", task.get("total"));
        view.put("progress_have", task.get("have"));
        view.put("ks_mes", task.get("ks_mes"));
        view.put("link", task.get("ks_mes"));
        view.put("platform", task.get("platform"));
        view.put("user_mes", userMes(task.get("userid").toString()));
        Map<String, Object> leftAndAll = new LinkedHashMap<>();
        leftAndAll.put("all", String.valueOf((int) task.get("total") * price));
        leftAndAll.put("left", String.valueOf(((int) task.get("total") - (int) task.get("done")) * price));
        view.put("LeftAndAll", leftAndAll);
        for (Map<String, Object> taking : newestFirst(takings)) {
            if (taking.get("task_id").equals(task.get("id")) && !taking.get("status").equals(2)) {
                Map<String, Object> receive = new LinkedHashMap<>();
                receive.put("id", taking.get("id"));
                receive.put("task_id", taking.get("task_id"));
                receive.put("ks_id", taking.get("ks_id"));
                receive.put("user_mes", userMes(taking.get("userid").toString()));
                view.put("ReceiveMes", receive);
                break;
            }
        }
        return view;
    }

    /** The taking as ReceiveTaskBeen reads it. */
    private Map<String, Object> takingView(Map<String, Object> taking, Map<String, Object> task) {
        Map<String, Object> view = new LinkedHashMap<>();
        Map<String, Object> taskView = view(task);
        view.put("id", taking.get("id"));
        view.put("task_id", taking.get("task_id"));
        view.put("status", taking.get("status"));
        view.put("ks_id", taking.get("ks_id"));
        view.put("receive_mes", userMes(taking.get("userid").toString()));
        view.put("task", taskView);
        view.put("LeftAndAll", taskView.get("LeftAndAll"));
        Map<String, Object> leftTime = new LinkedHashMap<>();
        boolean doing = taking.get("status").equals(1);
        leftTime.put("code", doing ? 1002 : 1001);
        leftTime.put("time", doing ? ((long) taking.get("until") - System.currentTimeMillis()) / 1000 : 0);
        view.put("LeftTime", leftTime);
        return view;
    }

    private Map<String, Object> userMes(String id) {
        Map<String, Object> user = b.users.containsKey(id) ? b.users.get(id) : seedUser;
        Map<String, Object> mes = new LinkedHashMap<>();
        mes.put("id", user.get("id"));
        mes.put("name", user.get("nickname"));
        mes.put("head_url", user.get("avatar"));
        mes.put("mobile", user.get("mobile"));
        return mes;
    }

    private List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
