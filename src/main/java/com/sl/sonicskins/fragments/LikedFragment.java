/*
 * Shows the skins whose favorite flag is 1 in a grid. Each cell has a heart that clears the flag
 * in the skins table and on the skin object, and a tap on the cell opens OverviewActivity for that
 * skin. The liked list is filtered once in the constructor and holds the same objects as
 * skinObjects, so flag changes made on either side are seen on the other. The skins grid keeps
 * this list in step by calling notifyAdd and by removing entries directly, so this adapter only
 * reads skinObjectsLiked.
 */
package com.sl.sonicskins.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sl.sonicskins.MainActivity;
import com.sl.sonicskins.OverviewActivity;
import com.sl.sonicskins.R;
import com.sl.sonicskins.SkinObject;
import com.sl.sonicskins.database.DataBaseHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LikedFragment extends Fragment {

    /**
     * skinObjects holds every skin; skinObjectsLiked holds the liked ones, in load order first and
     * then in the order they were added through notifyAdd.
     */
    ArrayList<SkinObject> skinObjects = new ArrayList<>();
    ArrayList<SkinObject> skinObjectsLiked = new ArrayList<>();
    GridView gridView;
    BaseAdapter baseAdapter;
    MainActivity mainActivity;

    /**
     * Leaves mainActivity null and both lists empty.
     */
    public LikedFragment() { }

    public LikedFragment(ArrayList<SkinObject> skinObjects, MainActivity mainActivity) {
        this.skinObjects = skinObjects;
        this.mainActivity = mainActivity;

        // The liked list is built once here; later likes arrive only through notifyAdd.
        skinObjectsLiked = new ArrayList<>();
        for(SkinObject s : skinObjects) {
            if(s.favorite == 1) skinObjectsLiked.add(s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.liked_fragment, container, false);

        gridView = myView.findViewById(R.id.gridViewLiked);
        baseAdapter = new BaseAdapter() {
            // Keeps a reference to the adapter itself, because inside the click listeners below
            // this refers to the listener rather than the adapter.
            BaseAdapter adapter = this;

            @Override
            public int getCount() { return skinObjectsLiked.size(); }

            @Override
            public Object getItem(int i) { return skinObjectsLiked.get(i); }

            @Override
            public long getItemId(int i) { return i; }

            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                // A fresh cell is inflated on every call and convertView is ignored, so the icon
                // and listeners are rebuilt on each redraw.
                LayoutInflater inf = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inf.inflate(R.layout.list_item, parent, false);

                ImageView imageView = view.findViewById(R.id.imageLogo);
                // The drawable name is image_name without its last four characters, for example
                // "tails.png" gives "tails". It is looked up by name, and getIdentifier gives 0
                // when no drawable matches.
                imageView.setImageResource(mainActivity.getResources().getIdentifier(skinObjectsLiked.get(pos).image_name.substring(0, skinObjectsLiked.get(pos).image_name.length() - 4), "drawable", mainActivity.getPackageName()));
                ImageView like = view.findViewById(R.id.like);

                // entries whose flag is 0 are dropped here; the skins grid drops its unlikes before this redraw
                if(skinObjectsLiked.get(pos).favorite == 0) {
                    // Writes 0 to the row, clears the shared object's flag and drops the entry
                    // while its cell is being built; the cell inflated above is still returned for
                    // this call.
                    DataBaseHelper dataBaseHelper = new DataBaseHelper(mainActivity);
                    SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("favorite", 0);
                    db.update("skins", cv, "image_name = ?", new String[] {skinObjectsLiked.get(pos).image_name});
                    dataBaseHelper.close();
                    skinObjects.get(skinObjects.indexOf(skinObjectsLiked.get(pos))).favorite = 0;
                    skinObjectsLiked.remove(pos);
                }
                else
                    like.setImageDrawable(getResources().getDrawable(R.drawable.liked));

                // Unliking writes 0 to the row matched by image_name, clears the flag, and removes
                // the entry by position before both grids are redrawn. The skins grid is redrawn
                // so its heart for this skin switches to unliked.
                like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataBaseHelper dataBaseHelper = new DataBaseHelper(mainActivity);
                        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        cv.put("favorite", 0);
                        db.update("skins", cv, "image_name = ?", new String[] {skinObjectsLiked.get(pos).image_name});
                        dataBaseHelper.close();
                        skinObjects.get(skinObjects.indexOf(skinObjectsLiked.get(pos))).favorite = 0;
                        skinObjectsLiked.remove(pos);
                        adapter.notifyDataSetChanged();
                        // Reaches the skins grid through MainActivity, so that fragment's adapter
                        // must already exist.
                        mainActivity.skinsFragment.baseAdapter.notifyDataSetChanged();
                    }
                });

                // Sends the tapped skin's image_name and res_name to OverviewActivity as extras.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent switchActivityIntent = new Intent(mainActivity.getApplicationContext(), OverviewActivity.class);
                        switchActivityIntent.putExtra("image_name", skinObjects.get(skinObjects.indexOf(skinObjectsLiked.get(pos))).image_name);
                        switchActivityIntent.putExtra("res_name", skinObjects.get(skinObjects.indexOf(skinObjectsLiked.get(pos))).res_name);
                        startActivity(switchActivityIntent);
                    }
                });
                return view;
            }
        };
        gridView.setAdapter(baseAdapter);

        return myView;
    }

    /**
     * Reads the static int field named resName from class c by reflection; for a static field the
     * object argument to getInt is ignored. A missing name, or any other exception, prints the
     * error and gives -1.
     */
    public static int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * pos indexes the full skinObjects list, not the liked list; the skin is appended at the end.
     * This needs onCreateView to have run first, so that baseAdapter is set.
     */
    public void notifyAdd(int pos) {
        skinObjectsLiked.add(skinObjects.get(pos));
        baseAdapter.notifyDataSetChanged();
    }

}
