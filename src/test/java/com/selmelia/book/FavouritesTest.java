/*
 * Robolectric tests of the favourites screen, FavActivity. Hearts tapped on LanternRoad chapter
 * rows fill it, and the book list's favourites button opens it. The tests follow a favourite
 * through listing, search and opening in ReadActivity, then remove it from the favourites row or
 * from the reader. Each removal must also reach the per-sheet flag and the book screen's heart.
 */
package com.selmelia.book;

import static com.selmelia.book.Sheets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void listsSearchesOpensAndRemovesFavourites() throws Exception {
        useStandIn();
        HomeActivity home = openBook(0);
        row(home, 0).findViewById(R.id.fav_btn).performClick();
        row(home, 1).findViewById(R.id.fav_btn).performClick();

        // The book list's favourites button starts FavActivity, and the test builds the screen
        // from that started intent.
        AllBookActivity books = launch();
        books.findViewById(R.id.fav_btn_all).performClick();
        Intent intent = shadowOf(books).getNextStartedActivity();
        assertEquals(FavActivity.class.getName(), intent.getComponent().getClassName());
        FavActivity favourites = Robolectric.buildActivity(FavActivity.class, intent).setup().get();
        // Favourites are listed in the order they were added.
        assertEquals(Arrays.asList("The First Lantern", "Rain at the Bridge"), shownTitles(favourites));
        // A favourite row shows the book name in its writer field.
        assertEquals("The Lantern Road (1902)", text(row(favourites, 0), R.id.writer));

        EditText search = favourites.findViewById(R.id.editTextsearch);
        // The search ignores case.
        search.setText("RAIN");
        assertEquals(Collections.singletonList("Rain at the Bridge"), shownTitles(favourites));
        search.setText("");

        // Opening a favourite passes its chapter title and its book name.
        Intent open = tapRow(favourites, 0);
        assertEquals("The First Lantern", open.getStringExtra("Title"));
        assertEquals("The Lantern Road (1902)", open.getStringExtra("Book_name"));
        ReadActivity reader = read(open);
        // A reader opened from favourites hides the read button but shows the stored chapter text.
        assertEquals(View.GONE, reader.findViewById(R.id.read_done).getVisibility());
        assertEquals(home.Text.get(0), text(reader.findViewById(android.R.id.content), R.id.kc_Text));

        // Removing from the row drops it from the shown list at once.
        row(favourites, 0).findViewById(R.id.fav_btn).performClick();
        assertEquals("Removed from favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Rain at the Bridge"), shownTitles(favourites));
        Context app = RuntimeEnvironment.getApplication();
        // The per-sheet key is the title followed by "fav". With a default of true, the key must
        // exist and hold false.
        assertFalse(app.getSharedPreferences("LanternRoad", 0).getBoolean("The First Lanternfav", true));
    }

    @Test
    public void aFavouriteRemovedInItsReaderIsUnsetOnItsBookScreen() throws Exception {
        useStandIn();
        row(openBook(0), 0).findViewById(R.id.fav_btn).performClick();
        assertEquals("Added in favourites!", ShadowToast.getTextOfLatestToast());

        AllBookActivity books = launch();
        books.findViewById(R.id.fav_btn_all).performClick();
        FavActivity favourites = Robolectric.buildActivity(FavActivity.class,
                shadowOf(books).getNextStartedActivity()).setup().get();
        // The reader opened from this favourite removes it with its own heart.
        read(tapRow(favourites, 0)).findViewById(R.id.fav_btn_read).performClick();
        assertEquals("Removed from favourites!", ShadowToast.getTextOfLatestToast());
        assertTrue(new TinyDB(favourites).getListString("fav_title").isEmpty());

        // On the reopened book, row 0's heart is empty and a tap adds, so the book screen reads
        // the state the reader cleared.
        View heart = row(openBook(0), 0).findViewById(R.id.fav_btn);
        assertEquals(R.drawable.fav_empty_black, drawn(heart));
        heart.performClick();
        assertEquals("Added in favourites!", ShadowToast.getTextOfLatestToast());
    }
}
