/*
 * Keeps the newest Firebase instance-ID token in app preferences under "RegId" each time Firebase
 * reports a refresh. Nothing is sent over the network here.
 */
package com.sellelix.baseapp.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.sellelix.baseapp.AppConfig;

public class InstanceIDListenerService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		String token = FirebaseInstanceId.getInstance().getToken();
		sendRegistrationToServer(token);
	}

	private void sendRegistrationToServer(String token) {
		// 다음 시작 때 서버 등록(SplashActivity)에 보낸다
		AppConfig.putString(this, "RegId", token);
	}
}
