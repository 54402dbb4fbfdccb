package com.sl.sonicskins;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.sl.sonicskins.fragments.SkinsFragment;

/**
 * Shows one skin: its preview (image_name less its last four characters, as in the grids) and
 * the drawable named by res_name. An unknown res_name leaves the second image empty.
 */
public class OverviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview);

        String image_name = getIntent().getStringExtra("image_name");
        String res_name = getIntent().getStringExtra("res_name");
        ImageView imagePreview = findViewById(R.id.imagePreview);
        imagePreview.setImageResource(getResources().getIdentifier(image_name.substring(0, image_name.length() - 4), "drawable", getPackageName()));
        int resId = SkinsFragment.getResId(res_name, R.drawable.class);
        if (resId != -1) ((ImageView) findViewById(R.id.imageRes)).setImageResource(resId);
    }
}
