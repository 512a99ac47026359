// Stand-in for the ad-consent helper library (its ProGuard name, com.a.a.a; not served). The consent row
// applies, and asking gives no consent.
package com.a.a;

import android.app.Activity;
import android.content.Context;

public class a {
    public a(Activity activity) {
    }

    public static boolean c(Context context) {
        return true;
    }

    public void a(c callback) {
        callback.a(false, 0);
    }

    public interface c {
        void a(boolean isAuthorized, int requestCode);
    }
}
