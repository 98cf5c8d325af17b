/*
 * setViewPager builds one TextView per tab and wires each tap to the pager. A page-change listener
 * calls markSelected, which restyles every tab so that only the tab of the current page is
 * highlighted.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A strip of tab titles over a ViewPager. Tapping a tab selects its page, and the tab of the
 * selected page is marked in white bold text.
 */
public class SlidingTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = 0xFF80CBC4;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One tab per entry, in the pager's page order.
     */
    public void setViewPager(final ViewPager viewPager, ArrayList<TabFragment> tabs) {
        // Drops the tabs from an earlier call, so the strip matches the new list.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of the index, captured by the click listener, so each tab selects its
            // own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // The listener fires only on later changes, so the current page is marked once here.
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setViewPager adds only TextViews.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        }
    }
}
