// Stand-in for the jiedan app's backend server: the message paths (notices with each user's read
// state and unread count; the users who exchanged letters with a user, with the letters not yet
// answered).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.error;
import static backend.Backend.reply;
import static backend.Backend.str;
import static backend.Backend.pageOf;

final class MessageApi {

    private final Backend b;
    /** Notices, newest first: id, title, url, ctime. */
    private final List<Map<String, Object>> notices = new ArrayList<>();
    /** Ids of the users who have read each notice, by notice id. */
    private final Map<String, Set<String>> readers = new LinkedHashMap<>();
    /** Letters, oldest first: from, to, content, ctime. */
    private final List<Map<String, String>> letters = new ArrayList<>();

    private MessageApi(Backend b) {
        this.b = b;
    }

    static MessageApi register(Backend b) {
        MessageApi api = new MessageApi(b);
        b.route("Webaddress/getMessage", body -> {
            String userid = str(body, "userid");
            if (!b.users.containsKey(userid)) {
                return error("请先登录");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            int unread = 0;
            for (Map<String, Object> notice : api.notices) {
                Map<String, Object> row = new LinkedHashMap<>(notice);
                // The app shows its unread mark where is_read is 1.
                boolean read = api.readers.get(notice.get("id").toString()).contains(userid);
                row.put("is_read", read ? 0 : 1);
                unread += read ? 0 : 1;
                data.add(row);
            }
            return reply("data", pageOf(data, str(body, "pageNumber")), "count", unread);
        });
        b.route("Webaddress/isRead", body -> {
            Set<String> read = api.readers.get(str(body, "id"));
            if (read == null) {
                return error("通知不存在");
            }
            if (!b.users.containsKey(str(body, "userid"))) {
                return error("用户不存在");
            }
            read.add(str(body, "userid"));
            return reply("code", 1001, "msg", "已读");
        });
        b.route("Tieba/bbsuserlist", body -> {
            String userid = str(body, "userId");
            if (!b.users.containsKey(userid)) {
                return error("请先登录");
            }
            // One row per other user, the latest conversation first.
            Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
            for (int i = api.letters.size() - 1; i >= 0; i--) {
                Map<String, String> letter = api.letters.get(i);
                String other = userid.equals(letter.get("from")) ? letter.get("to")
                        : userid.equals(letter.get("to")) ? letter.get("from") : null;
                if (other == null || rows.containsKey(other)) {
                    continue;
                }
                Map<String, Object> user = b.users.get(other);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("send_id", other);
                row.put("nickname", user.get("nickname"));
                row.put("avatar", user.get("avatar"));
                row.put("content", letter.get("content"));
                row.put("ctime", letter.get("ctime"));
                row.put("count", String.valueOf(api.unanswered(other, userid)));
                rows.put(other, row);
            }
            return reply("list", pageOf(new ArrayList<>(rows.values()), str(body, "pageNo")));
        });
        return api;
    }

    Map<String, Object> addNotice(String title, String url) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", String.valueOf(notices.size() + 1));
        notice.put("title", title);
        notice.put("url", url);
        notice.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        notices.add(0, notice);
        readers.put(notice.get("id").toString(), new HashSet<>());
        return notice;
    }

    void sendLetter(String from, String to, String content) {
        if (!b.users.containsKey(from) || !b.users.containsKey(to)) {
            throw new IllegalArgumentException("no such user: " + from + " → " + to);
        }
        Map<String, String> letter = new LinkedHashMap<>();
        letter.put("from", from);
        letter.put("to", to);
        letter.put("content", content);
        letter.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        letters.add(letter);
    }

    /** Letters from sender to reader since reader last wrote to sender. */
    private int unanswered(String sender, String reader) {
        int count = 0;
        for (Map<String, String> letter : letters) {
            if (sender.equals(letter.get("from")) && reader.equals(letter.get("to"))) {
                count++;
            } else if (reader.equals(letter.get("from")) && sender.equals(letter.get("to"))) {
                count = 0;
            }
        }
        return count;
    }
}
