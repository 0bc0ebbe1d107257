/*
 * Exercises the learning section: a list of categories, each category's items, and an audio player
 * fragment that opens when an item row is tapped. The tests read the content fragment's view as a
 * RecyclerView and collect each row's first text. That text settles only after the request's
 * answer arrives on the main looper. Media info for the three audio addresses is registered with
 * the media player shadow first, so the player can prepare without real audio.
 */
package com.renverel.sankhya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverel.sankhya.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class LearningTest extends AppTestBase {

    /**
     * Looked up on each call rather than kept, so it follows whichever fragment content_main holds
     * at that moment.
     */
    private static RecyclerView listOf(MainActivity main) {
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.content_main).getView();
    }

    /** Waits for the list's rows and gives their first texts. */
    private static String rows(MainActivity main) {
        waitFor(() -> listOf(main).getAdapter() != null);
        RecyclerView list = listOf(main);
        StringBuilder rows = new StringBuilder();
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so this
        // relies on every row being bound; three rows read as "A;B;C;".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.append(texts(list.findViewHolderForAdapterPosition(i).itemView).get(0)).append(';');
        }
        return rows.toString();
    }

    private static void tapRow(MainActivity main, int position) {
        listOf(main).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String playerTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.fragment2).findViewById(R.id.audioTitleTv)).getText().toString();
    }

    /** Categories, a category's own items, the player, its replacement and removal. */
    @Test
    public void categoryItemsAndPlayer() {
        // Ids 1 to 3 give each item's audio a 1000 ms duration and no preparation delay.
        for (int id = 1; id <= 3; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8089/audio/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.learning_mi);
        assertEquals("Numbers;Shapes;Measures;", rows(main));
        tapRow(main, 0);
        // The same list now holds only the tapped category's two items.
        assertEquals("Counting to ten;Place value;", rows(main));

        tapRow(main, 0);
        // The play button is enabled only once the player has prepared, so the title check waits
        // for it; the Pause label shows that playback began by itself.
        waitFor(() -> main.findViewById(R.id.playPauseBtn).isEnabled());
        assertEquals("Counting to ten", playerTitle(main));
        assertTrue(texts(main.findViewById(R.id.fragment2)).contains("Pause"));

        tapRow(main, 1);
        waitFor(() -> main.findViewById(R.id.playPauseBtn).isEnabled());
        assertEquals("Place value", playerTitle(main));
        // Tapping another row replaces the player, so fragment2 still holds one child, not two.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fragment2)).getChildCount());

        select(main, R.id.nav_about_app);
        // Leaving for the About page removes the player.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.fragment2)).getChildCount());

        // The Volley thread count must match before and after the list is reopened, which holds
        // only if the app reuses one request queue.
        long threads = volleyThreads();
        select(main, R.id.learning_mi);
        rows(main);
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void categoryWithoutItemsSaysNoDataFound() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.learning_mi);
        rows(main);
        // Row 2 is the third category, which the seed gives no items.
        tapRow(main, 2);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCategoriesSaysNoDataFound() throws Exception {
        // The seed has a categories header and no rows, so the category request returns nothing.
        serve("categories: #id|name|description\n");
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.learning_mi);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }
}
