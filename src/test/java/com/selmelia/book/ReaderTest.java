/*
 * Robolectric tests of the chapter reader, ReadActivity, started with the intents that tapping
 * chapter rows produces. The tests check what the reader shows from its extras, the read mark and
 * how it appears on the row back in HomeActivity, and the heart that edits favourites. They also
 * cover text sizing, the error-report email, closing, hiding an empty date or writer, and cutting
 * a long header.
 */
package com.selmelia.book;

import static com.selmelia.book.Sheets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The intent that tapping chapter row of book row starts. */
    private static Intent chapter(int book, int row) throws Exception {
        // Each call launches the book list afresh, then opens the book and taps the row.
        useStandIn();
        return tapRow(openBook(book), row);
    }

    @Test
    public void showsTheChapter() throws Exception {
        Intent intent = chapter(0, 0);
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        ReadActivity reader = read(intent);
        View screen = reader.findViewById(android.R.id.content);

        // The text comes straight from the "Text" extra, with its commas and line breaks intact.
        assertEquals(intent.getStringExtra("Text"), text(screen, R.id.kc_Text));
        assertTrue(text(screen, R.id.kc_Text).contains(",") && text(screen, R.id.kc_Text).contains("\n"));
        assertEquals("The First Lantern", text(screen, R.id.kc_Head));
        // The date shows without the spaces that a stored favourite adds.
        assertEquals("12 March 1902", text(screen, R.id.kc_Date));
        assertEquals("Mara Quill", text(screen, R.id.kc_Writer));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.kc_Writer).getVisibility());
        // A reader opened from a book shows the read button.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_done).getVisibility());
    }

    @Test
    public void theReadButtonMarksTheChapterAndItsRowShowsIt() throws Exception {
        useStandIn();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<HomeActivity> controller = bookController(0);
        HomeActivity home = controller.get();
        ListView list = home.findViewById(R.id.list_view);
        View row = row(list, 0);
        // An unread row hides its i1 mark.
        list.performItemClick(row, 0, 0);
        assertEquals(View.GONE, row.findViewById(R.id.i1).getVisibility());

        ReadActivity reader = read(shadowOf(home).getNextStartedActivity());
        View done = reader.findViewById(R.id.read_done);
        // The first tap marks the chapter read: a toast, the white done icon, and the key title
        // plus "read" set true in the sheet's preferences file.
        done.performClick();
        assertEquals("Marked as Read!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_done_24_white, drawn(done));
        assertTrue(app.getSharedPreferences("LanternRoad", 0).getBoolean("The First Lanternread", false));

        // After pause and resume, the row view fetched earlier now shows the done mark.
        controller.pause().resume().postResume();
        assertEquals(View.VISIBLE, row.findViewById(R.id.i1).getVisibility());
        assertEquals(R.drawable.ic_baseline_done_24, drawn(row.findViewById(R.id.i1)));

        // A second tap unmarks the chapter: black icon and the flag set false.
        done.performClick();
        assertEquals(R.drawable.ic_baseline_done_24_black, drawn(done));
        assertFalse(app.getSharedPreferences("LanternRoad", 0).getBoolean("The First Lanternread", true));
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() throws Exception {
        ReadActivity reader = read(chapter(0, 0));
        View heart = reader.findViewById(R.id.fav_btn_read);
        TinyDB tinyDB = new TinyDB(app);

        heart.performClick();
        assertEquals("Added in favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("The First Lantern"), tinyDB.getListString("fav_title"));
        // The date is stored padded with one space on each side.
        assertEquals(Collections.singletonList(" 12 March 1902 "), tinyDB.getListString("fav_date"));
        assertEquals(R.drawable.fav_black, drawn(heart));
        // The per-sheet key is the title followed by "fav".
        assertTrue(app.getSharedPreferences("LanternRoad", 0).getBoolean("The First Lanternfav", false));

        heart.performClick();
        assertEquals("Removed from favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), tinyDB.getListString("fav_title"));
        assertEquals(R.drawable.fav_empty_black, drawn(heart));
    }

    @Test
    public void theHeartRemovesThisSheetsFavouriteAndOneThatIsNotStored() throws Exception {
        Intent intent = chapter(0, 0);
        TinyDB tinyDB = new TinyDB(app);
        // The seed has the same title but sheet "Other".
        storeOnlyFavourite("The First Lantern", "Other");
        View heart = read(intent).findViewById(R.id.fav_btn_read);
        // Add then remove must take out only LanternRoad's entry and leave the seed.
        heart.performClick();
        heart.performClick();
        assertEquals(Collections.singletonList("Other"), tinyDB.getListString("fav_sheet"));

        // With "Fav" true, the first tap removes, even though no LanternRoad entry is stored. The
        // seed stays, and the per-sheet flag is written as false.
        read(intent.putExtra("Fav", true)).findViewById(R.id.fav_btn_read).performClick();
        assertEquals("Removed from favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Other"), tinyDB.getListString("fav_sheet"));
        assertFalse(app.getSharedPreferences("LanternRoad", 0).getBoolean("The First Lanternfav", true));
    }

    @Test
    public void textSizeChangesOneStepATap() throws Exception {
        ReadActivity reader = read(chapter(0, 0));
        TextView text = reader.findViewById(R.id.kc_Text);

        // Sizes are compared in pixels within 0.01; after one increase and two decreases the size
        // ends at 20sp.
        reader.findViewById(R.id.text_increase).performClick();
        assertEquals(sp(22), text.getTextSize(), 0.01);
        reader.findViewById(R.id.text_decrease).performClick();
        reader.findViewById(R.id.text_decrease).performClick();
        assertEquals(sp(20), text.getTextSize(), 0.01);
    }

    /**
     * getTextSize reports pixels, so sp is scaled by the display metrics.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    @Test
    public void reportOpensAnEmailChooserNamingTheChapter() throws Exception {
        ReadActivity reader = read(chapter(0, 0));
        reader.findViewById(R.id.report).performClick();

        // The report starts a chooser wrapping a SENDTO intent.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Reporting an error!", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body names the book, chapter and date, then leaves room for the user's comment.
        assertEquals("Book : The Lantern Road (1902)\nChapter : The First Lantern\nDate : 12 March 1902\n"
                + "Write your comment below: \n\n", email.getStringExtra(Intent.EXTRA_TEXT));

        // A registered activity that takes only mailto SENDTO resolves the intent, which shows
        // that its data uses the mailto scheme.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        assertEquals(1, app.getPackageManager().queryIntentActivities(email, 0).size());
    }

    @Test
    public void backClosesTheReader() throws Exception {
        ReadActivity reader = read(chapter(0, 0));
        reader.findViewById(R.id.back_btn).performClick();
        // The back button finishes the reader.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void anEmptyOrBlankDateOrWriterIsHidden() throws Exception {
        // Book 0's fourth chapter has no date, so only the date is hidden.
        ReadActivity noDate = read(chapter(0, 3));
        assertEquals(View.GONE, noDate.findViewById(R.id.kc_Date).getVisibility());
        assertEquals(View.VISIBLE, noDate.findViewById(R.id.kc_Writer).getVisibility());

        // Its third chapter has no writer, so only the writer is hidden.
        ReadActivity noWriter = read(chapter(0, 2));
        assertEquals(View.VISIBLE, noWriter.findViewById(R.id.kc_Date).getVisibility());
        assertEquals(View.GONE, noWriter.findViewById(R.id.kc_Writer).getVisibility());

        // A favourite keeps an empty date and writer as "  ".
        read(chapter(1, 2)).findViewById(R.id.fav_btn_read).performClick();
        // Built without an intent, the favourites screen lists what is stored.
        FavActivity favourites = Robolectric.buildActivity(FavActivity.class).setup().get();
        // Both blank "  " fields are hidden, so blank counts as empty.
        ReadActivity blank = read(tapRow(favourites, 0));
        assertEquals(View.GONE, blank.findViewById(R.id.kc_Date).getVisibility());
        assertEquals(View.GONE, blank.findViewById(R.id.kc_Writer).getVisibility());
    }

    @Test
    public void theHeaderIsCutPast21Characters() throws Exception {
        HomeActivity letters = openBook(1);
        ReadActivity longTitle = read(tapRow(letters, 0));
        // "To Anna, from the " is the first 18 characters, and adding "..." brings the header to
        // 21.
        assertEquals("To Anna, from the ...", text(longTitle.findViewById(android.R.id.content), R.id.kc_Head));

        // "The Last Letter, Sent" is exactly 21 characters, so it is kept whole.
        ReadActivity title21 = read(tapRow(letters, 2));
        assertEquals("The Last Letter, Sent", text(title21.findViewById(android.R.id.content), R.id.kc_Head));
    }
}
