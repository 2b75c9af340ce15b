// Stand-in for the payment providers (WeChat Pay, Alipay, QQ Pay), which are not rebuilt: an
// order is unpaid unless a test marked it paid (markPaid, test side only). For a paid order it
// first tells the merchant's server, as a provider would, by POSTing
// {"out_trade_no": orderId, "result_code": "SUCCESS"} to notifyUrl through OkGo, and answers
// paid once that POST succeeded. Every answer comes on the main thread.
package billing;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class PayStandIn {

    public interface PayResult {
        void onResult(boolean paid);
    }

    private static final Set<String> PAID = new HashSet<>();

    public static void pay(String orderId, String notifyUrl, final PayResult callback) {
        if (!isPaid(orderId)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(false);
                }
            });
            return;
        }
        Map<String, String> notice = new HashMap<>();
        notice.put("out_trade_no", orderId);
        notice.put("result_code", "SUCCESS");
        OkGo.post(notifyUrl).upJson(new JSONObject(notice).toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                callback.onResult(true);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callback.onResult(false);
            }
        });
    }

    /** Test side only: the order is paid when the app next pays it. */
    public static synchronized void markPaid(String orderId) {
        PAID.add(orderId);
    }

    /** Test side: every order unpaid again. */
    public static synchronized void reset() {
        PAID.clear();
    }

    private static synchronized boolean isPaid(String orderId) {
        return PAID.contains(orderId);
    }
}
