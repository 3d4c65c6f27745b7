/*
 * Android-Job calls create with a job's tag. "job_demo_tag", the tag NotificationJob schedules
 * under, gets a new NotificationJob each time; any other tag returns null, so this creator runs
 * nothing for it.
 */
package com.vellatia.apphoarder;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Used to start job
 */
class NotificationJobCreator implements JobCreator {

	@Override
	public Job create(String tag) {
		switch (tag) {
			case "job_demo_tag":
				return new NotificationJob();
			default:
				return null;
		}
	}
}
