/*
 * Runs as a scheduled Android-Job task under the tag "job_demo_tag". Each run injects its
 * settings, clears the queue and starts an AppHoarder fetch. While the fetch runs, each app the
 * hoarder reports is only queued through scheduleNotification. When the hoarder finishes,
 * sendPendingNotifications downloads the icons and then posts one notification per queued app.
 * After that a summary notification with id 275 is posted when some apps are not yet purchased,
 * and the process may be ended. The static methods schedule the job periodically or once, or
 * cancel it; NotificationJobCreator maps the tag back to this class.
 */
package com.vellatia.apphoarder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

/**
 * Runs the job to fetch and notify free apps
 */
public class NotificationJob extends Job {

	/**
	 * Filled during a run. Its size also picks the next notification id, and clearing it at the
	 * start of each run restarts the ids at 10.
	 */
	List<PendingNotification> pendingNotifications = new ArrayList<>();

	@Inject
	AppSettings repository;

	@Override
	protected Result onRunJob(Params params) {
		ApplicationGlobals applicationGlobals = (ApplicationGlobals) getContext().getApplicationContext();
		// Fills repository before anything can read it. The application context must be
		// ApplicationGlobals, or the cast throws ClassCastException.
		applicationGlobals.getAppComponent().inject(this);
		pendingNotifications.clear();
		fetchFreeApps();
		return Result.SUCCESS;
	}

	/**
	 * A null intent opens MainActivity. iconUrl must not be null because isEmpty is called on it;
	 * an empty string skips the large icon.
	 */
	void createNotification(String title, String text, int id, Intent intent, String iconUrl) {
		if (intent == null) {
			intent = new Intent(getContext(), MainActivity.class);
		}
		NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// NotificationChannel exists only on API 26+
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel("my_channel_01", "Notifications", importance);
			notificationManager.createNotificationChannel(channel);
		}
		// The channel id must match the one created above; on API 26 and later, Android does not
		// show a notification posted to a channel that does not exist.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "my_channel_01");

		builder.setContentTitle(title);

		builder.setAutoCancel(true);
		        builder.setColor(Color.WHITE);
	    // 1 is NotificationCompat.PRIORITY_HIGH.
	    builder.setPriority(1);

		builder.setContentText(text);

		builder.setSmallIcon(R.mipmap.ic_launcher);

		logJob("createNotification 1");

		try {
			if (!iconUrl.isEmpty()) {

				RequestCreator simpleTarget = Picasso.with(getContext()).load(iconUrl);
				// With the OFFLINE policy Picasso serves only from its cache, so the icon must
				// already have been loaded by sendPendingNotifications. On a cache miss get throws
				// IOException, which is caught, and the notification is posted without a large
				// icon.
				simpleTarget.networkPolicy(NetworkPolicy.OFFLINE);
				builder.setLargeIcon(simpleTarget.get());

				logJob("createNotification 2");
			}
			logJob("createNotification 3");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The id doubles as the request code. With FLAG_UPDATE_CURRENT, distinct ids keep distinct
		// PendingIntents, so each notification opens its own intent.
		builder.setContentIntent(PendingIntent.getActivity(getContext(),
				id, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		Notification notification = builder.build();
		try {
			// A SecurityException is swallowed, and that notification is simply not shown.
			notificationManager.notify(id, notification);
		} catch (SecurityException ignored) {
		}
		logJob("createNotification title: " + title + " content:  " + text);
	}

	/**
	 * Both ends are included: min 1 and max 6 give 1 to 6. Unlike DonationHelper's version there
	 * is no check on the order; if min > max the bound is not positive and nextInt throws
	 * IllegalArgumentException.
	 */
	public static int randomInRange(int min, int max) {
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}

	public void scheduleNotification(String title, String text, int id, Intent intent, String iconUrl) {
		// Only queues the notification; nothing is shown until sendPendingNotifications runs.
		pendingNotifications.add(new PendingNotification(title, text, id, intent, iconUrl));
		logJob("scheduleNotification");
	}

	public void fetchFreeApps() {
		final AppHoarder hoarder = new AppHoarder(getContext().getApplicationContext());
		hoarder.setCacheEnabled(true);
		hoarder.intentListener = new AppHoarder.IntentListener() {
			@Override
			public void onIntent(String title, String text, Intent intent, String iconUrl) {
				// Each notification of a run gets its own id from 10 up, so none replaces another
				// or the summary (id 275) short of 265 of them.
				scheduleNotification(title, text, 10 + pendingNotifications.size(), intent, iconUrl);
				logJob("scheduleNotification 5");
			}
		};
		hoarder.listener = new AppHoarder.StatusListener() {
			@Override
			public void onListLoaded() {

			}
			@Override
			public void onFinish() {
				logJob("onFinishDownloadAndVerify");
				sendPendingNotifications();
				int notPurchasedApps = hoarder.countNotPurchased();
				int numberFreeApps = hoarder.countListedApps();
				// With 1 app this reads "1 app is", with 3 "3 apps are", and with 0 "0 app is",
				// since the plural needs a count above 1.
				String freeAppsText = numberFreeApps + " app" + ((numberFreeApps > 1) ? "s are" : " is");
				String freeAppsText2 = freeAppsText + " free today";
				String notPurchasedText = notPurchasedApps + " not purchased";
				// When the user is not signed in, the body shows a generic prompt instead of the
				// not-purchased count.
				notPurchasedText = (!hoarder.isSignedIn()) ? "Tap to see what apps are free today" : notPurchasedText;
				if (notPurchasedApps > 0) {
					// If the visible non-advertised count differs, the title names both counts,
					// e.g. "2 filtered free apps, 5 apps are free today".
					freeAppsText2 = (notPurchasedApps != hoarder.countVisibleNonAdvertised()) ?
							hoarder.countVisibleNonAdvertised() + " filtered free apps, " + numberFreeApps + " app" + ((numberFreeApps > 1) ? "s are" : " is") + " free today" :
							freeAppsText2;

					// The fixed id 275 makes each run's summary replace the previous one. The null
					// intent opens MainActivity, and the empty icon URL leaves out the large icon.
					createNotification(freeAppsText2, notPurchasedText, 275, null, "");
				}
				logJob("onFinishDownloadAndVerify");
				// Ends the whole process, so it must stay the last step; not while a screen of the
				// app is open.
				if (((ApplicationGlobals) getContext().getApplicationContext()).startedScreens == 0)
					Process.killProcess(Process.myPid());
			}

			@Override
			public void onStart() {

			}
		};
		hoarder.getAppLinks();
	}

	/**
	 * Only "0", after trimming, cancels the job. Any other value is passed on untrimmed and parsed
	 * as a number of hours.
	 */
	public static void scheduleOrCancel(String hourString) {
		if (hourString.trim().equals("0")) {
			cancelJob();
		} else {
			scheduleEveryHours(hourString);
		}
	}

	public static void scheduleEveryHours(String jobSchedulerhoarder) {
		// The string is parsed as it arrives, so "6" works but " 6" or "abc" throws
		// NumberFormatException.
		int hours = Integer.valueOf(jobSchedulerhoarder);
		int hourMs = 3600000;
		// For 6 hours this gives 21,600,000 ms. Because the product is an int, any count above 596
		// hours overflows.
		int everyWhenMs = hourMs * hours;

		// The flex of 300,000 ms is 5 minutes, so each run may start within the last 5 minutes of
		// its period.
		int flexTime = 300000;
		logJob("jobSchedulerhoarder " + jobSchedulerhoarder);
		logJob("jobSchedulerhoarder " + String.valueOf(everyWhenMs));
		JobRequest.Builder builder = new JobRequest.Builder("job_demo_tag");
		builder.setPeriodic(everyWhenMs, flexTime);
		builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
		builder.setRequirementsEnforced(true);
		// A job already scheduled under this tag is replaced rather than joined by a second one.
		builder.setUpdateCurrent(true);
		JobRequest myJobRequest = builder.build();
		myJobRequest.schedule();
	}

	public static void cancelJob() {
		// Cancels every job with the tag, including a one-off job from scheduleInOneMinute.
		JobManager.instance().cancelAllForTag("job_demo_tag");
	}

	public static void scheduleInOneMinute() {
		logJob("scheduleIn1Minute");
		JobRequest.Builder builder = new JobRequest.Builder("job_demo_tag");
		// The values are 10,000 ms and 120,000 ms, passed to setExecutionWindow in that order.
		long windowStart = 10000;
		long windowEnd = 120000;
		builder.setExecutionWindow(windowStart, windowEnd);
		builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
		builder.setRequirementsEnforced(true);
		JobRequest myJobRequest = builder.build();
		myJobRequest.schedule();
		logJob("Notification run in 10 seconds");
	}

	static void logJob(String s) {
		String mes = LogFormatter.format("Job scheduler " + s);
		Log.e("Hoarder", mes);
	}

	void sendPendingNotifications() {
		// Load the icons first so the notifications can use them from the cache
		for (PendingNotification pn : pendingNotifications) {
			try {
				if (!pn.iconUrl.trim().isEmpty()) {
					logJob("downloading.. " + pn.iconUrl);
					RequestCreator simpleTarget = Picasso.with(getContext()).load(pn.iconUrl);
					simpleTarget.get();
				}
			} catch (Exception e) {
				e.printStackTrace();
				logJob("error getting icon");
			}
		}
		// Posting waits until every download has been tried, so createNotification's cache-only
		// lookup can find the icons. An icon that failed to download just leaves its notification
		// without a large icon.
		for (PendingNotification pn : pendingNotifications) {
			createNotification(pn.title, pn.text, pn.notificationId, pn.intent, pn.iconUrl);
		}
	}

	/**
	 * Keeps the arguments of one createNotification call until sendPendingNotifications posts it.
	 */
	class PendingNotification {
		String title = "";
		String text = "";
		String iconUrl = "";
		int notificationId = 0;
		Intent intent = null;

		public PendingNotification(String title, String text, int notificationId, Intent intent, String iconUrl) {
			this.title = title;
			this.text = text;
			this.notificationId = notificationId;
			this.intent = intent;
			this.iconUrl = iconUrl;
		}
	}
}
