/*
 * Checks the path from splash to main screen and the games table behind it. It covers the splash
 * seek bar part-way at one second and full at three, with volos started; the twenty rows a first
 * start writes; a later start that rewrites a row's text yet keeps its favorite flag; and the
 * two-page main screen. The heart test follows one row into favorites and back, read from both
 * lists and the table, then recreates the activity and taps again.
 */
package siren.head.mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import siren.head.mods.database.Dbhelp;
import siren.head.mods.ui.home.FavoritesFragment;
import siren.head.mods.ui.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppSteps {

    @Test
    public void splashLoadsCatalogueThenOpensMainScreen() {
        ownSubscription();
        // Frames then come only as the test moves the clock; the first one starts the animation.
        ShadowChoreographer.setPaused(true);
        feerverk splash = start();
        SeekBar seekBar = splash.findViewById(R.id.seekbar_main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bar must be part-way, neither 0 nor 100, with the splash still open; two more
        // seconds must fill the bar and hand over to volos.
        assertTrue(seekBar.getProgress() > 0 && seekBar.getProgress() < 100);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, seekBar.getProgress());
        assertEquals(volos.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        awaitCatalogue(splash);
        SQLiteDatabase db = new Dbhelp(splash).getWritableDatabase();
        // A fresh catalogue has twenty rows, none of them favorite, and position 19 holds Jungle
        // Temple with its image and add-on file names.
        assertEquals(20, rows(db, null));
        assertEquals(0, rows(db, "isFavorite = ?", "1"));
        assertEquals(1, rows(db, "position = ? AND name = ? AND serenada = ? AND filename = ?",
                "19", "Jungle Temple", "jungle_temple.png", "jungle_temple.mcaddon"));

        // The last row that the next start refreshes.
        db.execSQL("UPDATE games SET name = ?, isFavorite = ? WHERE position = ?", new Object[]{"old", 1, 19});
        // The second start must restore the catalogue's name at position 19 yet keep the favorite
        // flag, and add no rows, so the count stays 20.
        start();
        // Polled, since the refresh need not be done when start returns.
        await(() -> rows(db, "name = ?", "old") == 0);
        assertEquals(20, rows(db, null));
        assertEquals(1, rows(db, "position = ? AND isFavorite = ?", "19", "1"));
    }

    @Test
    public void mainScreenPagesHomeAndFavoritesWithDots() {
        volos main = openMain();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof FavoritesFragment);
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabDots)).getTabCount());
    }

    @Test
    public void heartsMoveRowsInAndOutOfFavorites() {
        ActivityController<volos> controller = mainScreen();
        volos main = controller.get();
        RecyclerView home = list(main, 0);
        RecyclerView favorites = list(main, 1);
        assertEquals(20, home.getAdapter().getItemCount());
        assertEquals(0, favorites.getAdapter().getItemCount());
        HolderMinecraft row = (HolderMinecraft) home.findViewHolderForAdapterPosition(2);
        assertEquals("Copper Golems", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
        assertTrue(((ImageView) row.itemView.findViewById(R.id.current_game_logo)).getDrawable() != null);
        assertEquals(R.drawable.add_to_fav_notactive, heart(home, 2));

        // A tap on home sets isFavorite at position 2, swaps the heart to its active drawable and
        // reloads the favorites page, which then shows that one row.
        tapHeart(home, 2);
        SQLiteDatabase db = new Dbhelp(main).getReadableDatabase();
        assertEquals(1, rows(db, "position = ? AND isFavorite = ?", "2", "1"));
        assertEquals(R.drawable.add_to_fav_active, heart(home, 2));
        assertEquals(1, favorites.getAdapter().getItemCount());
        assertEquals("Copper Golems", ((TextView) favorites.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.name)).getText().toString());

        // Untapping from the favorites page clears the flag, and both lists follow, so the home
        // heart goes back to inactive.
        tapHeart(favorites, 0);
        assertEquals(0, rows(db, "isFavorite = ?", "1"));
        assertEquals(0, favorites.getAdapter().getItemCount());
        assertEquals(R.drawable.add_to_fav_notactive, heart(home, 2));

        // After a rotation only the new screen's lists reload when a heart is tapped.
        int[] staleReloads = {0};
        // One observer counts onChanged on the adapters of the screen about to be destroyed; the
        // taps below must not reach them.
        RecyclerView.AdapterDataObserver stale = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                staleReloads[0]++;
            }
        };
        home.getAdapter().registerAdapterDataObserver(stale);
        favorites.getAdapter().registerAdapterDataObserver(stale);
        // recreate builds a new activity with new fragments and lists, so list is called again
        // each time instead of reusing home and favorites.
        controller.recreate();
        tapHeart(list(controller.get(), 0), 2);
        // A count of 1 shows that the new screen's favorites did reload.
        assertEquals(1, list(controller.get(), 1).getAdapter().getItemCount());
        tapHeart(list(controller.get(), 1), 0);
        assertEquals(0, staleReloads[0]);
    }

    /**
     * Gives the drawable resource id the heart image was created from, through the Robolectric
     * shadow, so hearts compare as resource ids.
     */
    private static int heart(RecyclerView list, int position) {
        ImageView heart = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.add_to_favorites);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    /**
     * A null where with no args counts every row; the cursor closes on return.
     */
    private static int rows(SQLiteDatabase db, String where, String... args) {
        try (Cursor cursor = db.query("games", null, where, args, null, null, null)) {
            return cursor.getCount();
        }
    }
}
