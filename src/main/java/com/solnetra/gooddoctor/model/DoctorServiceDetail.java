package com.solnetra.gooddoctor.model;

import java.util.List;

/**
 * The services a doctor has priced, and time, the dates offered for visits.
 */
public class DoctorServiceDetail extends Base {
    private List<DoctorService> services;
    private String time;

    public List<DoctorService> getServices() {
        return services;
    }

    public void setServices(List<DoctorService> services) {
        this.services = services;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
