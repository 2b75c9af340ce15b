package com.dalsafen.jiedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalsafen.jiedan.ui.activity.task.IdAddActivity;
import com.dalsafen.jiedan.ui.activity.task.IdListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ReportAndIdTest extends AppTest {

    /** Runs what the lists post with a delay (their refresh waits 10 ms). */
    private static void idleLists() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The first visible TextView under root showing exactly text, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void J20_bindAnIdThenUnbindIt() {
        loginAs("13800138000");
        ActivityController<IdListActivity> controller = Robolectric.buildActivity(IdListActivity.class).setup();
        IdListActivity list = controller.get();
        View rows = list.findViewById(R.id.recyclerview_id_List);
        waitForText(list.findViewById(R.id.menu_more), "新增");
        idleLists();
        list.findViewById(R.id.menu_more).performClick();
        View tips = ShadowDialog.getLatestDialog().findViewById(R.id.goto_btn_tv);
        tips.performClick();
        Intent next = nextActivity(list);
        assertEquals(IdAddActivity.class.getName(), next.getComponent().getClassName());

        IdAddActivity add = start(IdAddActivity.class, next);
        add.findViewById(R.id.id_add_tv).performClick();
        waitForToast("请输入账号");
        GridView platforms = add.findViewById(R.id.gridview_task_platform);
        waitUntil(() -> platforms.getAdapter() != null && platforms.getAdapter().getCount() == 2);
        ((EditText) add.findViewById(R.id.id_edit)).setText("ks12345");
        add.findViewById(R.id.id_add_tv).performClick();
        waitForToast("请选择平台");
        platforms.getAdapter().getView(0, null, platforms).performClick();
        add.findViewById(R.id.id_add_tv).performClick();
        waitForToast("绑定成功！");
        assertTrue(add.isFinishing());

        controller.pause().resume();
        idleLists();
        waitForText(rows, "K手ID:ks12345");
        find(rows, "解绑").performClick();
        waitForToast("解绑成功");
        idleLists();
        waitUntil(() -> !hasText(rows, "ks12345"));
        assertFalse(hasText(rows, "解绑"));
    }
}
