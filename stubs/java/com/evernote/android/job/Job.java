// Stand-in for android-job's Job (com.evernote.android.job): the work a JobCreator makes for a
// due JobRequest; JobManager runs onRunJob on a worker thread of its own, as the real one runs it
// off the main thread.
package com.evernote.android.job;

import android.content.Context;

public abstract class Job {

    public enum Result {
        /**
         * Only SUCCESS exists; android-job also has FAILURE and RESCHEDULE.
         */
        SUCCESS
    }

    public static final class Params {
        Params() {
        }
    }

    Context context;

    protected abstract Result onRunJob(Params params);

    protected final Context getContext() {
        return context;
    }
}
