package com.dalsafen.jiedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsafen.jiedan.ui.activity.BuyFansActivity;
import com.dalsafen.jiedan.ui.activity.ComplaintActivity;
import com.dalsafen.jiedan.ui.activity.EditUserInfoActivity;
import com.dalsafen.jiedan.ui.activity.FirstRechargeActivity;
import com.dalsafen.jiedan.ui.activity.MyMemberCenterActivity;
import com.dalsafen.jiedan.ui.activity.VipBuyActivity;
import com.dalsafen.jiedan.ui.activity.topic.MyCollectToipcListActivity;
import com.dalsafen.jiedan.ui.activity.topic.MyFansUserListActivity;
import com.dalsafen.jiedan.ui.activity.topic.MyFollowUserListActivity;
import com.dalsafen.jiedan.ui.activity.topic.MyHistoryToipcListActivity;
import com.dalsafen.jiedan.ui.activity.topic.MyPublishToipcListActivity;
import com.dalsafen.jiedan.ui.activity.topic.NoticeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class MeTest extends AppTest {

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void J05_editProfileUploadsTheAvatarAndSavesTheNickname() throws Exception {
        Map<String, Object> user = loginAs("13800138000");
        EditUserInfoActivity activity = start(EditUserInfoActivity.class);
        EditText nickname = activity.findViewById(R.id.nick_name_tv);
        nickname.setText("");
        activity.findViewById(R.id.submit_userinfo_tv).performClick();
        waitForToast("请输入昵称");

        activity.findViewById(R.id.user_header_img).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        nickname.setText("新昵称");
        activity.findViewById(R.id.submit_userinfo_tv).performClick();
        waitForToast("保存成功");
        assertTrue(activity.isFinishing());
        assertEquals("新昵称", user.get("nickname"));
        assertTrue(user.get("avatar").toString().contains("/uploads/"));
    }

    @Test
    public void J08_buyFansShowsProductsAndTheLoggedOutHeader() {
        BuyFansActivity activity = start(BuyFansActivity.class);
        waitForText(content(activity), "快手涨粉");
        assertTrue(hasText(content(activity), "点击头像请登录"));
        assertTrue(hasText(content(activity), "交易币：0"));
    }

    @Test
    public void J25_noticeBoardListsTheNotices() {
        NoticeActivity activity = start(NoticeActivity.class);
        waitForText(content(activity), "提现到账时间调整");
        assertTrue(hasText(content(activity), "欢迎使用接单"));
    }

    @Test
    public void J27_myFansAndMyFollows() {
        String me = (String) loginAs("13800138000").get("id");
        String fan = (String) backend.addUser("13900139002").get("nickname");
        String followed = (String) backend.addUser("13900139003").get("nickname");
        Activity fans = start(MyFansUserListActivity.class, new Intent().putExtra("userid", me));
        waitForText(content(fans), fan);
        assertFalse(hasText(content(fans), followed));
        Activity follows = start(MyFollowUserListActivity.class, new Intent().putExtra("userid", me));
        waitForText(content(follows), followed);
        assertFalse(hasText(content(follows), fan));
    }

    @Test
    public void J28_myPostsCollectedAndViewed() {
        loginAs("13800138000");
        waitForText(content(start(MyPublishToipcListActivity.class)), "我的第一帖");
        waitForText(content(start(MyCollectToipcListActivity.class)), "涨粉心得分享");
        waitForText(content(start(MyHistoryToipcListActivity.class)), "接单攻略");
    }

    @Test
    public void J29_buyVipStaysUnpaid() {
        loginAs("13800138000");
        VipBuyActivity activity = start(VipBuyActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) content(activity)).getChildAt(0);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertTrue(list.getAdapter().getItem(1).toString().contains("3个月"));
        list.performItemClick(null, 1, 1);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(hasText(pay.getWindow().getDecorView(), "¥80.0"));
        pay.findViewById(R.id.pay_wechat_tv).performClick();
        waitForToast("支付未完成");
        assertTrue(pay.isShowing());
    }

    @Test
    public void J30_memberCenterShowsTheLevelAndLeadsToVip() {
        loginAs("13800138000").put("level", "2");
        MyMemberCenterActivity activity = start(MyMemberCenterActivity.class);
        waitForText(content(activity), "会员等级：VIP2");
        activity.findViewById(R.id.buy_vip_tv).performClick();
        assertEquals(VipBuyActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void J31_firstRechargeOfferThenPayDialog() {
        loginAs("13800138000");
        FirstRechargeActivity activity = start(FirstRechargeActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(hasText(offer.getWindow().getDecorView(), "3000交易币"));
        offer.findViewById(R.id.first_recharge_submit_tv).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != offer);
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "¥6.0（9000交易币）"));
    }

    @Test
    public void J33_complaintShowsTheCustomerServiceContact() {
        waitForText(content(start(ComplaintActivity.class)), "客服QQ：800012345");
    }
}
