// Stand-in for Firebase JobDispatcher's Job: a tagged piece of work for a JobService class.
package com.firebase.jobdispatcher;

public class Job implements JobParameters {
    private final Class<? extends JobService> serviceClass;
    private final String tag;

    private Job(Builder builder) {
        serviceClass = builder.serviceClass;
        tag = builder.tag;
    }

    Class<? extends JobService> getServiceClass() {
        return serviceClass;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getService() {
        return serviceClass.getName();
    }

    public static class Builder {
        private Class<? extends JobService> serviceClass;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
