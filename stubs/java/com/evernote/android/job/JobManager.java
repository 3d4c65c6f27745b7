// Stand-in for android-job's JobManager: keeps scheduled requests by tag and, through a Handler
// on the main looper, runs each when it is due (a test advances the main looper's clock): the
// first creator that makes a Job for the tag gets it, and its onRunJob runs on a new worker
// thread. A periodic request is due again an interval later; a one-off one is dropped once due
// (also when its enforced network requirement is not met then: the real one would retry it).
// create() makes a new manager each time: the app calls it once per start (Application.onCreate,
// which Robolectric runs for each test).
package com.evernote.android.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class JobManager {

    private static JobManager instance;
    private static int lastJobId;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<JobCreator> creators = new ArrayList<>();
    private final List<JobRequest> requests = new ArrayList<>();

    private JobManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JobManager create(Context context) {
        instance = new JobManager(context);
        return instance;
    }

    public static synchronized JobManager instance() {
        if (instance == null) {
            throw new IllegalStateException("You need to call create() at least once to create the singleton");
        }
        return instance;
    }

    public void addJobCreator(JobCreator creator) {
        creators.add(creator);
    }

    public Set<JobRequest> getAllJobRequestsForTag(String tag) {
        Set<JobRequest> found = new HashSet<>();
        for (JobRequest request : requests) {
            if (request.builder.tag.equals(tag)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Only pending requests are dropped, and a job already running on its thread goes on;
     * android-job also cancels the running jobs for the tag.
     */
    public int cancelAllForTag(String tag) {
        Set<JobRequest> found = getAllJobRequestsForTag(tag);
        for (JobRequest request : found) {
            handler.removeCallbacks(request.runner);
            requests.remove(request);
        }
        return found.size();
    }

    int schedule(final JobRequest request) {
        if (request.builder.updateCurrent) {
            cancelAllForTag(request.builder.tag);
        }
        request.jobId = ++lastJobId;
        request.runner = new Runnable() {
            @Override
            public void run() {
                if (request.builder.intervalMs > 0) {
                    handler.postDelayed(this, request.builder.intervalMs);
                } else {
                    requests.remove(request);
                }
                if (request.builder.requirementsEnforced && request.builder.networkType == JobRequest.NetworkType.CONNECTED) {
                    NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (network == null || !network.isConnected()) {
                        return;
                    }
                }
                for (JobCreator creator : creators) {
                    final Job job = creator.create(request.builder.tag);
                    if (job != null) {
                        job.context = context;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The Result is discarded here; android-job acts on it,
                                // rescheduling a job that answers RESCHEDULE.
                                job.onRunJob(new Job.Params());
                            }
                        }, "android-job-" + request.jobId).start();
                        return;
                    }
                }
            }
        };
        requests.add(request);
        handler.postDelayed(request.runner, request.builder.intervalMs > 0
                ? request.builder.intervalMs - request.builder.flexMs : request.builder.startMs);
        return request.jobId;
    }
}
