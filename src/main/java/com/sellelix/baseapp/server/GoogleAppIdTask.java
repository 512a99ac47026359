/*
 * Looks up the device's advertising ID off the main thread, then passes the result to the callback
 * on the main thread once the lookup ends.
 */
package com.sellelix.baseapp.server;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sellelix.baseapp.util.AdIdCallback;

public class GoogleAppIdTask extends AsyncTask<Void, Void, String> {

    private AdIdCallback mAdIdCallback;
    private Context mContext;

    public GoogleAppIdTask(Context mContext, AdIdCallback mAdIdCallback) {
        this.mAdIdCallback = mAdIdCallback;
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Any exception during the lookup is swallowed, and the callback then gets this empty
        // string.
        String ret = "";
        try {
            ret = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The callback runs whether or not the lookup succeeded.
        mAdIdCallback.onAdId(s);
    }
}
