/*
 * Builds a bottom tab bar in code and places it beneath an activity's existing content. newIns
 * wraps the content and the bar in a vertical column. setItems turns a menu resource into tab
 * views and tab records, and updateTabs paints each tab from currentTab. currentTab is the one
 * piece of state that clicks, setItems and saved state all change. Clicks go through onTabClick,
 * which tells the listener about a new or a repeated selection.
 */
package com.talmevia.cloud.yoga_x.widget.BottomBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.MenuRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talmevia.cloud.yoga_x.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (icon + title) under the activity's content. Tabs come from a menu resource; a tap
 * reports the tab's position to the OnTabClickListener. The selected tab shows its selected icon
 * and the active color; the others the unselected icon, the inactive color and the given alpha.
 */
public class BottomBar extends LinearLayout {

    private static final String STATE_SUPER = "super";
    private static final String STATE_CURRENT_TAB = "currentTab";

    private final int inactiveColor;
    private final int activeColor;
    private final float inactiveAlpha;
    private final List<BottomBarTab> items = new ArrayList<>();
    /**
     * Optional drawable ids by tab position. A tab with no entry at its position, or every tab
     * when the list is null, falls back to its menu item's own icon.
     */
    private List<Integer> selectedImageResIds;
    private List<Integer> unSelectedImageResIds;
    private OnTabClickListener listener;
    /**
     * Starts at 0, so the first tab is selected until a click or restored state changes it.
     */
    private int currentTab;

    private BottomBar(Context context, int inactiveColor, int activeColor, float inactiveAlpha) {
        super(context);
        this.inactiveColor = inactiveColor;
        this.activeColor = activeColor;
        this.inactiveAlpha = inactiveAlpha;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // with an id the selected tab is saved and restored with the activity's views
        setId(R.id.bottom_bar);
    }

    /**
     * Call after setContentView: the content is moved into a column with the bar below it. The
     * selected tab of a recreated activity comes back from savedInstanceState through the view
     * hierarchy.
     */
    public static BottomBar newIns(Activity activity, Bundle savedInstanceState, int inactiveColor, int activeColor, float alpha) {
        BottomBar bar = new BottomBar(activity, inactiveColor, activeColor, alpha);
        // The first child of the content frame is the layout given to setContentView, and that is
        // the view moved into the column.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View oldContent = content.getChildAt(0);
        content.removeView(oldContent);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(VERTICAL);
        // Height 0 with weight 1 gives the old content all the height the bar leaves free, so the
        // bar keeps its natural height at the bottom.
        column.addView(oldContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    public void setSelectedImageResIds(List<Integer> resIds) {
        selectedImageResIds = resIds;
        // Repaints at once. Before setItems there are no tabs, so the ids are only kept here and
        // get applied when setItems calls updateTabs.
        updateTabs();
    }

    public void setUnSelectedImageResIds(List<Integer> resIds) {
        unSelectedImageResIds = resIds;
        updateTabs();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * One tab per menu item, in menu order; each tab view takes its item's id.
     */
    public void setItems(@MenuRes int menuRes) {
        // The PopupMenu serves only to inflate the menu resource into a Menu; it is never shown.
        PopupMenu popupMenu = new PopupMenu(getContext(), this);
        popupMenu.inflate(menuRes);
        Menu menu = popupMenu.getMenu();
        // Clearing both keeps items and child views aligned by index, which updateTabs needs when
        // it pairs getChildAt(i) with items.get(i).
        items.clear();
        removeAllViews();
        int padding = dp(6);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            BottomBarTab tab = new BottomBarTab(item.getIcon(), String.valueOf(item.getTitle()));
            tab.tabIndex = i;
            items.add(tab);

            LinearLayout tabView = new LinearLayout(getContext());
            tabView.setOrientation(VERTICAL);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, padding, 0, padding);
            tabView.setId(item.getItemId());
            ImageView icon = new ImageView(getContext());
            tabView.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            title.setText(tab.getTitle(getContext()));
            tabView.addView(title);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // A currentTab that no longer fits the new menu falls back to the first tab; with 3 items
        // and currentTab 3, it becomes 0.
        if (currentTab >= items.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    private void onTabClick(int position) {
        // Tapping the tab that is already selected changes nothing and reports onTabReselected
        // instead of onTabSelected.
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        // The selection changes and the tabs repaint before the listener runs, so the listener
        // finds the new tab already drawn.
        currentTab = position;
        updateTabs();
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < items.size(); i++) {
            boolean selected = i == currentTab;
            ViewGroup tabView = (ViewGroup) getChildAt(i);
            ImageView icon = (ImageView) tabView.getChildAt(0);
            List<Integer> resIds = selected ? selectedImageResIds : unSelectedImageResIds;
            if (resIds != null && i < resIds.size()) {
                icon.setImageResource(resIds.get(i));
            } else {
                // With no id list, a tab's icon is the same in both states, and the tab changes
                // only in title color and alpha.
                icon.setImageDrawable(items.get(i).icon);
            }
            ((TextView) tabView.getChildAt(1)).setTextColor(selected ? activeColor : inactiveColor);
            tabView.setAlpha(selected ? 1f : inactiveAlpha);
        }
    }

    private int dp(int dp) {
        // Converts dp to pixels by adding 0.5 before truncating: at density 1.75, 6dp is 10.5 and
        // becomes 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent's state goes under STATE_SUPER next to the selected index, and
        // onRestoreInstanceState unwraps both by the same keys.
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putInt(STATE_CURRENT_TAB, currentTab);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
        currentTab = bundle.getInt(STATE_CURRENT_TAB);
        // Repaints so the restored selection shows. The listener is not called, so the owner's
        // content has to be brought to that tab by other means.
        updateTabs();
    }
}
