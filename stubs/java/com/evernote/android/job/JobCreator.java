// Stand-in for android-job's JobCreator: makes the Job for a tag, or null to leave it to others.
package com.evernote.android.job;

public interface JobCreator {

    Job create(String tag);
}
