/*
 * Shows the result of a withdrawal: the amount and method from intent extras, plus a fee worked
 * out from the "payment_fee" percentage extra. Confirming posts TixianSuccessEvent on the default
 * EventBus, then closes the screen.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.event.TixianSuccessEvent;
import com.dalsafen.jiedan.ui.base.BaseActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class TixianReleastActivity extends BaseActivity {
    private TextView tixian_jine_tv, tixian_fangshi_tv, shouxufei_tv;
    private String tixian_jine, tixian_fangshi, payment_fee;
    private double shouxufei, tixian;
    /**
     * Fee rate as a whole-number percent parsed from payment_fee.
     */
    private int feilv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_releast);
        initMyView();
    }

    private void initMyView() {
        isShowTitleBar(false);
        findView(R.id.back_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("提现结果");
        tixian_jine_tv = findViewById(R.id.tixian_jine_tv);
        tixian_fangshi_tv = findViewById(R.id.tixian_fangshi_tv);
        shouxufei_tv = findViewById(R.id.shouxufei_tv);
        try {
            tixian_jine = this.getIntent().getStringExtra("tixian_jine");
            tixian_fangshi = this.getIntent().getStringExtra("tixian_fangshi");
            payment_fee = this.getIntent().getStringExtra("payment_fee");
            tixian_jine_tv.setText("¥" + tixian_jine);
            tixian_fangshi_tv.setText(tixian_fangshi);
            // Amount and method are already shown before parsing starts, so a missing or
            // non-numeric extra only skips the fee text. The exception is caught below.
            tixian = Double.parseDouble(tixian_jine);
            // Example: "5%" gives feilv 5, and an amount of "100" gives fee 100 * 5 / 100 = 5.0,
            // shown as "5.00".
            feilv = Integer.parseInt(payment_fee.replace("%", ""));
            shouxufei = tixian * feilv / 100;
            shouxufei_tv.setText("" + doubleToString(shouxufei));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findView(R.id.confirm_releast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted before finish so subscribers hear about the success while this screen
                // closes.
                EventBus.getDefault().post(new TixianSuccessEvent());
                finish();
            }
        });
    }

    /**
     * "0.00" always shows two decimals and at least one integer digit. For example, 0.5 becomes
     * "0.50", rounded with DecimalFormat's default half-even mode.
     */
    public static String doubleToString(double num) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }


}
