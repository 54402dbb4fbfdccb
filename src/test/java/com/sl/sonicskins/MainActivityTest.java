/*
 * Starts MainActivity under Robolectric through the manifest's launch intent, against the bundled
 * database, then clicks tiles and hearts in both grids. The checks cover drawable resource ids,
 * the stored favorite column, and the liked adapter's order. The tests assume three skins in the
 * order orange, teal, purple, with only purple liked at first. After each start or click, the main
 * looper is idled so that posted work has run before anything is asserted.
 */
package com.sl.sonicskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sl.sonicskins.database.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts MainActivity as the manifest does, on the shipped db.db, and works both grids. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * As a field initializer, this gives each test method a fresh activity; likesLastAfterRestart
     * replaces it with a second start.
     */
    MainActivity activity = start();

    static MainActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sl.sonicskins");
        // The check proves that the manifest's launch entry points at MainActivity, rather than
        // only building the class directly.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    GridView skins() { return activity.findViewById(R.id.gridViewSkins); }

    GridView liked() { return activity.findViewById(R.id.gridViewLiked); }

    /**
     * Returns the resource id the view's drawable was created from, so it can be compared with
     * R.drawable constants.
     */
    static int image(View tile, int id) {
        return shadowOf(((ImageView) tile.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void clickHeart(GridView grid, int pos) {
        grid.getChildAt(pos).findViewById(R.id.like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int favorite(String image_name) {
        // A separate connection reads what was written to the database rather than the in-memory
        // SkinObject; it expects exactly one row for image_name.
        Cursor cursor = new DataBaseHelper(activity).getReadableDatabase()
                .rawQuery("SELECT favorite FROM skins WHERE image_name = ?", new String[] {image_name});
        cursor.moveToFirst();
        int favorite = cursor.getInt(0);
        cursor.close();
        return favorite;
    }

    /**
     * Joins the liked adapter's image_names with spaces in adapter order; for example, purple then
     * orange gives "purple.png orange.png", and an empty adapter gives "".
     */
    String likedNames() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < liked().getAdapter().getCount(); i++)
            names.append(((SkinObject) liked().getAdapter().getItem(i)).image_name).append(' ');
        return names.toString().trim();
    }

    @Test
    public void startShowsEverySkinAndTheLikedOnes() {
        // Bundled rows are orange, teal, purple, and only purple is a favorite.
        assertEquals(3, skins().getChildCount());
        assertEquals(R.drawable.orange, image(skins().getChildAt(0), R.id.imageLogo));
        assertEquals(R.drawable.unliked, image(skins().getChildAt(0), R.id.like));
        assertEquals(R.drawable.liked, image(skins().getChildAt(2), R.id.like));
        assertEquals(1, liked().getChildCount());
        assertEquals(R.drawable.purple, image(liked().getChildAt(0), R.id.imageLogo));
    }

    @Test
    public void likeInSkinsGridAppendsToLikedGrid() {
        clickHeart(skins(), 0);
        assertEquals(1, favorite("orange.png"));
        assertEquals(R.drawable.liked, image(skins().getChildAt(0), R.id.like));
        // A new like is appended after the existing ones, not placed in table order.
        assertEquals("purple.png orange.png", likedNames());
        assertEquals(2, liked().getChildCount());
    }

    @Test
    public void unlikeInSkinsGridDropsItFromLikedGrid() {
        clickHeart(skins(), 0);
        // Traced through the liked list: purple, then purple orange, then purple orange teal, and
        // after orange is unliked, purple teal.
        clickHeart(skins(), 1);
        clickHeart(skins(), 0);
        assertEquals(0, favorite("orange.png"));
        assertEquals(R.drawable.unliked, image(skins().getChildAt(0), R.id.like));
        assertEquals("purple.png teal.png", likedNames());
        assertEquals(2, liked().getChildCount());
    }

    @Test
    public void unlikeInLikedGridUpdatesSkinsGrid() {
        // The only liked tile is purple, which sits at position 2 in the skins grid.
        clickHeart(liked(), 0);
        assertEquals(0, favorite("purple.png"));
        assertEquals(0, liked().getChildCount());
        assertEquals(R.drawable.unliked, image(skins().getChildAt(2), R.id.like));
    }

    @Test
    public void tileOpensOverviewFromEitherGrid() {
        skins().getChildAt(1).performClick();
        View overview = open(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.drawable.teal, image(overview, R.id.imagePreview));
        assertEquals(R.drawable.teal_skin, image(overview, R.id.imageRes));

        liked().getChildAt(0).performClick();
        overview = open(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.drawable.purple, image(overview, R.id.imagePreview));
        assertEquals(R.drawable.purple_skin, image(overview, R.id.imageRes));

        // A res_name with no matching drawable makes getResId return -1, so imageRes is left
        // without a drawable.
        overview = open(new Intent(activity, OverviewActivity.class).putExtra("image_name", "teal.png").putExtra("res_name", "no_such_skin"));
        assertNull(((ImageView) overview.findViewById(R.id.imageRes)).getDrawable());
    }

    static View open(Intent intent) {
        assertEquals(OverviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OverviewActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void likesLastAfterRestart() {
        // The like is stored in the database, so the second start reads it back; after the
        // restart, the liked order follows table row order (teal before purple), not the order in
        // which skins were liked.
        clickHeart(skins(), 1);
        activity.finish();
        activity = start();
        assertEquals("teal.png purple.png", likedNames());
        assertEquals(R.drawable.liked, image(skins().getChildAt(1), R.id.like));
    }
}
