/*
 * Tests the favourites screen from end to end. Videos are liked in the list, then the screen is
 * opened. Each favourite's shown number must match the video it plays and the file it downloads.
 * Unliking removes cells and preference entries until the empty message shows.
 */
package tormero.com.videostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FavouritesTest extends AppTest {

    /** Likes the given videos (numbered from 1) in the video list and opens the favourites screen. */
    static favourite_Activity favourites(int... numbers) throws Exception {
        MainActivity list = videoList();
        // Storage is granted before any download click, so no permission request cuts into the
        // downloads in assertCellsAreTheirOwn.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int number : numbers) {
            // Numbers are one-based and cells zero-based, so number 3 taps the cell at position 2.
            cell(list, R.id.gridview_imagetext1, number - 1).findViewById(R.id.gridview_like).performClick();
        }
        list.findViewById(R.id.fvrt).performClick();
        return next(list, favourite_Activity.class);
    }

    /** Checks that each cell shows its own number, plays its own video and downloads its own file. */
    static void assertCellsAreTheirOwn(favourite_Activity screen, int count) throws Exception {
        GridView grid = (GridView) screen.findViewById(R.id.gridview_favourite);
        assertEquals(count, grid.getAdapter().getCount());
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoStatus");
        for (int i = 0; i < count; i++) {
            View cell = cell(screen, R.id.gridview_favourite, i);
            // The shown number ties a cell to its video. A cell showing "3" must open index 2 and
            // download video/3.mp4.
            int number = Integer.parseInt(((TextView) cell.findViewById(R.id.count)).getText().toString());

            cell.findViewById(R.id.gridview_image).performClick();
            // VideoActivity uses "bb" as an index into MainActivity.videos, so the index must be
            // one less than the shown number.
            assertEquals(number - 1, shadowOf(screen).getNextStartedActivity().getIntExtra("bb", -1));

            cell.findViewById(R.id.gridview_download).performClick();
            waitForProgress();
            // Each checked file is deleted afterwards, so the folder holds at most one file and
            // saved[0] is the one just downloaded.
            File[] saved = folder.listFiles();
            assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("stub.www"), "video/" + number + ".mp4")),
                    Files.readAllBytes(saved[0].toPath()));
            saved[0].delete();
        }
    }

    @Test
    public void eachFavouriteHasItsOwnNumberPictureAndVideo() throws Exception {
        // Liking out of order (3, 1, 2) checks that the cells do not depend on the order of the
        // likes.
        assertCellsAreTheirOwn(favourites(3, 1, 2), 3);
    }

    @Test
    public void unlikeRemovesAFavouriteAndTheLastShowsWrite() throws Exception {
        favourite_Activity screen = favourites(3, 1, 2);
        // The test expects the grid to drop the tapped cell at once, leaving 2 cells and 2 entries
        // in "user".
        cell(screen, R.id.gridview_favourite, 0).findViewById(R.id.gridview_like).performClick();

        assertCellsAreTheirOwn(screen, 2);
        assertEquals(2, screen.getSharedPreferences("fvrit", Context.MODE_PRIVATE).getStringSet("user", null).size());
        // After each removal the next remaining favourite moves to position 0, so two more taps on
        // cell 0 empty the list.
        cell(screen, R.id.gridview_favourite, 0).findViewById(R.id.gridview_like).performClick();
        cell(screen, R.id.gridview_favourite, 0).findViewById(R.id.gridview_like).performClick();
        // write is static, so this reads the message view of the screen built last.
        assertEquals(View.VISIBLE, favourite_Activity.write.getVisibility());
        assertTrue(screen.getSharedPreferences("fvrit", Context.MODE_PRIVATE).getStringSet("pos", null).isEmpty());
    }

    @Test
    public void withNoFavouriteWriteShows() throws Exception {
        // With no numbers nothing is liked, so the screen opens with an empty "pos" set.
        assertEquals(View.VISIBLE, favourites().write.getVisibility());
    }
}
