/*
 * Lets the user pick a withdrawal destination from a list of bank cards plus one Alipay entry,
 * both fetched from the server for the stored user id when create() runs. Picking an entry sends a
 * local broadcast with bank_name and bank_id and closes the dialog. A missing entry opens the
 * matching add activity, and a delete icon posts a delete request and then refetches. The Builder
 * is registered with EventBus from create() until the dialog's dismiss(), so a BankCardChangeEvent
 * during that time reloads the list.
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.BankTixian;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.constant.ServiceConfig;
import com.dalsafen.jiedan.event.BankCardChangeEvent;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.activity.task.AddAlpayActivity;
import com.dalsafen.jiedan.ui.activity.task.AddBankActivity;
import com.dalsafen.jiedan.utils.GlideLoadUtils;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.widget.AbListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TixianSelectDialog extends Dialog {
    public TixianSelectDialog(Context context) {
        super(context);
    }

    public TixianSelectDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Set only by Builder.create(), so dismiss() knows which subscriber to unregister.
     */
    private Builder builder;

    /**
     * Every close path here, including the item handler, the Alipay row and the close icon, calls
     * this override, so each create() registration is paired with one unregistration.
     */
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(builder);
    }

    /**
     * The Builder owns the list data, the network calls and the EventBus subscription; its views
     * are set only inside create(), so the listener setter and the network callbacks assume
     * create() has already run.
     */
    public static class Builder {
        private Activity context;
        AbListView card_listview;
        TextView alyap_name_tv;
        ImageView card_img3;
        /**
         * The same list object is handed to each MyAdapter, so item-click positions index this
         * list directly; it is cleared and refilled on each fetch that returns 1001.
         */
        List<BankTixian> bankList = new ArrayList<>();
        /**
         * Holds the Alipay entry only when the server returns one with a non-empty bank number,
         * and is null otherwise; the Alipay row and the delete icon use that to choose between
         * adding an entry and selecting or deleting it.
         */
        BankTixian aplayBank;


        String userid;
        public Builder(Activity context ) {
            this.context = context;
            // Read once here, so every fetch and delete from this builder sends the same id.
            userid = CommonSettingProvider.getId(context);
        }

        /**
         * Replaces the broadcast-and-dismiss item handler installed in create(), and works only
         * after create() has set card_listview.
         */
        public void idsDialogOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            card_listview.setOnItemClickListener(onItemClickListener);
        }

        public TixianSelectDialog create() {
            // Registering first lets onBankCardChangeEvent refresh the list while the dialog is
            // open. EventBus rejects registering the same builder twice, so call create() again
            // only after the earlier dialog has been dismissed.
            EventBus.getDefault().register(this);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            final TixianSelectDialog dialog = new TixianSelectDialog(context, R.style.add_costomer_dialog);
            dialog.builder = this;
            View layout = inflater.inflate(R.layout.dialog_tixian_type, null);
            //把这个设置给当前的Dialog

            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            ImageView close_dialog_img=layout.findViewById(R.id.close_dialog_img);
            close_dialog_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            card_listview=layout.findViewById(R.id.card_listview);
            alyap_name_tv = layout.findViewById(R.id.alyap_name_tv);
            card_img3 = layout.findViewById(R.id.card_img3);
            // Adding a card opens AddBankActivity without closing the dialog; the list here
            // refreshes afterwards only if a BankCardChangeEvent is posted while the builder is
            // still registered.
            layout.findViewById(R.id.add_card_rel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddBankActivity.class);
                    context.startActivity(intent);
                }
            });
            layout.findViewById(R.id.add_alpay_rel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // With no usable Alipay entry, the row opens AddAlpayActivity. Otherwise
                        // it selects that entry: bank name "X" with number "1234" broadcasts
                        // bank_name "X(1234)" plus its id, and then the dialog closes.
                        if(aplayBank==null){
                            Intent intent = new Intent(context, AddAlpayActivity.class);
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(ServiceConfig.select_card);
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("bank_name", aplayBank.getBank_name() + "(" + aplayBank.getBank_number() + ")");
                            intent.putExtra("bank_id", aplayBank.getId() );
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            dialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // The icon deletes only when aplayBank is set; after a fetch that returns no Alipay
            // number it shows the add icon, and taps do nothing.
            layout.findViewById(R.id.card_img3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(aplayBank!=null){
                        myBank_dele(aplayBank.getId());
                    }

                }
            });
            card_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Item positions map straight onto bankList because MyAdapter shares that
                        // list; the broadcast sends getBank() as the name, unlike the Alipay row's
                        // name-plus-number string.
                        BankTixian  bankTixian=bankList.get(position);
                        Intent intent = new Intent(ServiceConfig.select_card);
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("bank_name", bankTixian.getBank());
                        intent.putExtra("bank_id", bankTixian.getId());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            // The fetch is asynchronous, so the dialog is returned with an empty list that fills
            // in when the response arrives.
            myBank();
            return dialog;

        }


        //获取银行卡和支付宝列表
        private void myBank( ) {
            // Posts the user id as JSON; HomeManager parses the response into the card list and
            // the Alipay entry.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userid", userid);

            OkGo.post("https://taskapp.example/api/user/myBank")
                    .tag(this)
                    .upJson(JsonUtil.objectToJson(paramsMap))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            int code = HomeManager.getInstance().getCode2(context, s);
                            // Any other code leaves the current list and the Alipay row unchanged,
                            // with no message.
                            if (code == 1001) {
                                try {
                                    // Clearing first keeps repeated fetches, such as those after a
                                    // delete or a change event, from duplicating cards; a null
                                    // card list leaves the list empty.
                                    bankList.clear();
                                    List<BankTixian> bankTixianList = HomeManager.getInstance().getBankTixianList(context, s);
                                    aplayBank= HomeManager.getInstance().getAlpayBank(context, s);
                                    if(bankTixianList!=null){
                                        bankList.addAll(bankTixianList);
                                    }
                                    // A new adapter is set on every fetch instead of notifying the
                                    // old one.
                                    MyAdapter bankAdapter=new MyAdapter();
                                    bankAdapter.setBankList(bankList,context);
                                    card_listview.setAdapter(bankAdapter);

                                    if(aplayBank!=null){
                                        // An Alipay entry counts only when its bank number is
                                        // non-empty. A number of "1234" shows "支付宝 (1234 )" with
                                        // the delete icon, while an empty number falls back to the
                                        // plain label, the add icon and a null aplayBank.
                                        if(!StringUtil.isEmpty(aplayBank.getBank_number())){
                                            alyap_name_tv.setText("支付宝 ("+aplayBank.getBank_number()+" )");
                                            card_img3.setBackgroundResource(R.drawable.bank_dele);
                                        }else {
                                            alyap_name_tv.setText("支付宝");
                                            card_img3.setBackgroundResource(R.drawable.card_add_icon2);
                                            aplayBank=null;
                                        }
                                    }else {
                                        alyap_name_tv.setText("支付宝");
                                        card_img3.setBackgroundResource(R.drawable.card_add_icon2);
                                        aplayBank=null;
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // On a network failure only a toast appears, and the previous list
                            // stays.
                            ToastUtils.show(context, "网络错误");
                        }
                    });
        }
        //删除银行卡
        private void myBank_dele( String bank_id) {
            // Used for both bank cards and the Alipay entry; the id is sent as JSON together with
            // the user id.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userid", userid);
            paramsMap.put("bank_id", bank_id);

            OkGo.post("https://taskapp.example/api/user/delBank")
                    .tag(this)
                    .upJson(JsonUtil.objectToJson(paramsMap))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            int code = HomeManager.getInstance().getCode2(context, s);
                            if (code == 1001) {
                                try {
                                    String msg = HomeManager.getInstance().getMsg(context, s);
                                    ToastUtils.show(context, msg);
                                    // The refetch and the delete_card broadcast start together, so
                                    // receivers of the broadcast may run before the list here is
                                    // reloaded.
                                    myBank();
                                    Intent intent = new Intent(ServiceConfig.delete_card);
                                    intent.setPackage(context.getPackageName());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Other codes show the server's message and keep the list as it
                                // is.
                                String msg = HomeManager.getInstance().getMsg(context, s);
                                ToastUtils.show(context, msg);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            ToastUtils.show(context, "网络错误");
                        }
                    });
        }



        //银行卡变化后刷新列表
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBankCardChangeEvent(BankCardChangeEvent bankCardChangeEvent) {
            // Runs on the main thread, as the Subscribe mode requires, and only between create()
            // and dismiss().
            myBank();
        }
        /**
         * Builds one row per card from the shared list; the item click handler does not use
         * getItem or getItemId and reads bankList by position instead.
         */
        public class MyAdapter extends BaseAdapter {
            List<BankTixian> bankTixians;
            Activity activity;

            /**
             * Must be called before the adapter is attached, because getCount reads bankTixians
             * directly.
             */
            private void  setBankList(List<BankTixian> banks, Activity activity) {
                bankTixians=banks;
                this.activity = activity;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {

                return bankTixians.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView( int position,View convertView,ViewGroup parent) {
                // A fresh row is inflated on every call and filled from the shared list.
                View view= LayoutInflater.from(activity).inflate(R.layout.item_tixian_type,null);
                try {
                    ImageView bank_dele_img=view.findViewById(R.id.bank_dele_img);
                    ImageView card_img=view.findViewById(R.id.card_img);
                    TextView bank_name_tv=view.findViewById(R.id.bank_name_tv);
                    BankTixian bankTixian=bankTixians.get(position);
                    bank_name_tv.setText(bankTixian.getBank());
                    GlideLoadUtils.getInstance().glideLoad(activity, bankTixians.get(position).getBank_icon(), card_img,R.drawable.card_add_icon);

                    bank_dele_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each row's delete icon captures its own BankTixian, so it deletes
                            // that card even after the list refreshes.
                            myBank_dele( bankTixian.getId());
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                return view;
            }
        }
    }
}
