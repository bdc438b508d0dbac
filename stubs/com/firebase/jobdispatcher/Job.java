// Stand-in for Firebase JobDispatcher's Job: a piece of work for a JobService class.
package com.firebase.jobdispatcher;

public class Job implements JobParameters {
    private final Class<? extends JobService> serviceClass;

    private Job(Builder builder) {
        serviceClass = builder.serviceClass;
    }

    Class<? extends JobService> getServiceClass() {
        return serviceClass;
    }

    @Override
    public String getService() {
        return serviceClass.getName();
    }

    public static class Builder {
        private Class<? extends JobService> serviceClass;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        // the tag only names the job to the real dispatcher; nothing here reads it
        public Builder setTag(String tag) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
