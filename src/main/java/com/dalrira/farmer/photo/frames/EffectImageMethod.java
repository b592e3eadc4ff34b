/*
 * Runs image filters off the UI thread and shows the result in an ImageView. A caller first
 * invokes applyEffectTagMethod, which stores the source bitmap, context and view in fields and
 * then starts an ApplyEffects task. That task copies the stored original, picks a BitmapProcessing
 * filter by tag in doInBackground, and hands the output to onPostExecute on the UI thread. Because
 * each task copies bmapOriginal, a second effect starts from the same source again rather than
 * from the previous result. The context field must be set before a task finishes, since
 * onPostExecute uses it for its toast.
 */
package com.dalrira.farmer.photo.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalrira.farmer.photo.frames.bitmap.BitmapProcessing;

import java.util.ArrayList;

public class EffectImageMethod {
    private static final String TAG = "EffectImageMethod";
    Context context;
    ImageView imageView;
    private Bitmap bmap;
    private Bitmap bmapOriginal;
    private ArrayList<String> effects = new ArrayList<>();
    private String imagepath;
    private boolean save_status = false;
    private String outputURL = null;
    int width = 0;
    int height = 0;
    Bitmap last_bitmap;

    private Fragment fragment;

    /**
     * Each of the eleven recognised tags takes the same path into applyEffect. A tag matching none
     * of them starts no task, but the fields below are still overwritten. The comparisons ignore
     * case, so "Sepia" and "sepia" both start a task.
     */
    public void applyEffectTagMethod(String tag, Context context, String selectedimagepath, Bitmap bitmap, Fragment fragment, ImageView imageView) {
        Log.e(TAG, "applyEffectTagMethod() called with: effect = [" + tag + "], context = [" + context + "], selectedimagepath = [" + selectedimagepath + "], bmap = [" + bitmap + "], fragment = [" + fragment + "], iv = [" + imageView + "]");
        this.fragment = fragment;
        this.imagepath = selectedimagepath;
        this.bmap = bitmap;
        // Every ApplyEffects task copies bmapOriginal, so it must be set here before applyEffect
        // runs; a null bitmap makes the task constructor throw on copy.
        this.bmapOriginal = bitmap;
        this.context = context;
        this.imageView = imageView;
        if (tag.equalsIgnoreCase("hue")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("invert")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("grayscale")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("noise")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("sepia")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("sharpen")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("emboss")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("gaussian")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("sketch")) {
            applyEffect(tag, true, true, imageView);
        } else if (tag.equalsIgnoreCase("vignette")) {
            applyEffect(tag, true, true, imageView);
        }else if (tag.equalsIgnoreCase("Brightness")){
            applyEffect(tag, true, true, imageView);
        }
    }

    /**
     * Returns null instead of throwing when the view has no drawable or holds one that is not a
     * BitmapDrawable, since both the null dereference and the failed cast are swallowed.
     */
    private Bitmap bitmap() {
        Bitmap b = null;
        try {
            b = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } catch (Exception ignored) {
        }
        return b;
    }

    /**
     * Scales the result to the original bitmap's width and height without filtering. If scaling or
     * display fails, the view's current bitmap is recycled and cleared instead. Null results are
     * ignored.
     */
    private void setImage(Bitmap result) {
        if (result != null) {
            try {
                Bitmap resized = Bitmap.createScaledBitmap(result, bmapOriginal.getWidth(), bmapOriginal.getHeight(), false);
                imageView.setImageBitmap(resized);
            } catch (Exception x) {
                recycleBitmap();
            }
        }
    }

    private void recycleBitmap() {
        try {
            // If bitmap() returned null this throws, and the catch also skips clearing the view.
            bitmap().recycle();
            imageView.setImageBitmap(null);
        } catch (Exception ignored) {
        }
    }

    /**
     * The task is built from the bmapOriginal field set by applyEffectTagMethod and from the given
     * view, and receives the tag as its sole parameter.
     */
    public void applyEffect(String tag, boolean addToUndo, boolean addToHistory, ImageView imageView) {
        new ApplyEffects(bmapOriginal, imageView).execute(tag);
    }

    public Bitmap getBitmap() {
        return this.bmap;
    }

    public interface ImageEffectable {
        void onImageChanged(boolean isLoading);
    }

    public class ApplyEffects extends AsyncTask<String, Void, Bitmap> {
        Bitmap bitmap;
        private ImageView imv;

        public ApplyEffects(Bitmap bmapOriginal, ImageView imv) {
            Log.e(TAG, "ApplyEffects: ");
            // A mutable copy keeps the filters from writing into bmapOriginal, so repeated effects
            // do not stack on each other.
            this.bitmap = bmapOriginal.copy(bmapOriginal.getConfig(), true);
            this.imv = imv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: ");
            try {
                // Clearing the view first leaves it empty while the filter runs in the background.
                imv.setImageBitmap(null);
            } catch (Exception ignored) {
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Log.e(TAG, "doInBackground: ");
            String effect = params[0];
            // Tags with a suffix after an underscore are cut to their prefix: "brightness_40"
            // splits into "brightness" and "40" and becomes "brightness". The suffix is discarded,
            // and the fixed amount 100 below is used instead. Only the lowercase prefixes "hue"
            // and "brightness" are stripped this way.
            if (effect.startsWith("hue") && effect.contains("_")) {
                effect = effect.split("_")[0];
            } else if (effect.startsWith("brightness") && effect.contains("_")) {
                effect = effect.split("_")[0];
            }
            // "hue" and "invert" are matched case-sensitively, while the remaining names ignore
            // case.
            if (effect.equals("hue")) {
                try {
                    // If a filter throws, this assignment never happens and control falls through
                    // to the final return, which yields the unfiltered copy.
                    bitmap = BitmapProcessing.hue(this.bitmap, 100);
                    return bitmap;
                } catch (Exception ignored) {
                }
            } else if (effect.equals("invert")) {
                try {
                    bitmap = BitmapProcessing.invert(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {
                }
            } else if (effect.equalsIgnoreCase("grayscale")) {
                try {
                    bitmap = BitmapProcessing.grayscale(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {

                }
            } else if (effect.equalsIgnoreCase("noise")) {
                try {
                    bitmap = BitmapProcessing.noise(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {

                }
            } else if (effect.equalsIgnoreCase("sepia")) {
                try {
                    bitmap = BitmapProcessing.sepia(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {

                }
            } else if (effect.equalsIgnoreCase("sharpen")) {
                try {
                    bitmap = BitmapProcessing.sharpen(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {

                }
            } else if (effect.equalsIgnoreCase("emboss")) {
                try {
                    bitmap = BitmapProcessing.emboss(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {

                }
            } else if (effect.equalsIgnoreCase("gaussian")) {
                try {
                    bitmap = BitmapProcessing.gaussian(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {

                }
            } else if (effect.equalsIgnoreCase("sketch")) {
                try {
                    bitmap = BitmapProcessing.sketch(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {

                }
            } else if (effect.equalsIgnoreCase("vignette")) {
                try {
                    bitmap = BitmapProcessing.vignette(this.bitmap);
                    return bitmap;
                } catch (Exception ignored) {

                }
            }else if (effect.equalsIgnoreCase("Brightness")){
                try {
                    bitmap = BitmapProcessing.brightness(this.bitmap, 100);
                    return bitmap;
                } catch (Exception ignored) {

                }
            }
            // Reached for unknown tags or for a filter that threw; either way the caller gets the
            // untouched copy made in the constructor. Null comes out only when a filter itself
            // returns null.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.e(TAG, "onPostExecute: " + bitmap);
            // Runs on the UI thread. A null result recycles the bitmap held by the imageView
            // field, not by imv.
            if (bitmap != null) {
                Toast.makeText(context, "Done", Toast.LENGTH_SHORT).show();
                imv.setImageBitmap(bitmap);
            } else {
                Toast.makeText(context, "Not Done", Toast.LENGTH_SHORT).show();
                recycleBitmap();
            }
        }
    }


}
