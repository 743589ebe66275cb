/*
 * Callbacks for a screen listing RecipeData entries, with progress, messages, list refreshes and
 * two header counts.
 */
package com.tortenix.cr.view;

import com.tortenix.cr.model.gbean.RecipeData;

import java.util.List;

public interface RecipeView {
    void initializeViews();
    void showMessage(String message);
    void showLoading(String message);
    void hideLoading();
    void updateListView(List<RecipeData> list);
    void updateSuccess(RecipeData recipeData);
    void setHeadText(int cloudCount,int localCount);
}
