/*
 * Adds a PatientInfo to Result; the field keeps the reply's capitalised key as its name.
 */
package com.tortenix.cr.model.response;

import com.tortenix.cr.model.bean.PatientInfo;

public class GetPatientInfoResponse extends Result {
    private PatientInfo PatientInfo;

    public PatientInfo getPatientInfo() {
        return PatientInfo;
    }
}
