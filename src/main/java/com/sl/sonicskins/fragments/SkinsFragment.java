/*
 * Shows every skin in a grid with a heart that toggles the skin's favorite flag, and a tap on the
 * cell opens OverviewActivity for that skin. Each toggle opens a DataBaseHelper and updates the
 * row keyed by image_name. It then sets the same value on the in-memory object and adds the skin
 * to, or removes it from, MainActivity's likedFragment list. Both branches call the liked
 * fragment's baseAdapter, so that fragment must have built its view before any heart is tapped.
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

public class SkinsFragment extends Fragment {
    /**
     * Grid position equals the index in this list, which notifyAdd relies on when it is given pos.
     */
    ArrayList<SkinObject> skinObjects = new ArrayList<>();
    GridView gridView;
    BaseAdapter baseAdapter;
    MainActivity mainActivity;

    public SkinsFragment() { }

    /**
     * Stores the list reference as given, so flag changes land on objects the liked fragment also
     * holds.
     */
    public SkinsFragment(ArrayList<SkinObject>  skinObjects, MainActivity mainActivity) {
        this.skinObjects = skinObjects;
        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.skins_fragment, container, false);

        gridView = myView.findViewById(R.id.gridViewSkins);
        baseAdapter = new BaseAdapter() {
            // Self-reference so that the heart listener can redraw this grid; inside the listener,
            // this would be the listener.
            BaseAdapter adapter = this;

            @Override
            public int getCount() { return skinObjects.size(); }

            @Override
            public Object getItem(int i) { return skinObjects.get(i); }

            @Override
            public long getItemId(int i) { return i; }

            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                // Inflates a new cell on each call without reusing convertView, so the icon always
                // matches the current flag.
                LayoutInflater inf = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inf.inflate(R.layout.list_item, parent, false);
                ImageView imageView = view.findViewById(R.id.imageLogo);

                // Strips the last four characters from image_name to get the drawable name, for
                // example "sonic.png" gives "sonic".
                imageView.setImageResource(mainActivity.getResources().getIdentifier(skinObjects.get(pos).image_name.substring(0, skinObjects.get(pos).image_name.length() - 4), "drawable", mainActivity.getPackageName()));
                ImageView like = view.findViewById(R.id.like);
                // A flag of 0 shows the unliked icon, and any other value shows the liked icon.
                if (skinObjects.get(pos).favorite == 0)
                    like.setImageDrawable(getResources().getDrawable(R.drawable.unliked));
                else
                    like.setImageDrawable(getResources().getDrawable(R.drawable.liked));

                like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A helper is opened for each click and closed once, after whichever
                        // branch ran.
                        DataBaseHelper dataBaseHelper = new DataBaseHelper(mainActivity);
                        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        // Liking writes 1 to the row, sets the object's flag, and then passes pos
                        // so the liked fragment appends skinObjects.get(pos).
                        if(skinObjects.get(pos).favorite == 0) {
                            cv.put("favorite", 1);
                            db.update("skins", cv, "image_name = ?", new String[] {skinObjects.get(pos).image_name});
                            skinObjects.get(pos).favorite = 1;
                            mainActivity.likedFragment.notifyAdd(pos);
                        }
                        else {
                            // Unliking writes 0 and clears the flag. remove(Object) drops the
                            // first matching entry and leaves the list unchanged if the skin is
                            // absent.
                            cv.put("favorite", 0);
                            db.update("skins", cv, "image_name = ?", new String[] {skinObjects.get(pos).image_name});
                            skinObjects.get(pos).favorite = 0;
                            // The entry leaves the liked list before the liked grid is told, so the
                            // grid never counts more entries than the list holds.
                            mainActivity.likedFragment.skinObjectsLiked.remove(skinObjects.get(pos));
                            mainActivity.likedFragment.baseAdapter.notifyDataSetChanged();
                        }
                        dataBaseHelper.close();
                        // Redraws this grid so that the tapped heart shows the new state.
                        adapter.notifyDataSetChanged();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent switchActivityIntent = new Intent(mainActivity.getApplicationContext(), OverviewActivity.class);
                        switchActivityIntent.putExtra("image_name", skinObjects.get(pos).image_name);
                        switchActivityIntent.putExtra("res_name", skinObjects.get(pos).res_name);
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
     * Looks up a static int field by name through reflection and returns -1 after printing the
     * error if the lookup or read fails.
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

}
