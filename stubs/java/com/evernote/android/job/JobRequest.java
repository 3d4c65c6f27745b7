// Stand-in for android-job's JobRequest: what to run (the tag) and when (periodic, or once within
// an execution window); schedule() hands it to JobManager, which runs it on the window's start
// (a periodic one at the start of its flex window) and, with requirements enforced, only while a
// network is connected.
package com.evernote.android.job;

public final class JobRequest {

    public enum NetworkType {
        CONNECTED
    }

    final Builder builder;
    int jobId;
    Runnable runner;

    private JobRequest(Builder builder) {
        this.builder = builder;
    }

    public int schedule() {
        return JobManager.instance().schedule(this);
    }

    public static final class Builder {

        final String tag;
        long intervalMs;
        long flexMs;
        long startMs;
        NetworkType networkType;
        boolean requirementsEnforced;
        boolean updateCurrent;

        public Builder(String tag) {
            this.tag = tag;
        }

        /**
         * No minimum is checked here; android-job rejects an interval under 15 minutes or a flex
         * under 5 minutes with IllegalArgumentException.
         */
        public Builder setPeriodic(long intervalMs, long flexMs) {
            this.intervalMs = intervalMs;
            this.flexMs = flexMs;
            return this;
        }

        /**
         * endMs is ignored and the request runs at startMs; android-job may run it at any time up
         * to endMs.
         */
        public Builder setExecutionWindow(long startMs, long endMs) {
            this.startMs = startMs;
            return this;
        }

        public Builder setRequiredNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setRequirementsEnforced(boolean enforce) {
            this.requirementsEnforced = enforce;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public JobRequest build() {
            return new JobRequest(this);
        }
    }
}
