// Stand-in for the app framework's start-up hub (com.app.init; not served): there is nothing to set up first.
package com.app.init;

public class CallbackHub {
    public void start(InitCallback callback) {
        callback.onComplete(true);
    }

    public interface InitCallback {
        void onComplete(boolean ok);
    }
}
