/*
 * Callbacks for a screen that lists local EcgRunData records, with progress, messages, list
 * refreshes and two header counts.
 */
package com.tortenix.cr.view;

import com.tortenix.cr.model.gbean.EcgRunData;

import java.util.List;

public interface LocalListView {
    void initializeViews();
    void showMessage(String message);
    void showLoading(String message);
    void hideLoading();
    void updateListView(List<EcgRunData> list);
    void updateSuccess(EcgRunData ecgRunData);
    void setHeadText(int cloudCount,int localCount);
}
