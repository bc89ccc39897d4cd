/*
 * Does not extend AppSteps, so no store state is set or cleared: the start sees the static
 * BillingClient lists as they are, which is empty in a fresh run.
 */
package siren.head.mods;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as its host does it: Robolectric creates the launcher activity feerverk with
 * nothing else set up and runs its main looper; this prints the texts that the screen then shows.
 * The README's start command runs it; `mvn test` leaves it out, as it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        feerverk activity = Robolectric.buildActivity(feerverk.class).setup().get();
        // One idle runs only work already due; nothing posted with a delay runs, since the clock
        // does not move.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks depth first, parent before children; buttons and other TextView subclasses with text
     * print too.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
