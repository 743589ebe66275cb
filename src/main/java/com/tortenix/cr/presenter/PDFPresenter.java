/*
 * Presenter that fetches a PDF for an account's ECG run record, plus base lifecycle.
 */
package com.tortenix.cr.presenter;

import com.tortenix.cr.model.gbean.EcgRunData;

public interface PDFPresenter extends Presenter {

    void fetchPDF(String account, EcgRunData ecgRunData);

}
