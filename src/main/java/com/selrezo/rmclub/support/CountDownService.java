package com.selrezo.rmclub.support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.selrezo.rmclub.R;

import java.util.Date;

/**
 * Runs a 15-second countdown in the foreground. It broadcasts the remaining time under the action
 * COUNTER once per second, then broadcasts a finished text and stops itself.
 */
public class CountDownService extends Service {

	public static final String COUNTER = "counter";
	public static final String BENEFIT_ID = "benefitId";
	private static final long TIME_LIMIT = 15 * 1000;

	private CountDownVoucher mCounter;

	class CountDownVoucher extends CountDownTimer {
		private String benefitId;

		public CountDownVoucher(long millisInFuture, long countDownInterval, String benefitId) {
			super(millisInFuture, countDownInterval);
			this.benefitId = benefitId;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Formats the whole remaining seconds as mm:ss. For example, 14300 ms gives 14 s,
			// shown as "00:14". Hours are dropped, which never matters at a 15 s limit.
			String value = String.format("%02d:%02d", (millisUntilFinished / 1000) % 3600 / 60, (millisUntilFinished / 1000) % 60);
			Log.d("SERVICE", "ticking f benefit: " + benefitId + " value: " + value);
			Intent intent = new Intent(COUNTER);
			intent.putExtra(COUNTER, value);
			sendBroadcast(intent);
		}

		@Override
		public void onFinish() {
			// The final broadcast uses the same action and extra key as the ticks, so receivers
			// tell it apart only by the text.
			String value = getString(R.string.bt_countdown_finished, Util.getReadableDateTimeWithoutWords(getApplicationContext(), new Date()));
			Log.d("SERVICE", "saveing to benefit: " + benefitId + " value: " + value);
			Intent intent = new Intent(COUNTER);
			intent.putExtra(COUNTER, value);
			sendBroadcast(intent);
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// From API 26 a foreground notification needs a channel, and the builder must use the same
		// id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(COUNTER, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		startForeground(1, new NotificationCompat.Builder(this, COUNTER).setSmallIcon(R.drawable.ic_notification).build());

		// A new start replaces a running countdown, so its ticks and its stopSelf end with it.
		if (mCounter != null) {
			mCounter.cancel();
		}
		if(intent != null) {
			mCounter = new CountDownVoucher(TIME_LIMIT, 1000, intent.getStringExtra(BENEFIT_ID));
			mCounter.start();
		}
		
		// The system does not restart a killed service, so it never runs without a countdown.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// no counter exists when the service was started without an intent
		if (mCounter != null) {
			mCounter.cancel();
		}
		super.onDestroy();
	}
}
