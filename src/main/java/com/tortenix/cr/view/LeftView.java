/*
 * Lets a presenter fill a side panel from a PatientInfo object.
 */
package com.tortenix.cr.view;

import com.tortenix.cr.model.bean.PatientInfo;

public interface LeftView {
    void initializeViews(PatientInfo patientInfo);
}
