package com.sellelix.baseapp;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.othersong.twmusic8.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the stand-in server, SplashActivity as the launcher starts it, the home screen it opens, and each
 * tab with the text of its rows once the lists have loaded. Run with {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void launch() {
        android.app.Activity home = standIn.startApp();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
        // loaded: each list has rows or shows its empty view, and no list has grown for a second
        int[] last = {-1, 0};
        StandInRule.waitFor(() -> {
            int rows = 0;
            for (int i = 0; i < pages.getCount(); i++) {
                View screen = pages.getItem(i).getView();
                // A null view means that page has no view yet, so waiting continues.
                if (screen == null || StandInRule.count(screen) == 0 && screen.findViewById(R.id.include).getVisibility() != View.VISIBLE) {
                    return false;
                }
                rows += StandInRule.count(screen);
            }
            // last[0] holds the previous row total, and last[1] counts how many checks in a row it
            // stayed unchanged. Eight repeats need nine equal totals, each taken 100 ms of looper
            // time apart.
            last[1] = rows == last[0] ? last[1] + 1 : 0;
            last[0] = rows;
            return last[1] >= 8;
        });
        // Nothing is asserted beyond loading finishing. The output is the record of what each tab
        // shows.
        System.out.println("\n" + home.getClass().getSimpleName() + ": " + pages.getCount() + " tabs");
        for (int i = 0; i < pages.getCount(); i++) {
            Fragment page = pages.getItem(i);
            System.out.println("\n[" + tabs.getTabAt(i).getText() + "] " + page.getClass().getSimpleName());
            if (page.getView().findViewById(R.id.include).getVisibility() == View.VISIBLE) {
                System.out.println("    (empty)");
            }
            for (String row : StandInRule.rows(page.getView())) {
                System.out.println("    " + row);
            }
        }
    }
}
