package com.sellelix.baseapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.view.HomeActivity;
import com.sellelix.baseapp.view.SplashActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the stand-in server and points the app's "server" setting at it; starts activities and ends them after. */
public class StandInRule extends ExternalResource {
    /**
     * Public so tests can change the served data through data() or stop the server partway
     * through.
     */
    public StandInServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // 0 is passed as the port. The app is pointed at whatever url() then reports.
        server = new StandInServer(0);
        // Must be stored before any activity starts, because BaseActivity builds its Retrofit
        // clients from it in onCreate.
        AppConfig.putString(RuntimeEnvironment.getApplication(), "server", server.url());
    }

    @Override
    protected void after() {
        // Ends activities newest first. A failure in one is ignored, so the others and the server
        // still stop.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        server.stop();
    }

    /** Points the app at a path the stand-in does not serve: every call then answers an error status, with no body. */
    public void answerErrors() {
        // Only clients built after this call see the new path. Activities already started keep
        // their old address.
        AppConfig.putString(RuntimeEnvironment.getApplication(), "server", server.url() + "/gone");
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        // setup() creates, starts, resumes and shows the activity, so it is on screen when
        // returned.
        return controller.setup().get();
    }

    /** SplashActivity as the launcher starts it, then the activity it opens, as a phone would. */
    public Activity startApp() {
        SplashActivity splash = start(SplashActivity.class, null);
        // Advances the clock until SplashActivity has started something. peek leaves the intent
        // queued.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // This consumes the intent that peek only looked at.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Reuses the intent, so HomeActivity gets whatever extras SplashActivity put on it.
        return start(HomeActivity.class, next);
    }

    /** Lets the main looper (its clock too), the app's threads and the server work until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds of 100 ms looper time plus 25 ms real sleep, which is 40 s of clock
        // and about 10 s of wall time. The real sleep lets background threads and the server run.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more after the last round, so a condition met in that round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Tab i of the home screen. */
    public static Fragment page(Activity home, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter()).getItem(i);
    }

    /** Row of a screen's list, once the list has redrawn; null while it is not laid out. */
    public static View row(View screen, int position) {
        // Runs pending layout first, so the holder reflects the latest data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** How many rows a screen's list has. */
    public static int count(View screen) {
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The texts of each row of a screen's list, bound as the list binds them. */
    public static List<String> rows(View screen) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Binds new holders instead of reading the laid-out ones, so rows off screen are
            // included.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        // Child texts are joined in view order with " | ", and empty ones are skipped. A title and
        // a time give "title | 04:57".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join(" | ", texts);
    }
}
