package com.tortenix.cr.view;

import java.io.File;

/**
 * Callbacks for a screen that displays a PDF File, with loading, messages and a success signal.
 */
public interface PDFView {
    void showPDF(File file);
    void showLoading(String message);
    void showMessage(String message);
    void hideLoading();
    void initializeViews();
    void updateSuccess();
}
