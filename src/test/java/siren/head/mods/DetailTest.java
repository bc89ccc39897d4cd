/*
 * Opens the detail screen prok by tapping a row's image on the main screen and checks it two ways:
 * a favorite's name, description, image and back button, and the download button through its
 * states. The download needs storage permission and copies the add-on asset into external files
 * after two seconds. It then sends the user to the game's store page while the game is absent,
 * opens the copy through the file provider once the game is installed, and toasts when nothing can
 * open it.
 */
package siren.head.mods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppSteps {
    /**
     * assertArrayEquals compares order, so the screen must request write before read.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String GAME = "com.mojang.minecraftpe";

    /** Taps the image of the list's row, as the user does, and opens the detail screen it asks for. */
    private static prok openDetail(volos main, int page, int position) {
        RecyclerView list = list(main, page);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.current_game_logo).performClick();
        // The tap only records the intent, so its target is checked and prok is built from that
        // same intent, with whatever extras the list put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(prok.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(prok.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheTappedFavoriteAndGoesBack() {
        volos main = openMain();
        // Favoriting home row 4 first makes it row 0 of the favorites page, the row the detail is
        // opened from.
        tapHeart(list(main, 0), 4);
        prok detail = openDetail(main, 1, 0);
        assertEquals("Desert Caravan", ((TextView) detail.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Camel traders that cross the dunes with rare goods.",
                ((TextView) detail.findViewById(R.id.text_description)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.large_image)).getDrawable());
        detail.findViewById(R.id.back_image).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void downloadWaitsForPermissionsThenCopiesAndOpensTheAddOn() throws Exception {
        prok detail = openDetail(openMain(), 0, 4);
        TextView text = detail.findViewById(R.id.text_download);
        // The request comes as the screen opens, before any tap.
        assertArrayEquals(STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        detail.onRequestPermissionsResult(55, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With both permissions denied, a tap must leave the text at download.
        detail.findViewById(R.id.download_button).performClick();
        assertEquals(detail.getString(R.string.download), text.getText().toString());

        // The grant is set in the shadow application as well as passed as results, so the screen
        // sees it whichever way it checks.
        shadowOf(detail.getApplication()).grantPermissions(STORAGE);
        detail.onRequestPermissionsResult(55, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        detail.findViewById(R.id.download_button).performClick();
        assertEquals(detail.getString(R.string.title_downloading), text.getText().toString());
        File copy = new File(detail.getExternalFilesDir(null), "desert_caravan.mcaddon");
        // The text changes at once, but the copy only appears after two seconds of clock, when the
        // text turns to install and the bytes match the asset.
        assertFalse(copy.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(detail.getString(R.string.title_install), text.getText().toString());
        try (InputStream asset = detail.getAssets().open("salat/desert_caravan.mcaddon")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        // While the game package is not installed, the tap opens the game's store page instead.
        detail.findViewById(R.id.download_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + GAME,
                shadowOf(detail).getNextStartedActivity().getDataString());

        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        // Once a package under the game's name is installed, the tap opens the copy through the
        // file provider, with read access granted on its URI.
        shadowOf(detail.getPackageManager()).installPackage(game);
        detail.findViewById(R.id.download_button).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("content://siren.head.mods.fileprovider/addons/desert_caravan.mcaddon", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so this tap must end in the not-installed toast.
        shadowOf(detail.getApplication()).checkActivities(true);
        detail.findViewById(R.id.download_button).performClick();
        assertEquals(detail.getString(R.string.title_notinstalled), ShadowToast.getTextOfLatestToast());
    }
}
