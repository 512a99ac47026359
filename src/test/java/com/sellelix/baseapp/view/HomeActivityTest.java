/*
 * Exercises HomeActivity: the tabs it builds from the menu flags in AppConfig, its drawer and back
 * handling, the exit and end popups, ads, and how loads end once the activity is gone. Most tests
 * write string settings through startHome before the activity starts. tabs turns the TabLayout and
 * the ViewPager's FragmentPagerAdapter into "label FragmentClass" strings, so one equality check
 * covers both order and content. Started activities, toasts and dialogs are read back from
 * Robolectric's shadows.
 */
package com.sellelix.baseapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity startHome(String... settings) {
        // Settings come as key, value pairs, so an odd count would index past the end of the
        // array.
        for (int i = 0; i < settings.length; i += 2) {
            AppConfig.putString(app, settings[i], settings[i + 1]);
        }
        return standIn.start(HomeActivity.class, null);
    }

    private static List<String> tabs(Activity home) {
        TabLayout tabLayout = (TabLayout) home.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Pairs tab i's label with the class of the fragment the adapter gives for page i, for
            // example "노래 SongListFragment".
            tabs.add(tabLayout.getTabAt(i).getText() + " " + ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName());
        }
        return tabs;
    }

    @Test
    public void theStartOpensHomeWithEveryTabTheServerSwitchesOn() {
        // The expected list shows that one label can head several pages, as 노래 and 인기곡 do.
        Activity home = standIn.startApp();
        assertEquals(Arrays.asList("노래 SongListFragment", "노래 TopListAltFragment", "인기곡 PlayListFragment",
                "인기곡 TopListFragment", "인기곡 YoutubeSearchFragment", "보관함 FavoriteFragment", "앨범 AlbumFragment",
                "콘서트 ConcertFragment", "뉴스 NewsFragment", "추천앱 AppListFragment"), tabs(home));
        assertEquals(TabLayout.MODE_SCROLLABLE, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabMode());
    }

    @Test
    public void tabsFollowTheirFlagsAndFavouritesStayUnlessSwitchedOff() {
        // Flags are strings. "true" turns a tab on and "false" turns it off, and an empty value
        // leaves keyword and news off. Favourites stay unless "menu_like" is "false".
        assertEquals(Arrays.asList("인기곡 PlayListFragment", "인기곡 TopListFragment", "보관함 FavoriteFragment",
                "뉴스 NewsFragment"), tabs(startHome("menu_keyword", "true", "menu_news", "true", "menu_music", "false")));
        assertEquals(Arrays.asList("앨범 AlbumFragment"), tabs(startHome("menu_keyword", "", "menu_news", "", "menu_like", "false", "menu_song", "true")));
    }

    @Test
    public void loadsThatFailAfterTheUserLeftHomeSayNetworkErrorWithoutACrash() throws IOException {
        // Binding port 0 on loopback picks a free port; the socket accepts connections but never
        // replies, so each request waits until the socket is closed.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) { // takes requests, answers none
            AppConfig.putString(app, "server", "http://127.0.0.1:" + silent.getLocalPort());
            // These menus are switched on so that their pages start the loads counted below.
            for (String menu : new String[]{"menu_music", "menu_keyword", "menu_hot", "menu_song", "menu_concert", "menu_app"}) {
                AppConfig.putString(app, menu, "true");
            }
            // The activity is taken all the way to destroyed while its requests are still pending,
            // so each failure arrives after the user has left.
            Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        } // closed: each of the ten loads fails, the later ones once their delay is up
        // Each failed load shows one network_error toast, and reaching exactly ten shows that
        // every load reported its failure without a crash.
        StandInRule.waitFor(() -> ShadowToast.shownToastCount() == 10);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDrawerOpensThePrivacyPageTheStorePageAndTheSettings() {
        HomeActivity home = startHome("privacy", "https://othersong.example/privacy.html");
        NavigationView navigation = (NavigationView) home.findViewById(R.id.main_drawer_view);

        // performIdentifierAction fires the menu item as a tap would; each item starts one
        // activity, which is read back in order with getNextStartedActivity.
        navigation.getMenu().performIdentifierAction(R.id.action_agree, 0);
        assertEquals("https://othersong.example/privacy.html", shadowOf(home).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.action_review, 0);
        // The store link is built from the app's package id.
        assertEquals("market://details?id=com.othersong.twmusic8", shadowOf(home).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.action_setting, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesAnOpenDrawerElseAsksToExit() {
        HomeActivity home = startHome();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);

        // A one-element array lets the anonymous listener record the latest drawer state.
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });

        home.onBackPressed();
        // Back on an open drawer starts the closing slide and shows no dialog.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        assertEquals(null, ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false); // the slide ends when drawn, which Robolectric does not do

        home.onBackPressed();
        // With the drawer closed, back asks to exit in an AlertDialog; its neutral button opens
        // the store page and leaves the activity running.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.review_txt), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the work posted by the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.othersong.twmusic8", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(home.isFinishing());

        // The positive button confirms the exit and finishes the activity.
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backShowsTheEndPopupWhenTheServerSetsOne() {
        // With the end_popup settings present, back shows this popup instead: ad_text holds the
        // title, and a tap on ad_image opens the link.
        HomeActivity home = startHome("end_popup_link", "https://othersong.example/new-app",
                "end_popup_title", "새 앱이 나왔어요", "end_popup_image", standIn.server.url() + "/img/popup.jpg");
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("새 앱이 나왔어요", ((TextView) dialog.findViewById(R.id.ad_text)).getText().toString());

        dialog.findViewById(R.id.ad_image).performClick();
        assertEquals("https://othersong.example/new-app", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void showadPutsUpTheBannerAndTheInterstitial() {
        // showad with a banner key adds an AdView to BannerView, and menu_keyword gives a first
        // page that has a list to measure.
        HomeActivity home = startHome("showad", "true", "ad_banner_key", "banner-unit", "menu_keyword", "true");
        FrameLayout banner = (FrameLayout) home.findViewById(R.id.BannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        View first = StandInRule.page(home, 0).getView();
        StandInRule.waitFor(() -> StandInRule.row(first, 0) != null);
        View row = StandInRule.row(first, 0);
        // The first row must have a non-zero height and lie fully inside the list's height.
        assertTrue(row.getHeight() > 0 && row.getBottom() <= first.findViewById(R.id.recyclerView).getHeight());
        // The banner is 50 dp tall: at density 1.0 that is 50 px, and at 2.0 it is 100 px.
        assertEquals(Math.round(50 * home.getResources().getDisplayMetrics().density), banner.getHeight());
        // The interstitial shows as AdActivity, the next activity started from home.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
    }
}
