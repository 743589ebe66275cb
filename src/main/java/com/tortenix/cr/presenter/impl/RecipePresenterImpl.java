/*
 * Serves the recipe list straight from the local RecipeDbHelper database. It has no interactor or
 * subscriber, so onDestroy does nothing. fetchReport and the sort methods are empty, so only
 * loading and deleting change the view.
 */
package com.tortenix.cr.presenter.impl;

import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.model.dbhelper.RecipeDbHelper;
import com.tortenix.cr.model.gbean.RecipeData;
import com.tortenix.cr.presenter.RecordListPresenter;
import com.tortenix.cr.view.RecipeView;

import java.util.Date;
import java.util.List;

/**
 * Presenter实现类：Presenter层，负责View层与Interactor层交互的业务逻辑;
 * 完成后调用View层方法更新UI.
 * 
 */
public class RecipePresenterImpl implements RecordListPresenter<RecipeData>{
	RecipeView recipeView = null;
	
	public RecipePresenterImpl(RecipeView recipeView){
		this.recipeView = recipeView;
	}
	
	@Override
	public void onDestroy() {
	}

	@Override
	public void initialized() {
		// The query runs synchronously on the calling thread, and its results go straight to the
		// list view.
		List<RecipeData> results = RecipeDbHelper.getInstance(EcgCRApplication.context()).queryRecipes();
		recipeView.updateListView(results);
	}

	
	@Override
	public void fetchReport(RecipeData recipeData) {		
	}

	@Override
	public void deleteEcgCrData(RecipeData recipeData) {
		// The row is deleted first; updateSuccess then receives the deleted item.
		RecipeDbHelper.getInstance(EcgCRApplication.context()).deleteRecipe(recipeData);
		recipeView.updateSuccess(recipeData);	
	}

	@Override
	public void updateBySortAll() {
		
	}

	@Override
	public void updateBySortTagged() {
		
	}

	@Override
	public void updateBySortRemark(String remark) {
		
	}

	@Override
	public void updateBySort(Date date) {
		
	}

}
