/*
 * Tests the video list screen. One numbered cell must exist per video. A like must toggle both
 * preference sets and the heart image. A picture tap must play that video. The share buttons must
 * send the store link or open a store page. A download must save the served file, ask for storage
 * first, and report failure. The favourites button must open its screen.
 */
package tormero.com.videostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.StubServer;

public class VideoListTest extends AppTest {

    /**
     * Returns the drawable resource id behind the like button's background, so tests compare
     * R.drawable ids rather than Drawable objects.
     */
    static int background(View cell) {
        return shadowOf(cell.findViewById(R.id.gridview_like).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listShowsOneNumberedCellPerVideo() throws Exception {
        MainActivity list = videoList();

        assertEquals(3, ((GridView) list.findViewById(R.id.gridview_imagetext1)).getAdapter().getCount());
        // MainActivity.videos is static and holds the feed's addresses in order, so index 2 is the
        // third video.
        assertEquals("http://video-feed.example/video/3.mp4", MainActivity.videos.get(2));
        // Cell 2 shows "3" because numbers are one-based.
        assertEquals("3", ((TextView) cell(list, R.id.gridview_imagetext1, 2).findViewById(R.id.count)).getText());
    }

    @Test
    public void likeMakesAFavouriteAndASecondTapRemovesIt() throws Exception {
        MainActivity list = videoList();
        View like = cell(list, R.id.gridview_imagetext1, 1).findViewById(R.id.gridview_like);
        SharedPreferences prefs = list.getSharedPreferences("fvrit", Context.MODE_PRIVATE);

        like.performClick();
        // "user" gets the video address and "pos" gets the one-based number, which is "2" for cell
        // 1.
        assertTrue(prefs.getStringSet("user", null).contains(MainActivity.videos.get(1)));
        assertTrue(prefs.getStringSet("pos", null).contains("2"));
        assertEquals(R.drawable.fillshar, shadowOf(like.getBackground()).getCreatedFromResId());

        // Restarting the activity and building new cells checks that the heart comes from the
        // saved preferences: cell 1 is filled and cell 0 is empty.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        assertEquals(R.drawable.fillshar, background(cell(list, R.id.gridview_imagetext1, 1)));
        assertEquals(R.drawable.heart, background(cell(list, R.id.gridview_imagetext1, 0)));

        // A second tap on the same view removes both entries. The sets are left empty, not
        // missing.
        like.performClick();
        assertTrue(prefs.getStringSet("user", null).isEmpty());
        assertTrue(prefs.getStringSet("pos", null).isEmpty());
        assertEquals(R.drawable.heart, shadowOf(like.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pictureTapPlaysThatVideo() throws Exception {
        MainActivity list = videoList();
        cell(list, R.id.gridview_imagetext1, 1).findViewById(R.id.gridview_image).performClick();

        VideoActivity player = next(list, VideoActivity.class);
        assertEquals(MainActivity.videos.get(1), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void shareOffersTheStoreLinkAndMessengersGetItOrTheirStorePage() throws Exception {
        MainActivity list = videoList();
        View cell = cell(list, R.id.gridview_imagetext1, 0);
        // The same store link is expected in both the chooser and the WhatsApp share.
        String link = "https://play.google.com/store/apps/details?id=com.example.clipshare";

        cell.findViewById(R.id.gridview_sher).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        cell.findViewById(R.id.gridview_whatsapp).performClick();
        Intent whatsapp = shadowOf(list).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(link, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        // Only a browser is registered for Instagram's store page. checkActivities(true) makes a
        // start with no matching activity fail. The test therefore expects the Instagram button to
        // end on this store page.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(store, browser);
        shadowOf(list.getApplication()).checkActivities(true);
        cell.findViewById(R.id.gridview_insta).performClick();
        assertEquals(store.getData(), shadowOf(list).getNextStartedActivity().getData());
    }

    @Test
    public void downloadSavesTheVideo() throws Exception {
        MainActivity list = videoList();
        // Granted first, because without it the click only requests the permission, as the next
        // test shows.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cell(list, R.id.gridview_imagetext1, 2).findViewById(R.id.gridview_download).performClick();
        // One toast appears when the download starts and another after the progress dialog closes.
        assertEquals("Your Video is Downloading......", ShadowToast.getTextOfLatestToast());
        waitForProgress();

        assertEquals("Video is Complete Downloaded", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus").listFiles();
        assertEquals(1, saved.length);
        // The saved bytes must equal video/3.mp4 in the served folder, the file of cell 2.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("stub.www"), "video/3.mp4")), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void downloadAsksForStorageFirstAndSaysWhenItFails() throws Exception {
        MainActivity list = videoList();
        View download = cell(list, R.id.gridview_imagetext1, 2).findViewById(R.id.gridview_download);

        download.performClick();
        // Without the permission the click only requests it. No toast shows that no download
        // started.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty root makes every request get 404, so the download fails and the failure toast
        // is expected.
        StubServer.root = Files.createTempDirectory("www");
        try {
            download.performClick();
            waitForProgress();
            assertEquals("Video Download Failed", ShadowToast.getTextOfLatestToast());
        } finally {
            // The shared static root is restored for the tests that follow.
            StubServer.root = Paths.get(System.getProperty("stub.www"));
        }
    }

    @Test
    public void favouritesButtonOpensTheFavouritesScreen() throws Exception {
        MainActivity list = videoList();
        list.findViewById(R.id.fvrt).performClick();

        assertFalse(next(list, favourite_Activity.class).isFinishing());
    }
}
