/*
 * Entry screen that starts the category list and finishes at once, so Back from that list does not
 * return here.
 */
package com.dalrira.farmer.photo.frames;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(MainActivity.this, FrameCategoryListActivity.class));
        finish();
    }
}
