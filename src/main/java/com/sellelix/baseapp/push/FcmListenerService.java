/*
 * Relays each Firebase data message to MessageRecevie as a broadcast. It copies the payload's
 * "msg", "type" and "url" entries into extras and uses an empty string for any key that is absent.
 */
package com.sellelix.baseapp.push;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {

	private Context context;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		context = this;

		Map data = remoteMessage.getData();

		Intent intent = new Intent(context, MessageRecevie.class);
		// MessageRecevie.onReceive acts only on this exact action string, so the two must change
		// together.
		intent.setAction("MessageRecevie");

		String msg = "";
		String type = "";
		String url = "";

		if (data.get("msg") != null)
			msg = data.get("msg").toString();
		if (data.get("type") != null)
			type = data.get("type").toString();
		if (data.get("url") != null)
			url = data.get("url").toString();

		intent.putExtra("msg", msg);
		intent.putExtra("type", type);
		intent.putExtra("url", url);

		sendBroadcast(intent);
	}
}
