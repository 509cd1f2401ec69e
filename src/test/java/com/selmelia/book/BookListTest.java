/*
 * Robolectric tests of the book list screen, AllBookActivity, driven through the Sheets helpers
 * against one of three servers: the one useStandIn starts, a fixed answer from useServerAnswering,
 * or a closed port from useServerDown. Each test picks its server before launching, and server
 * answers are waited for by idling the main looper with waitForList, waitUntil or settle. The
 * tests check how each row splits a name into title and year, what is cached in TinyDB and in the
 * "data" preferences, how the cached list shows while the server is down, and when AppRate asks
 * for a rating.
 */
package com.selmelia.book;

import static com.selmelia.book.Sheets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.vorlonsoft.android.rate.AppRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {
    /**
     * The three names, in order, that the server started by useStandIn lists; the third has no
     * bracketed year, so it covers the empty year column.
     */
    private static final List<String> BOOKS =
            Arrays.asList("The Lantern Road (1902)", "River Letters (1911)", "Field Notes");

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheBooksSplitIntoTitleAndYear() throws Exception {
        useStandIn();
        AllBookActivity activity = launch();
        waitForList(activity);
        ListView list = activity.findViewById(R.id.list_view);

        assertEquals(3, list.getAdapter().getCount());
        // A name ending in a bracketed year is split before the bracket, so "The Lantern Road
        // (1902)" gives the title "The Lantern Road " with its trailing space and the year
        // "(1902)".
        assertEquals("The Lantern Road ", text(row(list, 0), R.id.title));
        assertEquals("(1902)", text(row(list, 0), R.id.year));
        // Without a bracket, the whole name becomes the title and the year text is empty.
        assertEquals("Field Notes", text(row(list, 2), R.id.title));
        assertEquals("", text(row(list, 2), R.id.year));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // The full names are cached under "all_name", and the "Save" flag in the "data" file
        // records that a list was saved.
        assertEquals(BOOKS, new TinyDB(app).getListString("all_name"));
        assertEquals("True", app.getSharedPreferences("data", 0).getString("Save", null));
    }

    @Test
    public void storesTheQuotes() throws Exception {
        useStandIn();
        launch();
        SharedPreferences data = app.getSharedPreferences("data", 0);
        // Polls until the "quote" flag in "data" turns true, failing once the 15-second deadline
        // in waitUntil passes.
        waitUntil(() -> data.getBoolean("quote", false));

        TinyDB tinyDB = new TinyDB(app);
        // Quotes and names are parallel lists, so quote i belongs to name i.
        assertEquals(Arrays.asList("A road is only a long, patient door.", "Write to me, even if the river freezes."),
                tinyDB.getListString("quotes"));
        assertEquals(Arrays.asList("Mara Quill", "Tomas Brink"), tinyDB.getListString("names"));
    }

    @Test
    public void asksForARatingOnAnEvenLaunchPastTheThirdAfterADay() throws Exception {
        // AppRate keeps the context of the first app it met; this test's app is a new start.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        // setAccessible opens the private field, and because the field is static, set takes a null
        // target.
        singleton.setAccessible(true);
        singleton.set(null, null);
        // With no server answering, each launch only counts toward AppRate.
        useServerDown();
        launch();
        SharedPreferences rate = app.getSharedPreferences("androidrate_pref_file", 0);
        // The first launch has created the AppRate file, so its install date can now be moved back
        // two days (2 × 86 400 000 ms).
        rate.edit().putLong("androidrate_install_date", System.currentTimeMillis() - 2 * 86400000L).commit();
        launch();
        launch();
        // After three launches no dialog has appeared yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The fourth launch is even and past the third, so the dialog shows and the stored count
        // reads 4.
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        assertEquals(4, rate.getInt("androidrate_launch_times", 0));
    }

    @Test
    public void aTappedRowOpensItsBookWithTheTitleRejoined() throws Exception {
        useStandIn();
        AllBookActivity activity = launch();
        waitForList(activity);

        // Row 0 starts HomeActivity with the title and year joined back into the full name, the
        // sheet "LanternRoad", and an info text that begins with the author line.
        Intent intent = tapRow(activity, 0);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("The Lantern Road (1902)", intent.getStringExtra("Title"));
        assertEquals("LanternRoad", intent.getStringExtra("sheet"));
        assertTrue(intent.getStringExtra("info").startsWith("Written by Mara Quill."));

        // Row 2 has no year, so its Title extra is the bare name.
        intent = tapRow(activity, 2);
        assertEquals("Field Notes", intent.getStringExtra("Title"));
        assertEquals("FieldNotes", intent.getStringExtra("sheet"));
    }

    @Test
    public void theCachedListShowsAtOnceWhileTheServerIsDown() throws Exception {
        useServerDown();
        AllBookActivity first = launch();
        settle();
        // With no server and nothing cached, the loading view stays up and the list stays hidden.
        assertEquals(View.VISIBLE, first.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.list_view).getVisibility());

        useStandIn();
        waitForList(launch());
        // The second launch filled the cache, so this launch shows the cached names at once,
        // without waiting.
        useServerDown();
        AllBookActivity next = launch();
        assertEquals(View.VISIBLE, next.findViewById(R.id.list_view).getVisibility());
        assertEquals(BOOKS, shownTitlesAndYears(next));
    }

    @Test
    public void anAnswerThatIsNotABookListLeavesTheListAsItWas() throws Exception {
        useStandIn();
        waitForList(launch());
        // The first answer is not JSON; the second is an array whose entry has no "author" field,
        // unlike the accepted answer in the next test. Neither may change the shown list or the
        // cache.
        for (String answer : new String[]{"not a list", "[{\"name\": \"New (2000)\", \"sheet\": \"New\"}]"}) {
            useServerAnswering(answer);
            AllBookActivity activity = launch();
            settle();
            assertEquals(BOOKS, activity.Title);
            assertEquals(BOOKS, new TinyDB(app).getListString("all_name"));
        }
    }

    @Test
    public void aCachedBookMissingFromTheFreshListStillOpensAndTheFreshListIsKept() throws Exception {
        useStandIn();
        waitForList(launch());
        useServerAnswering("[{\"name\": \"New (2000)\", \"sheet\": \"New\", \"author\": \"A\"}]");
        AllBookActivity activity = launch();
        settle();

        // The screen keeps its cached rows, so row 0 still opens LanternRoad even though the fresh
        // list no longer holds it.
        assertEquals("LanternRoad", tapRow(activity, 0).getStringExtra("sheet"));
        // The fresh list has already replaced the cache.
        assertEquals(Arrays.asList("New (2000)"), new TinyDB(app).getListString("all_name"));
    }

    /**
     * Joining each row's title and year gives back the full name, because the title keeps the
     * space before the bracket; unlike shownTitles, this does not skip hidden rows.
     */
    private static List<String> shownTitlesAndYears(AllBookActivity activity) {
        ListView list = activity.findViewById(R.id.list_view);
        String[] shown = new String[list.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = text(row(list, i), R.id.title) + text(row(list, i), R.id.year);
        }
        return Arrays.asList(shown);
    }
}
