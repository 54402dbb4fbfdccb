/*
 * Builds the main screen by loading the skins table once into memory and giving that same list and
 * this activity to both grid fragments, with page 0 as the full grid and page 1 as the liked grid.
 */
package com.sl.sonicskins;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sl.sonicskins.database.DataBaseHelper;
import com.sl.sonicskins.fragments.LikedFragment;
import com.sl.sonicskins.fragments.SkinsFragment;

import java.util.ArrayList;

/**
 * Reads every skin from the database into one list that both grids share, and shows the grids
 * as two pages. The pager keeps both pages, so both grids exist from the start.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Public so that code holding this activity can reach either grid; both are assigned before
     * the adapter is set, so getItem never returns null.
     */
    public SkinsFragment skinsFragment;
    public LikedFragment likedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ArrayList<SkinObject> skinObjects = new ArrayList<>();
        SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
        // The column order must match the indices read below (0 image_name, 1 res_name, 2
        // favorite), which is also the order SkinObject's constructor takes.
        Cursor cursor = db.rawQuery("SELECT image_name, res_name, favorite FROM skins", null);
        while (cursor.moveToNext()) {
            skinObjects.add(new SkinObject(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
        }
        // The list is a snapshot read here, and the connection is closed before any fragment
        // exists.
        cursor.close();
        db.close();

        skinsFragment = new SkinsFragment(skinObjects, this);
        likedFragment = new LikedFragment(skinObjects, this);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() { return 2; }

            @Override
            public Fragment getItem(int i) { return i == 0 ? skinsFragment : likedFragment; }

            @Override
            public CharSequence getPageTitle(int i) { return i == 0 ? "Skins" : "Liked"; }
        });
    }
}
