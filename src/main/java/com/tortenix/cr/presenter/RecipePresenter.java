/*
 * Presenter contract, generic over the item type, for loading and deleting recipes.
 */
package com.tortenix.cr.presenter;

public interface RecipePresenter<T> {

    void initialized();

    void deleteRecipe(T type);

}
