/*
 * Exercise prescriptions stored through RecipeDbHelper are expected to reach a stub RecipeView
 * through RecipePresenterImpl oldest first, and deleting one through the presenter should also
 * remove the items linked to it by pid. A second test parses two Borg grades with Gson, has
 * BreathGradeAdapter build a row for each, and checks which row starts checked, the level label of
 * each row, and the grade reported when a row's toggle is clicked. Both tests use the Robolectric
 * application, and the stub view only records what the presenter hands it.
 */
package com.tortenix.cr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortenix.cr.R;
import com.tortenix.cr.model.bean.BreathGrade;
import com.tortenix.cr.model.dbhelper.RecipeDbHelper;
import com.tortenix.cr.model.gbean.RecipeData;
import com.tortenix.cr.model.gbean.RecipeItem;
import com.tortenix.cr.presenter.impl.RecipePresenterImpl;
import com.tortenix.cr.ui.adapter.BreathGradeAdapter;
import com.tortenix.cr.view.RecipeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Exercise prescriptions: stored with their items, handed to the view by RecipePresenterImpl and deleted with their
 * items; and the Borg breathlessness grades that BreathGradeAdapter shows and lets the patient check.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets only the update time and the default flag; the id comes back from addRecipes, which the
     * test uses as the record's id.
     */
    private static RecipeData recipe(long time, int isDefault) {
        RecipeData recipe = new RecipeData();
        recipe.setUpdateTime(new Date(time));
        recipe.setIsDefault(isDefault);
        return recipe;
    }

    @Test
    public void recipesReachTheViewOldestFirstAndGoWithTheirItems() {
        RecipeDbHelper db = RecipeDbHelper.getInstance(app);
        // Empties the table first so that the presenter's list holds just the two recipes added
        // below and the index positions and the final count of 1 hold.
        for (RecipeData old : db.queryRecipes()) {
            db.deleteRecipe(old);
        }
        // The later recipe (time 2000, default) is inserted first, so an oldest-first list cannot
        // come from insertion order: the recipe at 1000 must come out at index 0.
        long later = db.addRecipes(recipe(2000, 1));
        long earlier = db.addRecipes(recipe(1000, 0));
        // The item points at the earlier recipe through its pid, so deleting that recipe should
        // take the item with it.
        RecipeItem item = new RecipeItem();
        item.setPid(earlier);
        item.setHighHeartRate(120);
        db.insertRecipeItem(item);

        // shown keeps every list passed to updateListView, and deleted keeps every recipe passed
        // to updateSuccess, which this stub treats as the deletion report.
        final List<List<RecipeData>> shown = new ArrayList<>();
        final List<RecipeData> deleted = new ArrayList<>();
        RecipePresenterImpl presenter = new RecipePresenterImpl(new RecipeView() {
            public void initializeViews() { }
            public void showMessage(String message) { }
            public void showLoading(String message) { }
            public void hideLoading() { }
            public void updateListView(List<RecipeData> list) {
                shown.add(list);
            }
            public void updateSuccess(RecipeData recipeData) {
                deleted.add(recipeData);
            }
            public void setHeadText(int cloudCount, int localCount) { }
        });
        // shown.get(0) below expects initialized to have called updateListView before it returns.
        presenter.initialized();
        assertEquals(Arrays.asList(earlier, later), Arrays.asList(shown.get(0).get(0).getId(), shown.get(0).get(1).getId()));
        assertEquals(120, (int) db.queryRecipeItemsByPid(earlier).get(0).getHighHeartRate());
        // Only the recipe added with isDefault 1 should come back as a default.
        assertEquals(Long.valueOf(later), db.queryDefaultRecipes().get(0).getId());

        // Deletes index 0, the earlier recipe that has the item, and then checks the view report,
        // its items and the one recipe left.
        presenter.deleteEcgCrData(shown.get(0).get(0));
        assertEquals(shown.get(0).get(0), deleted.get(0));
        assertTrue(db.queryRecipeItems(earlier).isEmpty());
        assertEquals(1, db.queryRecipes().size());
    }

    @Test
    public void borgGradesShowTheirLevelAndReportThePatientsChoice() {
        List<BreathGrade> grades = new Gson().fromJson("[{\"name\":\"非常轻\",\"grade\":2},{\"name\":\"稍累\",\"grade\":4}]",
                new TypeToken<List<BreathGrade>>() { }.getType());
        // The 2 passed here is the grade of the first item, which the assertions expect to be
        // shown checked.
        BreathGradeAdapter adapter = new BreathGradeAdapter(2, grades, app);
        final List<Integer> chosen = new ArrayList<>();
        adapter.setOnBreathGradeListener((position, grade) -> chosen.add(grade.getGrade()));
        ListView parent = new ListView(app);
        android.view.View first = adapter.getView(0, null, parent);
        android.view.View second = adapter.getView(1, null, parent);
        assertTrue(((ToggleButton) first.findViewById(R.id.tg_checked)).isChecked());
        // The expected label is one below the grade: grade 2 shows 1级 and grade 4 shows 3级.
        assertEquals("1级", ((TextView) first.findViewById(R.id.tx_grade)).getText().toString());
        assertEquals("3级", ((TextView) second.findViewById(R.id.tx_grade)).getText().toString());

        // Clicking the second row's toggle should report grade 4 once and mark that BreathGrade as
        // checked.
        second.findViewById(R.id.tg_checked).performClick();
        assertEquals(Arrays.asList(4), chosen);
        assertTrue(grades.get(1).isChecked());
    }
}
