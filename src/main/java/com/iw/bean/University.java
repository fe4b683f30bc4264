/*
 * A university's id and name, both read-only strings.
 */
package com.iw.bean;

public class University {
    private String universityId;
    private String universityName;

    public String getUniversityId() {
        return universityId;
    }

    public String getUniversityName() {
        return universityName;
    }
}
