// Stand-in for the jiedan app's backend server: reporting a task's taker (report types, picture
// upload, the report) and the reporter's list of reports. The taker is found among the task's
// records (task/taskRecord).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.error;
import static backend.Backend.failure;
import static backend.Backend.pageNumber;
import static backend.Backend.reply;
import static backend.Backend.str;

final class ReportApi {

    private final List<Map<String, Object>> types = new ArrayList<>();
    /** Reports, oldest first: user_taskid, task_id, from_userid, to_userid, userMes, typeName, ctime, desc, picture. */
    private final List<Map<String, Object>> reports = new ArrayList<>();

    private ReportApi() {
        type("1", "未按要求完成");
        type("2", "虚假完成");
        type("3", "完成后取消");
        type("4", "其他");
    }

    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        ReportApi api = new ReportApi();
        b.route("task/getReportType", body -> reply("code", 1000, "data", api.types));
        b.route("Upload/upload", body -> {
            if (!(body.get("file") instanceof byte[])) {
                return error("请选择图片");
            }
            String name = (b.uploads.size() + 1) + ".jpg";
            b.uploads.put(name, (byte[]) body.get("file"));
            return reply("fullpath", "http://127.0.0.1:" + b.port() + "/uploads/" + name);
        });
        b.route("task/reportUserTask", body -> {
            String typeName = null;
            for (Map<String, Object> type : api.types) {
                if (type.get("id").equals(str(body, "report_type"))) {
                    typeName = type.get("name").toString();
                }
            }
            if (!b.users.containsKey(str(body, "from_userid"))) {
                return failure("用户不存在");
            }
            if (typeName == null) {
                return failure("请选择举报类型");
            }
            if (str(body, "desc").trim().isEmpty()) {
                return failure("请输入举报内容");
            }
            Map<String, Object> record = null;
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("task_id", str(body, "task_id"));
            Object records = b.call("task/taskRecord", task);
            for (Object row : records == null ? new ArrayList<>() : (List<Object>) ((Map<String, Object>) records).get("list")) {
                if (str((Map<String, Object>) row, "id").equals(str(body, "user_taskid"))) {
                    record = (Map<String, Object>) row;
                }
            }
            if (record == null) {
                return failure("任务记录不存在");
            }
            for (Map<String, Object> report : api.reports) {
                if (report.get("user_taskid").equals(str(body, "user_taskid")) && report.get("from_userid").equals(str(body, "from_userid"))) {
                    return failure("您已举报过该记录");
                }
            }
            Map<String, Object> userMes = (Map<String, Object>) record.get("user_mes");
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("user_taskid", str(body, "user_taskid"));
            report.put("task_id", str(body, "task_id"));
            report.put("from_userid", str(body, "from_userid"));
            report.put("to_userid", str(userMes, "id"));
            report.put("userMes", userMes);
            report.put("typeName", typeName);
            report.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            report.put("desc", str(body, "desc"));
            report.put("picture", body.get("picture") instanceof List ? body.get("picture") : new ArrayList<>());
            api.reports.add(report);
            return reply("code", 1000, "msg", "举报成功");
        });
        b.route("user/myReportRecord", body -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = api.reports.size() - 1; i >= 0; i--) {
                if (api.reports.get(i).get("from_userid").equals(str(body, "userid"))) {
                    list.add(api.reports.get(i));
                }
            }
            return reply("code", 1001, "data", pageNumber(list, body));
        });
    }

    private void type(String id, String name) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", id);
        type.put("name", name);
        types.add(type);
    }
}
