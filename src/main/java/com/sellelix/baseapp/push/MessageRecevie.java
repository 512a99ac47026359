/*
 * Shows a system notification for each push that FcmListenerService relays. onReceive copies the
 * extras into fields, then filters on the message text, the "푸시" preference and the quiet-hours
 * window. It then posts to a Handler whose callback runs showNotification with those fields.
 * showNotification bumps the stored badge count and picks the notification id and tap target. On
 * Android 8.0 and later it builds the notification through createChannel; on older releases it
 * uses a compat notification whose vibration and sound follow the preferences.
 */
package com.sellelix.baseapp.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.view.SplashActivity;

import java.util.Calendar;
import java.util.Date;

public class MessageRecevie extends BroadcastReceiver {

	private Context context;

	private String message;
	private String type;
	private String url;
	private int notificationId;

	/**
	 * Created without an explicit Looper, so it delivers to the looper of the thread that builds
	 * the receiver. The message contents are ignored and the fields stored by onReceive are used
	 * instead.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showNotification(context);
		}
	};

	@TargetApi(Build.VERSION_CODES.O)
	private void createChannel(Context context, boolean isSound,
							   boolean isVibrate, String name, int notificationId, Notification.Builder builder, boolean vibrateLight, String message) {
		// Android fixes a channel's sound and vibration once the channel is created, so each
		// sound/vibration combination gets its own id. For example, name "channel" with sound off
		// and vibration on gives "channelfalsetrue". This id must match the one the builder was
		// given in showNotification.
		String channelId = name + String.valueOf(isSound)+String.valueOf(isVibrate);
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 그룹을 만든다
		NotificationChannelGroup group = new NotificationChannelGroup("Message"
				, "Message");
		mNotificationManager.createNotificationChannelGroup(group);
		// 채널을 만든다.
		NotificationChannel mChannel = new NotificationChannel(channelId, name
				, NotificationManager.IMPORTANCE_DEFAULT);
		mChannel.setDescription(context.getResources().getString(R.string.fcm_msg));
		mChannel.setGroup("Message");
		mChannel.setLightColor(Color.GREEN);

		// Sound setup failures are swallowed, so the channel is still registered and the
		// notification still posted.
		try {
			if (isSound) {
				Uri soundUri;
				AudioAttributes att = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();
				soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				mChannel.setSound(soundUri, att);
			} else {
				mChannel.setSound(null, null);
			}
		} catch (Exception e) { }

		// 진동 및 LED 설정
		if (isVibrate) {
			mChannel.enableVibration(true);
			mChannel.enableLights(true);
		} else {
			mChannel.enableLights(false);
			mChannel.enableVibration(false);
		}

		// 잠금 화면에 알림 보이기 설정
		mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		mNotificationManager.createNotificationChannel(mChannel);

		// Issue the notification.
		mNotificationManager.notify(notificationId, builder.build());
	}

	@TargetApi(Build.VERSION_CODES.O)
	public void showNotification(Context context) {

		try {
			// The badge is a running count kept in preferences: a stored 3 becomes 4, is saved,
			// and is read back for the launcher badge. Any failure here leaves the rest of the
			// method unaffected.
			int badge = AppConfig.getInt(context, "BADGE", 0);
			badge += 1;
			AppConfig.putInt(context, "BADGE", badge);
			AppConfig.setBadge(context, AppConfig.getInt(context, "BADGE", 0));
		} catch (Exception e) {}

		// With the "알림" preference off, every notification uses id 2, so each new one replaces the
		// last. With it on (the default), the id is the current time in whole seconds, so
		// notifications stack, though two in the same second still share an id.
		notificationId = 2;

		if (AppConfig.getBoolean(context, "알림", true)) {
			notificationId = (int) (new Date().getTime() / 1000);
		}

		Intent intent = null;
		// A non-empty type makes a tap open url in whatever app handles ACTION_VIEW. Otherwise the
		// tap relaunches SplashActivity and clears the activities above it.
		if (type != null && !type.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			intent = new Intent(context, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		// Using the notification id as the request code keeps the pending intents of stacked
		// notifications distinct; FLAG_ONE_SHOT lets each one be used once.
		PendingIntent pending = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
		Bitmap icon;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		} else {
			icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		}

		NotificationCompat.Builder compatBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			compatBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.noti_icon)
					.setLargeIcon(icon);
		} else {
			compatBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher);
		}

		compatBuilder.setTicker(context.getResources().getString(R.string.app_name))
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true);

		// Android 8.0 이상에서 Notiifcatin 컨트롤
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

			boolean isSound = AppConfig.getBoolean(context, "소리", false);
			boolean isVibrate = AppConfig.getBoolean(context, "진동", true);
			String channelId = "channel" + isSound + isVibrate;

			Notification.Builder builder = new Notification.Builder(context
					, channelId)
					.setSmallIcon(R.mipmap.noti_icon)
					.setLargeIcon(icon)
					.setShowWhen(true)
					.setTicker(context.getResources().getString(R.string.app_name))
					.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(message)
					.setAutoCancel(true);

			Notification.BigTextStyle bts = new Notification.BigTextStyle();
			bts.bigText(message);
			builder.setStyle(bts);
			builder.setContentIntent(pending);

			// The name "channel" passed here rebuilds the same id as channelId above;
			// createChannel also posts the notification.
			createChannel(context, isSound, isVibrate, "channel", notificationId
					, builder, true, "");
		}else{
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.bigText(message);
			compatBuilder.setStyle(style);
			compatBuilder.setContentIntent(pending);

			if (AppConfig.getBoolean(context, "진동", true))
				compatBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			// 소리 설정
			if (AppConfig.getBoolean(context, "소리", false))
				compatBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, compatBuilder.build());
		}
	}

	// 방해 금지 시간 안인지 (시작이 종료보다 늦으면 자정을 넘긴다)
	private boolean isSleepTime(Context context) {
		// Quiet hours apply only when the "방해시간" preference is on; it is off by default.
		if (!AppConfig.getBoolean(context, "방해시간", false))
			return false;
		Calendar now = Calendar.getInstance();
		// Times are minutes since midnight. With the default start 22:00 (1320) and end 08:00
		// (480), start is greater than end, so the window wraps: 23:30 (1410) and 07:00 (420) are
		// quiet, while 12:00 (720) is not. Equal start and end give an empty window.
		int time = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int start = AppConfig.getInt(context, "시작시", 22) * 60 + AppConfig.getInt(context, "시작분", 0);
		int end = AppConfig.getInt(context, "종료시", 8) * 60 + AppConfig.getInt(context, "종료분", 0);
		if (start <= end)
			return time >= start && time < end;
		return time >= start || time < end;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("MessageRecevie")) {
			this.context = context;
			// These values are stored in fields rather than locals because showNotification reads
			// them later through the handler; each new broadcast overwrites them.
			message = intent.getExtras().getString("msg");
			type = intent.getExtras().getString("type");
			url = intent.getExtras().getString("url");

			// Nothing is shown when the message is empty, the "푸시" preference is off (it is on by
			// default), or the current time falls in quiet hours.
			if (!message.isEmpty() && AppConfig.getBoolean(context, "푸시", true) && !isSleepTime(context)) {

				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {

						try {

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
						}
					}
				});
				// run() executes the Runnable on the calling thread, so the handler message is
				// queued before onReceive returns.
				thread.run();
			}
		}
	}
}
