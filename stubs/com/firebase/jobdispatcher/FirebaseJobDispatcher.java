// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher: schedule(job) creates the job's JobService
// in the driver's context and runs its onStartJob at once.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * This runs the job at once; the real dispatcher defers it.
     */
    public void schedule(Job job) {
        JobService service;
        try {
            service = job.getServiceClass().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create job service " + job.getService(), e);
        }
        service.attach(driver.context);
        service.onCreate();
        service.onStartJob(job);
    }
}
