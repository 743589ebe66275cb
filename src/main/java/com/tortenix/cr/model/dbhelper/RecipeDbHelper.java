/*
 * Manages exercise-prescription headers (RecipeData) and their detail rows (RecipeItem) through
 * two greenDAO DAOs taken from one DaoSession in getInstance. A detail row links to its header
 * through its pid field, which holds the header's id. The item queries and the cascading delete in
 * deleteRecipe both depend on that link.
 */
package com.tortenix.cr.model.dbhelper;

import android.content.Context;

import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.model.gbean.DaoSession;
import com.tortenix.cr.model.gbean.RecipeData;
import com.tortenix.cr.model.gbean.RecipeDataDao;
import com.tortenix.cr.model.gbean.RecipeItem;
import com.tortenix.cr.model.gbean.RecipeItemDao;

import java.util.List;

/**
 * 运动处方处理类
 */

public class RecipeDbHelper {
    private RecipeDataDao recipeDataDao;
    private RecipeItemDao recipeItemDao;
    private static RecipeDbHelper instance;
    private static Context mContext;

    private RecipeDbHelper() {
    }

    /**
     * Both DAOs come from the same session and are fetched only on the first call.
     */
    public static RecipeDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RecipeDbHelper();
            if (mContext == null) {
                mContext = context;
            }
            DaoSession data = EcgCRApplication.getDaoSession(mContext);
            instance.recipeDataDao = data.getRecipeDataDao();
            instance.recipeItemDao = data.getRecipeItemDao();
        }
        return instance;
    }

    /**
     * 查询所有的运动处方的列表
     */
    public List<RecipeData> queryRecipes() {
        // Rows are sorted by UpdateTime ascending. IsDefault only orders rows whose UpdateTime is
        // equal.
        return recipeDataDao.queryBuilder()
                .orderAsc(RecipeDataDao.Properties.UpdateTime)
                .orderAsc(RecipeDataDao.Properties.IsDefault).list();
    }

    public List<RecipeData> queryDefaultRecipes() {
        // Selects headers whose IsDefault column equals 1.
        return recipeDataDao.queryBuilder().where(RecipeDataDao.Properties.IsDefault.eq(1)).list();
    }

    /**
     * 根据运动处方ID查询运动处方详情列表
     *
     * @param pid
     */
    public List<RecipeItem> queryRecipeItemsByPid(final long pid) {
        // Runs the same query as queryRecipeItems but takes a primitive id, so it cannot be given
        // null.
        return recipeItemDao.queryBuilder()
                .where(RecipeItemDao.Properties.Pid.eq(pid)).list();

    }

    /**
     * 添加一条运动处方
     *
     * @param recipeData
     */

    public long addRecipes(RecipeData recipeData) {
        // Returns the new row id, which is the value detail rows need in pid to belong to this
        // header.
        return recipeDataDao.insert(recipeData);
    }

    /**
     * 删除处方及其所有详情
     *
     * @param recipeData
     */
    public void deleteRecipe(RecipeData recipeData) {
        // The header row is deleted first. Its items can still be found afterwards, because the
        // item query reads only the item table by pid. Each item is then deleted by its own key,
        // one statement per item.
        recipeDataDao.deleteByKey(recipeData.getId());
        List<RecipeItem> list = queryRecipeItems(recipeData.getId());
        for (RecipeItem recipeItem : list) {
            recipeItemDao.deleteByKey(recipeItem.getId());
        }
    }

    /**
     * 更新处方
     */
    public void updateRecipes(RecipeData recipeData) {
        recipeDataDao.update(recipeData);
    }

    /**
     * 插入一条处方详情
     */
    public long insertRecipeItem(RecipeItem recipeItem) {
        // The item only shows up under a header, and is only removed with it, if its pid was set
        // before this insert.
        return recipeItemDao.insert(recipeItem);
    }


    /**
     * 更新处方详情
     */
    public void updateRecipeItem(RecipeItem recipeItem) {
        recipeItemDao.update(recipeItem);
    }

    /**
     * 根据处方ID查询处方详情
     *
     * @param recipeID
     */

    public List<RecipeItem> queryRecipeItems(Long recipeID) {
        // No ordering is applied, so items come back in database order, not by orderID.
        return recipeItemDao.queryBuilder()
                .where(RecipeItemDao.Properties.Pid.eq(recipeID)).list();
    }

}
