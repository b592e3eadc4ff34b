/*
 * Shows one frame over a photo picked from the gallery. A tap on the frame cycles through the
 * frame list the screen was started with, and the effects button hands the shown photo to
 * EffectImageMethod. Two extras drive it: "Select_cat_name" holds the URL of the frame to show
 * first, and "allframelist" holds a JSON array of all frame URLs. onActivityResult stores the
 * picked photo's URI for the later effect call. Until a photo is shown, the effects button only
 * shows a warning.
 */
package com.dalrira.farmer.photo.frames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.util.List;

public class ChoosePhotoActivity extends AppCompatActivity {
    private static final String TAG = "ChoosePhotoActivity";
    /**
     * Request code that onActivityResult checks to recognise the gallery's answer.
     */
    private static final int PICK_IMAGE = 1;
    ImageView ivPhoto;
    ImageView ivFrame;
    private List<String> frameList;
    /**
     * Index into frameList of the frame on screen. It is -1 when the starting URL is not in the
     * list, so the first tap then shows index 0.
     */
    private int framePosition;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);

        ivPhoto = findViewById(R.id.ivPhoto);
        ivFrame = findViewById(R.id.ivFrame);
        String frameUrl = getIntent().getStringExtra("Select_cat_name");
        frameList = new Gson().fromJson(getIntent().getStringExtra("allframelist"), new TypeToken<List<String>>() {
        }.getType());
        framePosition = frameList.indexOf(frameUrl);
        Picasso.with(this).load(frameUrl).into(ivFrame);

        ivFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around: with two frames, index 1 goes to (1 + 1) % 2 = 0.
                framePosition = (framePosition + 1) % frameList.size();
                Picasso.with(ChoosePhotoActivity.this).load(frameList.get(framePosition)).into(ivFrame);
            }
        });
        findViewById(R.id.btnChoosePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Limits the picker to image content of any format.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.btnEffects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the cast below: with no drawable there is no bitmap to hand to the
                // effect.
                if (ivPhoto.getDrawable() == null) {
                    Toast.makeText(ChoosePhotoActivity.this, R.string.choose_photo_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(ChoosePhotoActivity.this).setTitle(R.string.effects).setItems(R.array.effects, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the same string array the dialog was built from, so item index
                        // which maps to its label, and that label becomes the effect tag.
                        String tag = getResources().getStringArray(R.array.effects)[which];
                        // Passes the picked URI as text, the bitmap now shown, and ivPhoto itself
                        // to EffectImageMethod.
                        new EffectImageMethod().applyEffectTagMethod(tag, ChoosePhotoActivity.this, String.valueOf(photoUri),
                                ((BitmapDrawable) ivPhoto.getDrawable()).getBitmap(), null, ivPhoto);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the current photo and photoUri unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            photoUri = data.getData();
            try {
                // Decodes the whole image as stored. If the URI can't be opened, the error is
                // logged below and the old photo stays.
                ivPhoto.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri)));
            } catch (FileNotFoundException e) {
                Log.e(TAG, "onActivityResult: " + photoUri, e);
            }
        }
    }
}
