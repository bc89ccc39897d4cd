/*
 * Entry activity that chooses between a subscription screen and a splash screen. onCreate creates
 * BrownPorter and starts the billing connection. The listeners then call establishConnection when
 * no subscription is owned, or start when one is owned or has just been acknowledged. start shows
 * a progress bar that fills over three seconds, then opens volos and finishes, while a background
 * thread loads twenty entries from an asset JSON file into the games table. The billing client is
 * a static field shared with BrownPorter.
 */
package siren.head.mods;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import siren.head.mods.database.Dbhelp;

public class feerverk extends AppCompatActivity {

    BrownPorter brownPorter;
    /**
     * Written by BrownPorter.initialize and read by BrownPorter; null until onCreate has run
     * initialize.
     */
    public static BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout is set here; the screen stays empty until a billing callback picks one.
        brownPorter = new BrownPorter();
        brownPorter.initialize(this, this);
        brownPorter.start();
    }

    /**
     * The layout must be set before setUpSubscriptionScreen, because that method looks up its
     * views in it.
     */
    public void establishConnection() {
        setContentView(R.layout.activity_main_2);
        brownPorter.setUpSubscriptionScreen(this);
    }

    /**
     * Public with a View parameter so a layout can bind it as a click handler; it only forwards to
     * launchIfOk.
     */
    public void onCOCKSCLISK(View view) {
        brownPorter.launchIfOk();
    }

    public void onClick(View view) {
        // A view with id police opens the first document, and every other view opens the second.
        if (view.getId() == R.id.police) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://docs.example/document-1\n")));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://docs.example/document-2\n")));
        }
    }

    void start() {
        setContentView(R.layout.activity_splash);
        // Drives the splash bar's progress property from 0 to 100 over 3000 ms with deceleration,
        // so it fills quickly and then slows.
        ObjectAnimator animator =
                ObjectAnimator.ofArgb(findViewById(R.id.seekbar_main), "progress", 0, 100);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Leaving only on animation end ties the splash length to the duration; a
                // cancelled animation leaves the user on the splash screen.
                Intent intent = new Intent(feerverk.this, volos.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        // The table fill runs on its own thread to keep file and database work off the main
        // thread; nothing waits for it, so volos can open before it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fillTable();
            }
        }).start();
    }

    /**
     * On the first run it inserts twenty rows with name, description, position, filename, image
     * name and a zero favorite flag. On later runs it refreshes only the name and description of
     * the row with the matching position. The ContentValues object is reused, so each write
     * carries every key put so far.
     */
    private void fillTable() {

        String myJson = getAssetInformation();
        Dbhelp dbhelp = new Dbhelp(this);
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase sqLiteDatabase = dbhelp.getWritableDatabase();
        SharedPreferences sharedPreferences =
                getSharedPreferences("firststart", MODE_PRIVATE);
        boolean firstStart = sharedPreferences.
                getBoolean("firststart", true);

        try {
            JSONObject jsonObject = new JSONObject(myJson);
            // Reads entries 0 through 19 of the moka_list array; a shorter array throws
            // JSONException, which ends the loop and leaves the later rows unwritten.
            for (int j = 0; j < 20; j++) {
                if (firstStart) {
                    contentValues.put("name", jsonObject.getJSONArray("moka_list").
                            getJSONObject(j).getString("mokat3"));
                    contentValues.put("description", jsonObject.getJSONArray("moka_list").
                            getJSONObject(j).getString("mokad4"));
                    contentValues.put("position", j);
                    contentValues.put("filename", jsonObject.getJSONArray("moka_list").
                            getJSONObject(j).getString("mokaf2"));
                    contentValues.put("serenada",
                            jsonObject.getJSONArray("moka_list").
                                    getJSONObject(j).getString("mokai1"));
                    contentValues.put("isFavorite", 0);
                    sqLiteDatabase.insert("games", null,
                            contentValues);
                } else {
                    contentValues.put("name", jsonObject.getJSONArray("moka_list").
                            getJSONObject(j).getString("mokat3"));
                    contentValues.put("description", jsonObject.getJSONArray("moka_list").
                            getJSONObject(j).getString("mokad4"));
                    // Matches rows by the position stored on the first run; for example, j = 3
                    // updates the row inserted with position 3.
                    sqLiteDatabase.update("games", contentValues,
                            "position = ?", new String[]{String.valueOf(j)});
                }
            }
        } catch (JSONException e) {
            // The error is only logged, and the flag below is still cleared, so a failed first run
            // is not retried as an insert.
            Log.e("List", "" + e);
        }
        dbhelp.close();
        // Clearing firststart here makes every later launch take the update path.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firststart", false);
        editor.apply();
    }

    /**
     * Reads maraht.json into a buffer sized by available() and decodes it as UTF-8; returns null
     * if opening or reading throws IOException.
     */
    public String getAssetInformation() {
        String json = null;
        try {
            InputStream inputStream =
                    getAssets().open("maraht.json");
            int v = inputStream.available();
            byte[] buffer = new byte[v];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    private static boolean localeSW() {
        String mainl = Locale.getDefault().toLanguageTag();
        String mainl1 = mainl.substring(0, 2);
        mainl1.hashCode();
        return true;
    }
}
