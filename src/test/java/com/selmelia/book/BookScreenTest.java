/*
 * Robolectric tests of a book's chapter screen, HomeActivity, usually reached through openBook: it
 * launches the book list, waits for it, taps a book row, then waits for the chapters. The tests
 * cover the info dialog and the enlarged picture, the two row layouts, search, the per-sheet
 * chapter cache, and the row heart that edits the seven parallel favourite lists in TinyDB. Book 0
 * is The Lantern Road with sheet LanternRoad, whose rows show serial and date; book 1 shows titles
 * only. Favourites are matched by title and sheet together, so some tests seed a favourite with
 * the same title under another sheet.
 */
package com.selmelia.book;

import static com.selmelia.book.Sheets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookScreenTest {
    /**
     * Full name of book row 0, shown as the book's heading and stored as a favourite's book.
     */
    private static final String LANTERN_ROAD = "The Lantern Road (1902)";
    /**
     * The chapters of LanternRoad in the order they are shown; the third holds a comma, and the
     * cache check expects it back whole.
     */
    private static final List<String> CHAPTERS = Arrays.asList(
            "The First Lantern", "Rain at the Bridge", "A Market Day, Late in Autumn", "Winter Bells");
    /**
     * The seven TinyDB keys of the favourite lists. Index i in every list describes the same
     * favourite, and onlyFavourite returns entries in this order.
     */
    private static final String[] FAVOURITE_LISTS = {
            "fav_title", "fav_book", "fav_date", "fav_text", "fav_writer", "fav_sheet", "fav_everything"};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same default preferences that the activities write.
     */
    private final TinyDB tinyDB = new TinyDB(app);

    @Test
    public void showsTheBookWithItsInfoAndPicture() throws Exception {
        useStandIn();
        HomeActivity home = openBook(0);

        // The Title extra heads the screen.
        assertEquals(LANTERN_ROAD, text(home.findViewById(android.R.id.content), R.id.Book_name));
        // The info dialog opens on arrival, titled with the book name and showing the info extra.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals(LANTERN_ROAD, shadowOf(info).getTitle().toString());
        assertTrue(shadowOf(info).getMessage().toString().startsWith("Written by Mara Quill."));

        // After the dialog is dismissed, the info button must build a new dialog instead of
        // showing the old one again.
        info.dismiss();
        home.findViewById(R.id.info_btn).performClick();
        assertNotSame(info, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Tapping the picture opens a dialog whose first content child shows the very same
        // drawable object.
        ImageView picture = home.findViewById(R.id.imageView);
        assertNotNull(picture.getDrawable());
        picture.performClick();
        Dialog enlarged = ShadowDialog.getLatestDialog();
        assertTrue(enlarged.isShowing());
        ViewGroup content = enlarged.findViewById(android.R.id.content);
        assertSame(picture.getDrawable(), ((ImageView) content.getChildAt(0)).getDrawable());
    }

    @Test
    public void listsTheChaptersWithSerialAndDateOrTitleOnly() throws Exception {
        useStandIn();
        HomeActivity home = openBook(0);
        // In book 0 a row shows the serial as "#1" and the date in its writer field.
        View first = row(home, 0);
        assertEquals("The First Lantern", text(first, R.id.title));
        assertEquals("#1", text(first, R.id.index));
        assertEquals("12 March 1902", text(first, R.id.writer));
        assertEquals(CHAPTERS, shownTitles(home));
        // The chapter titles are cached under "Name" followed by the sheet.
        assertEquals(CHAPTERS, tinyDB.getListString("NameLanternRoad"));

        // Book 1's row layout has no index view, so looking it up gives null; that book has three
        // chapters.
        HomeActivity titlesOnly = openBook(1);
        View titleRow = row(titlesOnly, 0);
        assertEquals("To Anna, from the Mill", text(titleRow, R.id.title));
        assertNull(titleRow.findViewById(R.id.index));
        assertEquals(3, shownTitles(titlesOnly).size());
    }

    @Test
    public void theCachedChaptersShowAtOnceWhileTheServerIsDown() throws Exception {
        useStandIn();
        HomeActivity home = openBook(0);
        // Reusing the intent makes the second screen open the same book.
        Intent intent = home.getIntent();

        useServerDown();
        // With no server, the cached chapters show at once: the list is visible and loading is
        // hidden, with no wait before the checks.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.list_view).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.loading).getVisibility());
        assertEquals(CHAPTERS, shownTitles(next));
    }

    @Test
    public void searchFiltersTheChaptersByNameSerialOrDateInAnyCase() throws Exception {
        useStandIn();
        HomeActivity home = openBook(0);
        EditText search = home.findViewById(R.id.editTextsearch);

        // The lower-case "rain" matches "Rain at the Bridge", so the match ignores case.
        search.setText("rain");
        assertEquals(Collections.singletonList("Rain at the Bridge"), shownTitles(home));
        // "4" matches only the fourth chapter's serial.
        search.setText("4");
        assertEquals(Collections.singletonList("Winter Bells"), shownTitles(home));
        // Upper-case date text matches the third chapter's date.
        search.setText("26 MARCH");
        assertEquals(Collections.singletonList("A Market Day, Late in Autumn"), shownTitles(home));
        // Empty search text brings back every chapter.
        search.setText("");
        assertEquals(CHAPTERS, shownTitles(home));
    }

    @Test
    public void theRowHeartAddsAndRemovesAFavouriteInBothLayouts() throws Exception {
        useStandIn();
        // The first tap adds the chapter: a toast, its title stored, and the heart switched to
        // fav_black; the second tap undoes all of that.
        View heart = row(openBook(0), 0).findViewById(R.id.fav_btn);
        heart.performClick();
        assertEquals("Added in favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("The First Lantern"), tinyDB.getListString("fav_title"));
        assertEquals(R.drawable.fav_black, drawn(heart));
        heart.performClick();
        assertEquals("Removed from favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), tinyDB.getListString("fav_title"));

        // The title-only layout has a working heart too. Its date is stored with a space on each
        // side, as " 2 May 1911 ".
        heart = row(openBook(1), 0).findViewById(R.id.fav_btn);
        heart.performClick();
        assertEquals("Added in favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(" 2 May 1911 "), tinyDB.getListString("fav_date"));
        heart.performClick();
        assertEquals("Removed from favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), tinyDB.getListString("fav_date"));
    }

    @Test
    public void favouritesStayAlignedAndTheFlagClearsWithTheLast() throws Exception {
        useStandIn();
        HomeActivity home = openBook(0);
        // Add rows 0 and 1, then remove row 0. Removing the earlier entry must shift all seven
        // lists alike, so row 1's values end up aligned at index 0.
        row(home, 0).findViewById(R.id.fav_btn).performClick();
        View second = row(home, 1).findViewById(R.id.fav_btn);
        second.performClick();
        row(home, 0).findViewById(R.id.fav_btn).performClick();

        // Values follow FAVOURITE_LISTS. fav_text is the chapter's entry in HomeActivity's Text
        // list, and fav_everything joins title, book and date with nothing between them.
        assertEquals(Arrays.asList("Rain at the Bridge", LANTERN_ROAD, "19 March 1902", home.Text.get(1),
                "Mara Quill", "LanternRoad", "Rain at the Bridge" + LANTERN_ROAD + "19 March 1902"), onlyFavourite());
        // The "fav" flag in "data" stays true while any favourite remains.
        assertTrue(app.getSharedPreferences("data", 0).getBoolean("fav", false));

        // Removing the last favourite empties all seven lists and clears the flag; with a default
        // of true, a missing flag would fail as well.
        second.performClick();
        for (String list : FAVOURITE_LISTS) {
            assertEquals(list, 0, tinyDB.getListString(list).size());
        }
        assertFalse(app.getSharedPreferences("data", 0).getBoolean("fav", true));
    }

    @Test
    public void aCachedChapterMissingFromTheFreshSheetStillOpensAndFavourites() throws Exception {
        useStandIn();
        Intent intent = openBook(0).getIntent();
        // A one-chapter sheet with the Name, Serial, Date, Text and Writer keys. It is accepted,
        // since the cache ends up holding it.
        useServerAnswering("[{\"Name\": \"New\", \"Serial\": \"1\", \"Date\": \"d\", \"Text\": \"t\", \"Writer\": \"w\"}]");
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle();

        // The screen still shows the cached rows, so row 0 opens The First Lantern and is
        // favourited with its cached writer.
        assertEquals("The First Lantern", tapRow(next, 0).getStringExtra("Title"));
        row(next, 0).findViewById(R.id.fav_btn).performClick();
        assertEquals(Collections.singletonList("Mara Quill"), tinyDB.getListString("fav_writer"));
        // The cache already holds the fresh sheet.
        assertEquals(Collections.singletonList("New"), tinyDB.getListString("NameLanternRoad"));
    }

    @Test
    public void typingBeforeTheChaptersLoadKeepsTheScreenWaiting() throws Exception {
        useServerDown();
        // bookIntent opens LanternRoad directly, skipping the book list.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, bookIntent()).setup().get();
        settle();
        ((EditText) home.findViewById(R.id.editTextsearch)).setText("rain");

        // Search text must not end the wait while no chapters have arrived.
        assertEquals(View.VISIBLE, home.findViewById(R.id.loading).getVisibility());
        // Nothing was saved in the sheet's own preferences file, "LanternRoad".
        assertNull(app.getSharedPreferences("LanternRoad", 0).getString("Save", null));
    }

    @Test
    public void anEmptySheetShowsNoRowsNowAndFromTheCache() throws Exception {
        // An empty array is a valid sheet with no chapters, so loading ends and no rows show.
        useServerAnswering("[]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, bookIntent()).setup().get();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
        assertEquals(0, shownTitles(home).size());

        // The saved empty sheet then shows from the cache at once as a visible, empty list, which
        // tells an empty cache apart from no cache.
        useServerDown();
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, bookIntent()).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.list_view).getVisibility());
        assertEquals(0, shownTitles(next).size());
    }

    @Test
    public void theRowHeartRemovesThisSheetsFavouriteOfASharedTitle() throws Exception {
        useStandIn();
        // Runs once for each of the two row layouts.
        for (int book = 0; book < 2; book++) {
            HomeActivity home = openBook(book);
            // Seeds one favourite with this screen's first title but the sheet "Other".
            storeOnlyFavourite(home.Title.get(0), "Other");
            View heart = row(home, 0).findViewById(R.id.fav_btn);
            // Adding appends at index 1, and removing must pick this sheet's entry. Matching by
            // title alone would find the seed at index 0 first.
            heart.performClick();
            heart.performClick();
            assertEquals(Collections.singletonList("Other"), tinyDB.getListString("fav_sheet"));
        }
    }

    /**
     * The intent a tap on book 0 produces, with "info" as the info text, for tests that skip the
     * book list.
     */
    private Intent bookIntent() {
        return new Intent(app, HomeActivity.class).putExtra("Title", LANTERN_ROAD)
                .putExtra("sheet", "LanternRoad").putExtra("info", "info");
    }

    /** The one entry of each of the seven favourite lists, checking that each holds just one. */
    private List<String> onlyFavourite() {
        String[] entry = new String[FAVOURITE_LISTS.length];
        for (int i = 0; i < entry.length; i++) {
            List<String> list = tinyDB.getListString(FAVOURITE_LISTS[i]);
            // The list key is the failure message, naming the list that does not hold exactly one
            // entry.
            assertEquals(FAVOURITE_LISTS[i], 1, list.size());
            entry[i] = list.get(0);
        }
        return Arrays.asList(entry);
    }
}
