// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no Maven registry
// serves: a row of tabs joined to a ViewPager of fragments, each tab able to show a count.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Tabs for the pages of vp's own adapter, one tab per title; a tap shows its page. */
    public void setViewPager(final ViewPager vp, String[] titles) {
        // No check here that titles is non-empty and matches the pager's page count, which
        // FlycoTabLayout throws on.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setPadding(0, 20, 0, 20);
            TextView msg = new TextView(getContext());
            msg.setTextColor(Color.WHITE);
            msg.setBackgroundColor(Color.RED);
            msg.setVisibility(GONE);
            tab.addView(title);
            tab.addView(msg);
            final int position = i;
            // Only taps move the pager; swiping pages does not mark a tab as selected here, unlike
            // FlycoTabLayout.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The count view of the tab at position; a position past the last tab means the last. */
    private TextView msgView(int position) {
        LinearLayout tab = (LinearLayout) getChildAt(Math.min(position, getChildCount() - 1));
        return (TextView) tab.getChildAt(1);
    }

    public void showMsg(int position, int num) {
        TextView msg = msgView(position);
        msg.setText(String.valueOf(num));
        msg.setVisibility(VISIBLE);
    }

    public void setMsgMargin(int position, float leftMargin, float bottomMargin) {
        TextView msg = msgView(position);
        LayoutParams params = (LayoutParams) msg.getLayoutParams();
        params.leftMargin = (int) leftMargin;
        params.bottomMargin = (int) bottomMargin;
        msg.setLayoutParams(params);
    }

    public void hideMsg(int position) {
        msgView(position).setVisibility(GONE);
    }
}
