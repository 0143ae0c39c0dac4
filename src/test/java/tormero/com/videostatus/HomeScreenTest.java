/*
 * Tests the home screen against the served feed. It covers one slide per banner, and a slide tap
 * opening that banner's store page. It checks that the more, gallery and section buttons open
 * store pages or grids, and that home opens the video list. It also covers the alert shown with no
 * network, and a feed without banners.
 */
package tormero.com.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stub.StubServer;

public class HomeScreenTest extends AppTest {
    /**
     * Every expected store link is this prefix followed by a package name taken from the feed.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Reaches the slider library's inner pager by its id. getRealCount on its adapter gives the
     * number of slides, not the looped count.
     */
    private static InfinitePagerAdapter slides(MainpageActivity home) {
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
        ViewPagerEx pager = (ViewPagerEx) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        return (InfinitePagerAdapter) pager.getAdapter();
    }

    /**
     * Returns the data of the intent the click started, and consumes that intent.
     */
    private static String opened(MainpageActivity home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    @Test
    public void startShowsOneSlidePerBanner() throws Exception {
        MainpageActivity home = home();

        InfinitePagerAdapter slides = slides(home);
        assertEquals(2, slides.getRealCount());
        assertEquals("Banner one", slides.getRealAdapter().getSliderView(0).getDescription());
        assertEquals("Banner two", slides.getRealAdapter().getSliderView(1).getDescription());
    }

    @Test
    public void slideTapOpensTheBannerOnScreenAfterTheSliderCycles() throws Exception {
        MainpageActivity home = home();
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
        // Moving the slider several times checks that a tap opens the slide that is showing, not
        // one at a fixed index.
        for (int i = 0; i < 5; i++) {
            slider.moveNextPosition(false);
        }

        String shown = slider.getCurrentSlider().getDescription();
        home.onSliderClick(slider.getCurrentSlider());
        // The expected package comes from the description, with spaces removed and letters
        // lowercased. For example, "Banner two" becomes "com.example.bannertwo".
        assertEquals(STORE + "com.example." + shown.replace(" ", "").toLowerCase(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAndGalleryOpenTheirStorePages() throws Exception {
        MainpageActivity home = home();

        assertEquals(STORE + "com.example.moreapps", opened(home, R.id.more));
        assertEquals(STORE + "com.example.gallery", opened(home, R.id.gallary));
    }

    @Test
    public void sectionsOpenGridsOfTheirEntries() throws Exception {
        MainpageActivity home = home();
        // These arrays are parallel: index i gives the button, the name of the first entry, and
        // the package of the second entry.
        int[] buttons = {R.id.gif, R.id.photos, R.id.msg};
        String[] names = {"Funny GIFs", "Nature photos", "Morning messages"};
        String[] packages = {"com.example.dancegifs", "com.example.city", "com.example.love"};

        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            GridActivity grid = next(home, GridActivity.class);
            assertEquals(2, ((GridView) grid.findViewById(R.id.grid_view)).getAdapter().getCount());
            assertEquals(names[i], ((TextView) cell(grid, R.id.grid_view, 0).findViewById(R.id.appnames)).getText());

            // The second cell (index 1) is tapped, so the package checked is the second entry's,
            // not the first's.
            cell(grid, R.id.grid_view, 1).findViewById(R.id.images).performClick();
            assertEquals(STORE + packages[i], shadowOf(grid).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void homeOpensTheVideoList() throws Exception {
        MainpageActivity home = home();
        home.findViewById(R.id.home).performClick();

        next(home, MainActivity.class);
    }

    @Test
    public void withoutNetworkTheHomeScreenSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network, so the screen is expected to show an alert with an OK button
        // instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // There is no waitForProgress here, because the test expects an alert rather than a
        // loading dialog.
        Robolectric.buildActivity(MainpageActivity.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry! there is no internet connection.", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void aFeedWithoutBannersLeavesTheHomeScreenOpen() throws Exception {
        // A temporary root holding only api/sence.php gives a feed with a galary list and no
        // banners.
        Path www = Files.createTempDirectory("www");
        Files.createDirectories(www.resolve("api"));
        Files.write(www.resolve("api/sence.php"),
                "{\"galary\": [{\"url\": \"img/a.png\", \"name\": \"Gallery\", \"image\": \"com.example.onlygallery\"}]}".getBytes());
        // root is static and shared by all tests, so the finally block restores it. Otherwise
        // later tests would be served this one-file folder.
        StubServer.root = www;
        try {
            MainpageActivity home = home();

            // The screen must stay open when the feed has no banners, and show zero slides.
            assertFalse(home.isFinishing());
            assertEquals(0, slides(home).getRealCount());
            assertEquals(STORE + "com.example.onlygallery", opened(home, R.id.gallary));
        } finally {
            StubServer.root = Paths.get(System.getProperty("stub.www"));
        }
    }
}
