/*
 * Withdrawal screen: loads the withdrawable balance, the saved payout account and the fee rate
 * from the server, converts the typed amount into a yuan figure as the user types, and submits the
 * withdrawal. cashMessage fills the shared fields account, bankTixian and paymentFee, which the
 * all-amount button, the confirm button and cashOut read later. cashExchange fills rmb_money,
 * which cashOut passes on to the result screen. The payout account can be replaced locally by a
 * select_card local broadcast, or reloaded from the server after a delete_card broadcast or a
 * BankCardChangeEvent. A TixianSuccessEvent closes the screen, and onDestroy drops both the
 * EventBus and the broadcast registrations.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.BankTixian;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.constant.ServiceConfig;
import com.dalsafen.jiedan.event.BankCardChangeEvent;
import com.dalsafen.jiedan.event.TixianSuccessEvent;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.ui.dialog.TixianSelectDialog;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWallet2Activity extends BaseActivity implements View.OnClickListener {

    private TextView ketixian_tv;
    private TextView tiixan_to_tv;
    private TextView tv_shouxufei;
    /**
     * Withdrawable balance string from the last cashMessage reply. It is null until that reply
     * arrives, so the all-amount button does nothing before then.
     */
    String account;
    EditText tixian_num_edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userid is read once here and later sent by cashOut, while cashMessage reads the provider
        // again on each call.
        userid = CommonSettingProvider.getId(this);
        setContentView(R.layout.my_wallent2_activity_layout);
        // initMyView must run before cashMessage, because the reply handler writes into the text
        // views that initMyView looks up.
        initMyView();
        cashMessage();
        initReceiver();
    }

    /**
     * Shown by cashOut and dismissed in both its success and error callbacks. It is created in
     * initMyView, so cashOut cannot run before that.
     */
    private ProgressDialog dialog;
    private TextView zhehe_tv;



    private void initMyView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在初始化数据...");
        // Pairs with the unregister in onDestroy. Without it, onBankCardChangeEvent and
        // onTixianSuccessEvent would never be called.
        EventBus.getDefault().register(this);

        isShowTitleBar(false);
        findView(R.id.back_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText("提现");
        ketixian_tv = findViewById(R.id.ketixian_tv);
        tiixan_to_tv = findViewById(R.id.tiixan_to_tv);
        zhehe_tv = findViewById(R.id.zhehe_tv);
        tixian_num_edit = findViewById(R.id.tixian_num_edit);
        tv_shouxufei = findViewById(R.id.tv_shouxufei);
        findView(R.id.tixian_select_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTixianSelectDialog();
            }
        });
        findView(R.id.all_tixian_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the whole withdrawable balance into the amount field. Setting the text
                // also fires the TextWatcher below, which sends a conversion request.
                if (!StringUtil.isEmpty(account)) {
                    tixian_num_edit.setText(account);
                }
            }
        });
        tixian_num_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends its own conversion request, so several can be in
                // flight at once, and cashExchange drops replies for text that is no longer
                // current. Clearing the field sends nothing and leaves the last yuan figure on
                // screen.
                String tixian_money = tixian_num_edit.getText().toString();
                if (!StringUtil.isEmpty(tixian_money)) {
                    cashExchange(tixian_money);
                }
            }
        });
        findView(R.id.conform_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tixian_money = tixian_num_edit.getText().toString();
                // The regex accepts digits with an optional decimal part, such as "12.5" or "12.",
                // and rejects "1e3", "-5" or ".5". This also means Double.parseDouble below only
                // ever sees a parsable number.
                if ((StringUtil.isEmpty(tixian_money) && !tixian_money.equals("0")) || !tixian_money.matches("\\d+(\\.\\d*)?")) {
                    ToastUtils.show(MyWallet2Activity.this, "请输入提现交易币");
                } else if (Double.parseDouble(tixian_money) < 10) {
                    ToastUtils.show(MyWallet2Activity.this, "交易币不能小于10");
                } else if (bankTixian == null) {
                    ToastUtils.show(MyWallet2Activity.this, "请选择提现账户");
                } else {
                    // Only the account id goes to the server; the name is carried through to the
                    // result screen.
                    cashOut(tixian_money, bankTixian.getId(), bankTixian.getName());
                }
            }
        });
    }

    /**
     * Currently chosen payout account, shared by the confirm button, cashMessage and the
     * select_card receiver. Whichever of them wrote it last wins.
     */
    BankTixian bankTixian;
    /**
     * Fee rate text from cashMessage, shown in tv_shouxufei and passed to the result screen by
     * cashOut.
     */
    String paymentFee;
    String userid;
    //提现资金信息
    private void cashMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(this));
        OkGo.post("https://api.backend.example/api/user/cashMessage").tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("cashMessage--success", s);
                        // Fields are read only when getCode2 returns 1002. Any other code, and
                        // onError, leave the screen unchanged with no message.
                        int errorCode = HomeManager.getInstance().getCode2(MyWallet2Activity.this, s);
                        if (errorCode == 1002) {
                            // If a step throws part way through, fields set before it keep their
                            // new values and later ones keep their old values.
                            try {
                                //交易资金(可提现)
                                account = HomeManager.getInstance().getAccount(MyWallet2Activity.this, s);
                                ketixian_tv.setText("可提现交易币:" + account);
                                //提现账号
                                bankTixian = HomeManager.getInstance().getBankTixian(MyWallet2Activity.this, s);
                                //手续费
                                paymentFee = HomeManager.getInstance().getPaymentFee(MyWallet2Activity.this, s);
                                tv_shouxufei.setText("(手续费率" + paymentFee + ")");
                                // With no saved account a prompt is shown instead, and the confirm
                                // button refuses to submit until an account is selected.
                                if (bankTixian != null) {
                                    tiixan_to_tv.setText(bankTixian.getName());
                                } else {
                                    tiixan_to_tv.setText("请添加提现账户");
                                    bankTixian = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    //提现数字转换
    private void cashExchange(final String money) {
        Map<String, String> params = new HashMap<>();
        params.put("money", money);
        OkGo.post("https://api.backend.example/api/user/cashExchange").tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        int errorCode = HomeManager.getInstance().getCode2(MyWallet2Activity.this, s);
                        if (errorCode == 1002) {
                            try {
                                String msg = HomeManager.getInstance().getMsg(MyWallet2Activity.this, s);
                                // Applies the reply only if the field still holds the amount this
                                // request was sent for. Example: typing "1" then "12" sends two
                                // requests; if the reply for "1" lands after the field reads "12",
                                // it is dropped, so the older figure cannot overwrite the newer
                                // one.
                                if (!StringUtil.isEmpty(msg) && money.equals(tixian_num_edit.getText().toString())) {
                                    rmb_money = msg;
                                    zhehe_tv.setText("折合人民币 " + msg + " 元");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * Last yuan figure shown by cashExchange. It stays empty until a conversion reply arrives, and
     * cashOut forwards it as it stands, so it lags the entered amount while a conversion reply is
     * still pending.
     */
    String rmb_money = "";

    //提现
    private void cashOut(String money, String bank_id, final String bankName) {
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("money", money);
        params.put("bank_id", bank_id);
        OkGo.post("https://api.backend.example/api/user/cashOut").tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Dismissed first so the dialog closes whatever code comes back.
                        dialog.dismiss();
                        Log.i("cashMessage--success", s);
                        int errorCode = HomeManager.getInstance().getCode2(MyWallet2Activity.this, s);
                        if (errorCode == 1002) {
                            try {
                                String msg = HomeManager.getInstance().getMsg(MyWallet2Activity.this, s);
                                ToastUtils.show(MyWallet2Activity.this, msg);
                                // Reloads the balance and account so the screen is up to date if
                                // the user returns from the result screen.
                                cashMessage();
                                Intent intent = new Intent(MyWallet2Activity.this, TixianReleastActivity.class);
                                intent.putExtra("tixian_jine", rmb_money);
                                intent.putExtra("tixian_fangshi", bankName);
                                intent.putExtra("payment_fee", paymentFee);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any code other than 1002 is treated as a refusal, and its message is
                            // shown as a toast.
                            try {
                                String msg = HomeManager.getInstance().getMsg(MyWallet2Activity.this, s);
                                ToastUtils.show(MyWallet2Activity.this, msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Reloading through cashMessage replaces bankTixian with the account the server now holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCardChangeEvent(BankCardChangeEvent bankCardChangeEvent) {
        cashMessage();
    }

    BroadcastReceiver mCommandReceiver;

    public void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are registered with LocalBroadcastManager, so only broadcasts sent through
        // it inside this process reach this receiver.
        intentFilter.addAction(ServiceConfig.delete_card);
        intentFilter.addAction(ServiceConfig.select_card);
        mCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ServiceConfig.delete_card)) {
                    // After a deletion the chosen account may no longer exist, so the server's
                    // state is loaded again.
                    cashMessage();
                } else if (intent.getAction().equals(ServiceConfig.select_card)) {
                    // A selection is applied locally without a server call. A missing extra leaves
                    // a BankTixian with a null id or name, and that is what cashOut would then
                    // send.
                    String bank_name = intent.getStringExtra("bank_name");
                    String bank_id = intent.getStringExtra("bank_id");
                    bankTixian = new BankTixian();
                    bankTixian.setName(bank_name);
                    bankTixian.setId(bank_id);
                    tiixan_to_tv.setText(bank_name);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mCommandReceiver, intentFilter);
    }

    /**
     * Builds a new dialog on every tap, and touching outside it closes it.
     */
    private void initTixianSelectDialog() {
        TixianSelectDialog.Builder dialogBuild = new TixianSelectDialog.Builder(this);
        TixianSelectDialog dialog = dialogBuild.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * MyWalletActivity subscribes to the same event, so both wallet screens close together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTixianSuccessEvent(TixianSuccessEvent tixianSuccessEvent) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations are released here. Any exception is logged and swallowed so that
        // destruction continues.
        try {
            EventBus.getDefault().unregister(this);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCommandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
