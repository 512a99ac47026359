/*
 * Builds the app's main screen: a toolbar with a drawer, a search box, and a tab strip whose pages
 * come from configuration flags read through AppConfig. onCreate first picks one of three ad
 * setups (an end-popup dialog, banner plus exit dialog plus AdActivity, or a plain exit dialog),
 * then wires the drawer, builds the fragment list and labels each tab by fragment type. Both
 * showEndPopup and setupAdDialog store the exit dialog in the shared dialog field, and
 * onBackPressed shows it. A submitted search query goes to searchYoutube, which turns YouTube
 * results into the global playlist and opens PlayerActivity.
 */
package com.sellelix.baseapp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adkit.request.AdRequestFactory;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppBus;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseActivity;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.adapter.FragmentPageAdapter;
import com.sellelix.baseapp.fragment.AlbumFragment;
import com.sellelix.baseapp.fragment.AppListFragment;
import com.sellelix.baseapp.fragment.ConcertFragment;
import com.sellelix.baseapp.fragment.FavoriteFragment;
import com.sellelix.baseapp.fragment.NewsFragment;
import com.sellelix.baseapp.fragment.PlayListFragment;
import com.sellelix.baseapp.fragment.SongListFragment;
import com.sellelix.baseapp.fragment.TopListAltFragment;
import com.sellelix.baseapp.fragment.TopListFragment;
import com.sellelix.baseapp.fragment.YoutubeSearchFragment;
import com.sellelix.baseapp.server.MusicItem;
import com.sellelix.baseapp.server.NetWorkApi;
import com.sellelix.baseapp.server.YoutubeResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {
    private FragmentPageAdapter pagerAdapter;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private TabLayout tabLayout;
    /**
     * Shared by setupAdDialog and showEndPopup; whichever runs last in onCreate leaves its builder
     * and created dialog here.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * The exit dialog shown by onBackPressed when the drawer is closed.
     */
    private AlertDialog dialog;
    private InterstitialAd interstitialAd;
    /**
     * Set to true by the interstitial listener when the user closes the ad.
     */
    private boolean adClosed;

    /**
     * Creates a new interstitial with the configured full-screen unit id and starts loading it
     * with a request from AdRequestFactory. Each call replaces the interstitialAd field, so the
     * listener below refers to the instance created in the same call.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.getValue(this, "ad_full_key"));
        interstitialAd.loadAd(AdRequestFactory.create(this));
        // The listener is attached after loadAd has been called; every callback except onAdClosed
        // and onAdOpened only forwards to the superclass.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adClosed = true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Prepare a fresh interstitial for the next time
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Builds the standard exit dialog from the ad_item layout. When showBanner is true, a
     * medium-rectangle banner is added to the layout if a banner key is configured; otherwise the
     * banner container is hidden. When showBanner is false, the container is left exactly as the
     * layout inflates it.
     */
    private void setupAdDialog(boolean showBanner) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is handed to the dialog builder, which attaches
        // it itself.
        LinearLayout Adview = (LinearLayout) inflater.inflate(R.layout.ad_item, null);
        if (showBanner) {
            FrameLayout BannerContainer = (FrameLayout) Adview.findViewById(R.id.BannerView);
            // The banner key is read through AppConfig up to three times; an empty or null value
            // hides the container instead of loading an ad.
            if (AppConfig.getValue(this, "ad_banner_key") != null && !AppConfig.getValue(this, "ad_banner_key").isEmpty()) {
                BannerContainer.setVisibility(View.VISIBLE);
                AdView mAdView = new AdView(this);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.setAdUnitId(AppConfig.getValue(this, "ad_banner_key"));
                // The dialog uses the larger medium-rectangle size, unlike the small banner that
                // onCreate places in the main layout.
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                BannerContainer.addView(mAdView);
                mAdView.loadAd(adRequest);
            } else {
                BannerContainer.setVisibility(View.GONE);
            }
        }

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(Adview);
        dialogBuilder.setCancelable(true);
        // Exit closes the activity through finish().
        dialogBuilder.setPositiveButton(getResources().getText(R.string.exit_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Cancel has no action of its own; the dialog only dismisses itself.
        dialogBuilder.setNegativeButton(getResources().getText(R.string.cancel_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Review opens the store page through a market: URI. The exception is swallowed, for
        // example when no app can handle the URI, so the click simply does nothing.
        dialogBuilder.setNeutralButton(getResources().getText(R.string.review_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.othersong.twmusic8"));
                    startActivity(i);
                } catch (Exception e) {
                    return;
                }
            }
        });
        // The dialog is only created here; it is shown later by onBackPressed.
        dialog = dialogBuilder.create();
    }

    /**
     * Builds the exit dialog from the dialog_ad layout using the configured end_popup image, title
     * and link, with the same three buttons as setupAdDialog. Any exception while building returns
     * early, so dialog is assigned only when every step succeeds.
     */
    private void showEndPopup() {
        try {
            dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adView = inflater.inflate(R.layout.dialog_ad, null);
            ImageView ad_img = (ImageView) adView.findViewById(R.id.ad_image);
            TextView ad_txt = (TextView) adView.findViewById(R.id.ad_text);
            // Glide first shows a thumbnail at 60% of the full request size, then the
            // center-cropped full image once it has loaded.
            Glide.with(this).load(AppConfig.getValue(this, "end_popup_image")).thumbnail(0.6f).centerCrop().into(ad_img);

            // An empty end_popup_title hides the caption. Otherwise the title is parsed as HTML,
            // so tags in the configured text are rendered as formatting.
            if (AppConfig.getValue(this, "end_popup_title").isEmpty()) {
                ad_txt.setVisibility(View.GONE);
            } else {
                ad_txt.setVisibility(View.VISIBLE);
                ad_txt.setText(Html.fromHtml(AppConfig.getValue(this, "end_popup_title")));
            }

            // Tapping the image opens end_popup_link in whatever app handles that URI. Unlike the
            // review button, this call has no try/catch.
            ad_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(AppConfig.getValue(HomeActivity.this, "end_popup_link"));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });

            // A new builder replaces the one created at the start of the method; only this second
            // builder gets the view and the buttons.
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(adView);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton(getResources().getText(R.string.exit_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialogBuilder.setNegativeButton(getResources().getText(R.string.cancel_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialogBuilder.setNeutralButton(getResources().getText(R.string.review_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.othersong.twmusic8"));
                        startActivity(i);
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            dialog = dialogBuilder.create();
        } catch (Exception error) {
            return;
        }
    }

    /**
     * Runs a YouTube search for the user's query. Each result is converted into a MusicItem with
     * fixed category values, the list becomes the application-wide playlist, and the player opens
     * at the first entry.
     */
    private void searchYoutube(String searchkey) {
        String Query;
        // Prefix the query with the artist name unless the category covers everything
        if ("張學友".equals("전체")) {
            Query = searchkey;

        } else {
            // The query is the fixed prefix literal, a space, then the user's text. For example, a
            // search for "live" sends the prefix followed by " live".
            Query = "張學友" + " " + searchkey;
        }
        // setBaseUrl is called before the service is created from retrofit, so the request is
        // built against the YouTube Data API base.
        setBaseUrl("https://www.googleapis.com/youtube/v3/");
        // The call is enqueued, so the callbacks arrive after the network round trip rather than
        // inside this method.
        retrofit.create(NetWorkApi.class).YoutubeSearch(Query, AppConfig.getValue(this, "key"), "relevance", "").enqueue(
                new Callback<YoutubeResult>() {
                    @Override
                    public void onResponse(Call<YoutubeResult> call, Response<YoutubeResult> response) {
                        try {
                            ArrayList<MusicItem> list = new ArrayList<MusicItem>();
                            // response.body() is null for an unsuccessful HTTP response, so an
                            // error reply throws here and ends in the network-error toast below.
                            // If the result list is empty, the loop adds nothing and the player
                            // still opens.
                            for (int i = 0; i < response.body().getItems().size(); i++) {
                                MusicItem item = new MusicItem();
                                item.setCat("twsong");
                                item.setSubcat("張學友");
                                // The medium thumbnail URL becomes the item image, and the video
                                // id is stored as the hash that identifies the track.
                                item.setImage(response.body().getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl());
                                item.setHash(response.body().getItems().get(i).getId().getVideoId());
                                item.setTitle(response.body().getItems().get(i).getSnippet().getTitle());
                                list.add(item);
                            }
                            // The playlist is stored globally before PlayerActivity starts, so the
                            // player can read it when it opens at position 0.
                            BaseApplication.setPlaylist(list);
                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        } catch (Exception err) {
                            Toast.makeText(HomeActivity.this.getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<YoutubeResult> call, Throwable t) {
                        // A transport failure shows the same toast as a malformed or unsuccessful
                        // response.
                        Toast.makeText(HomeActivity.this.getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * The first back press closes an open drawer. Otherwise back shows the exit dialog instead of
     * leaving the screen, and the activity finishes only through its Exit button. An exception
     * from the drawer check also falls through to showing the dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                dialog.show();
                return;
            }
        } catch (Exception er) {
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default transition with fades when this screen opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_home);
        // Registers for AppBus events; onDestroy unregisters, and the two calls must stay paired.
        AppBus.getInstance().register(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.main_drawer_view);
        navigationView.inflateHeaderView(R.layout.nav_header);

        // A non-empty end_popup_link takes priority: the end-popup dialog is built, and no banner,
        // interstitial or AdActivity is set up. Ads are set up only when showad is exactly "true";
        // any other value gets a plain exit dialog.
        if (!AppConfig.getValue(this, "end_popup_link").isEmpty()) {
            showEndPopup();
        } else {
            if (AppConfig.getValue(this, "showad").equals("true")) {
                FrameLayout BannerContainer = (FrameLayout) findViewById(R.id.BannerView);
                if (AppConfig.getValue(this, "ad_banner_key") != null && !AppConfig.getValue(this, "ad_banner_key").isEmpty()) {
                    BannerContainer.setVisibility(View.VISIBLE);
                    AdView mAdView = new AdView(this);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.setAdUnitId(AppConfig.getValue(this, "ad_banner_key"));
                    // The main-screen banner uses the standard BANNER size, which is smaller than
                    // the rectangle in the exit dialog.
                    mAdView.setAdSize(AdSize.BANNER);
                    BannerContainer.addView(mAdView);
                    mAdView.loadAd(adRequest);
                }
                setupAdDialog(true);
                // The interstitial is loaded only when end_ad is null or empty.
                if (AppConfig.getValue(this, "end_ad") == null || AppConfig.getValue(this, "end_ad").isEmpty()) {
                    loadInterstitialAd();
                }
                // AdActivity is started on top of this screen every time ads are enabled.
                Intent intent = new Intent(this, AdActivity.class);
                startActivity(intent);
            } else {
                setupAdDialog(false);
            }
        }

        // Every path through this listener returns false, so NavigationView never marks a drawer
        // item as selected.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        Intent intent;
                        switch (id) {
                            case R.id.action_agree: {
                                try {
                                    // Opens the configured privacy URL. If the URI cannot be
                                    // handled, the exception is swallowed and the listener returns
                                    // false.
                                    Intent appDomain = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getValue(HomeActivity.this, "privacy")));
                                    startActivity(appDomain);
                                } catch (Exception err) {
                                    return false;
                                }
                                break;
                            }

                            case R.id.action_review: {
                                try {
                                    Intent ik = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.othersong.twmusic8"));
                                    startActivity(ik);
                                } catch (Exception err) {
                                    return false;
                                }
                                break;
                            }

                            case R.id.action_setting: {
                                intent = new Intent(HomeActivity.this, SettingActivity.class);
                                HomeActivity.this.startActivity(intent);
                                return false;
                            }

                            default:
                                return false;
                        }
                        return false;
                    }
                });
        setSupportActionBar(toolbar);

        // The toggle syncs the drawer with the toolbar's navigation icon. syncState is called
        // after the listener is set so the icon matches the drawer's initial closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Fragments are added in a fixed order, and that order becomes the tab order. Each menu
        // flag enables its tabs only when its value is exactly "true".
        ArrayList<android.support.v4.app.Fragment> fragmentArrayList = new ArrayList<android.support.v4.app.Fragment>();

        // The music flag adds two pages, and so does the keyword flag below it.
        if (!AppConfig.getValue(this, "menu_music").isEmpty() && AppConfig.getValue(this, "menu_music").equals("true")) {
            fragmentArrayList.add(new SongListFragment());
            fragmentArrayList.add(new TopListAltFragment());
        }
        if (!AppConfig.getValue(this, "menu_keyword").isEmpty() && AppConfig.getValue(this, "menu_keyword").equals("true")) {
            fragmentArrayList.add(PlayListFragment.newInstance());
            fragmentArrayList.add(new TopListFragment());
        }
        if (!AppConfig.getValue(this, "menu_hot").isEmpty() && AppConfig.getValue(this, "menu_hot").equals("true")) {
            fragmentArrayList.add(YoutubeSearchFragment.newInstance());
        }

        // The favorites tab is shown unless explicitly disabled
        if (AppConfig.getValue(this, "menu_like").isEmpty() || AppConfig.getValue(this, "menu_like").equals("true")) {
            fragmentArrayList.add(FavoriteFragment.newInstance());
        }
        if (!AppConfig.getValue(this, "menu_song").isEmpty() && AppConfig.getValue(this, "menu_song").equals("true")) {
            fragmentArrayList.add(new AlbumFragment());
        }
        if (!AppConfig.getValue(this, "menu_concert").isEmpty() && AppConfig.getValue(this, "menu_concert").equals("true")) {
            fragmentArrayList.add(new ConcertFragment());
        }
        if (!AppConfig.getValue(this, "menu_news").isEmpty() && AppConfig.getValue(this, "menu_news").equals("true")) {
            fragmentArrayList.add(new NewsFragment());
        }
        if (!AppConfig.getValue(this, "menu_app").isEmpty() && AppConfig.getValue(this, "menu_app").equals("true")) {
            fragmentArrayList.add(AppListFragment.newInstance());
        }
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragmentArrayList);
        if (pagerAdapter instanceof PagerAdapter) {
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, so every page is kept alive once it has
            // been created. For example, with 5 pages all 5 stay in memory.
            viewPager.setOffscreenPageLimit(fragmentArrayList.size());
        }
        // Four or more tabs switch to scrollable mode; three or fewer keep the default fixed mode.
        if (fragmentArrayList.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // setupWithViewPager creates one tab per adapter page, so it must run before the loop
        // below calls getTabAt.
        tabLayout.setupWithViewPager(viewPager);
        // Tab titles come from the fragment's type at each index, not from the adapter. Several
        // types share one label: both music pages use main_tab_list, and the keyword and hot pages
        // use main_hot_list.
        for (int i = 0; i < fragmentArrayList.size(); i++) {
            if (fragmentArrayList.get(i) instanceof SongListFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_tab_list));
            }
            if (fragmentArrayList.get(i) instanceof TopListAltFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_tab_list));
            }
            if (fragmentArrayList.get(i) instanceof PlayListFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_hot_list));
            }

            if (fragmentArrayList.get(i) instanceof TopListFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_hot_list));
            }
            if (fragmentArrayList.get(i) instanceof YoutubeSearchFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_hot_list));
            }
            if (fragmentArrayList.get(i) instanceof FavoriteFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_saved));
            }
            if (fragmentArrayList.get(i) instanceof AlbumFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_song_info));
            }
            if (fragmentArrayList.get(i) instanceof ConcertFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_concert_info));
            }
            if (fragmentArrayList.get(i) instanceof NewsFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_News_info));
            }

            if (fragmentArrayList.get(i) instanceof AppListFragment) {
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_app_info));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Null or empty submissions are ignored. Returning false lets SearchView carry out
                // its default submit handling as well.
                if (query != null && !query.isEmpty()) {
                    searchYoutube(query);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        AppBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        ImageView icon = (ImageView) searchView.findViewById(R.id.search_button);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        icon.setImageResource(R.mipmap.search_icon);
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorToolbar));
        return super.onPrepareOptionsMenu(menu);
    }
}
