/*
 * Fetches the Firebase instance-ID token on a background thread and hands it to a TokenCallback
 * through onPostExecute on the UI thread. If the task is cancelled, onCancelled instead shows a
 * network-error toast and finishes the activity, and the callback is not called.
 */
package com.sellelix.baseapp.server;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.util.TokenCallback;

public class FcmTokenAsync extends AsyncTask<Void, Void, String> {

    private TokenCallback mTokenCallback;
    private Context mContext;

    public FcmTokenAsync(Context mContext, TokenCallback mTokenCallback) {
        this.mTokenCallback = mTokenCallback;
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String ret = "";
        // Any exception leaves ret at its initial empty value, so onToken receives that rather
        // than an error.
        try {
            ret = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        // mContext must be an Activity here, because it is cast in order to call finish().
        Toast.makeText(mContext,
                mContext.getResources().getString(R.string.network_error),
                Toast.LENGTH_SHORT).show();
        ((Activity) mContext).finish();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        mTokenCallback.onToken(s);
    }
}
