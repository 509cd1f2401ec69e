/*
 * Shows one chapter passed in through intent extras and lets the reader mark it read, toggle it as
 * a favourite, resize its text and report an error by email. onCreate reads the extras once and
 * paints the starting button states from the Read and Fav flags. It then wires click handlers that
 * flip those flags and save them. Read and favourite flags go to a SharedPreferences file named by
 * the Sheet extra, under keys built from the title. Favourites are also kept as seven parallel
 * string lists in TinyDB, so adding and removing must keep every list the same length and order.
 */
package com.selmelia.book;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ReadActivity extends AppCompatActivity {

    /**
     * Current body text size in scaled pixels. It starts at 21 and moves by one on each plus or
     * minus tap, with no upper or lower bound set in this code.
     */
    int NORMAL_SIZE = 21;
    SharedPreferences sharedPreferences;
    /**
     * Editor for the per-sheet preferences file, created once in onCreate and shared by both
     * toggle handlers.
     */
    SharedPreferences.Editor editor;
    TextView kc_text_txt, kc_head_txt, kc_date_txt, kc_writer_txt;
    ImageButton back_btn;
    ImageButton fav_btn, read_btn;
    ImageButton text_plus_btn, text_minus_btn;
    ImageButton report_btn;
    ScrollView scrollView;
    TinyDB tinyDB;
    /**
     * Current read and favourite state of the chapter. The click handlers flip these and write
     * them back, so they must stay in step with the button icons.
     */
    Boolean read, fav;
    /**
     * Full chapter title, used as the key prefix for the read and fav preferences and as the key
     * for finding the chapter among the favourites.
     */
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read);

        tinyDB = new TinyDB(this);

        kc_text_txt = findViewById(R.id.kc_Text);
        kc_head_txt = findViewById(R.id.kc_Head);
        kc_writer_txt = findViewById(R.id.kc_Writer);
        kc_date_txt = findViewById(R.id.kc_Date);
        back_btn = findViewById(R.id.back_btn);
        text_plus_btn = findViewById(R.id.text_increase);
        text_minus_btn = findViewById(R.id.text_decrease);
        fav_btn = findViewById(R.id.fav_btn_read);
        read_btn = findViewById(R.id.read_done);
        report_btn = findViewById(R.id.report);
        scrollView = findViewById(R.id.scroll);

        //Data getting from the intent
        Bundle bundle = getIntent().getExtras();
        String text = bundle.getString("Text");
        title = bundle.getString("Title");
        String writer = bundle.getString("Writer");
        String date = bundle.getString("Date");
        String sheet = bundle.getString("Sheet");
        String book = bundle.getString("Book_name");
        // getBoolean yields false when an extra is absent, so a missing Read, Fav or From flag
        // means unread, not a favourite, and the read button stays shown.
        read = bundle.getBoolean("Read");
        fav = bundle.getBoolean("Fav");
        Boolean from = bundle.getBoolean("From");


        kc_text_txt.setText(text);

        // Only the read and favourite looks are set here; the unread and non-favourite looks come
        // from the layout.
        if (read) {
            read_btn.setBackground(getDrawable(R.drawable.rounded_corner_gray));
            read_btn.setImageDrawable(getDrawable(R.drawable.ic_baseline_done_24_white));
        }

        if (fav) {
            fav_btn.setImageDrawable(getDrawable(R.drawable.fav_black));
        }
        // When From is set, the read toggle is hidden, so read state can't be changed from this
        // screen.
        if (from) {
            read_btn.setVisibility(View.GONE);

        }

        fav_btn.setClickable(true);
        fav_btn.setFocusable(true);


        kc_date_txt.setText(date);
        kc_writer_txt.setText(writer);


        // The date and writer lines are hidden only when empty or exactly two spaces; any other
        // blank value, such as one space, still shows.
        if (date.equals("") || date.equals("  ")) {
            kc_date_txt.setVisibility(View.GONE);
        }
        if (writer.equals("") || writer.equals("  ")) {
            kc_writer_txt.setVisibility(View.GONE);

        }


        // The preferences file is named after the sheet, so the same title in two sheets keeps
        // separate read and fav flags.
        sharedPreferences = getSharedPreferences(sheet, MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // Reading Done
        read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between gray with a white tick (read) and white with a black tick
                // (unread). Only marking as read shows a toast.
                if (read) {
                    read_btn.setBackground(getDrawable(R.drawable.rounded_corner_white));
                    read_btn.setImageDrawable(getDrawable(R.drawable.ic_baseline_done_24_black));
                    read = false;

                } else {
                    read_btn.setBackground(getDrawable(R.drawable.rounded_corner_gray));
                    read_btn.setImageDrawable(getDrawable(R.drawable.ic_baseline_done_24_white));
                    read = true;
                    Toast.makeText(ReadActivity.this, "Marked as Read!", Toast.LENGTH_SHORT).show();
                }
                // The key is the title with "read" appended. commit writes synchronously before
                // the handler returns.
                editor.putBoolean(title + "read", read);
                editor.commit();
            }
        });

        // Favourite
        fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (fav) {

                    fav_btn.setImageDrawable(getDrawable(R.drawable.fav_empty_black));
                    fav = false;
                    Toast.makeText(ReadActivity.this, "Removed from favourites!", Toast.LENGTH_SHORT).show();

                    // All seven lists are reloaded on every tap, so changes made to them since
                    // onCreate are kept.
                    ArrayList<String> fav_titles = tinyDB.getListString("fav_title");
                    ArrayList<String> fav_books = tinyDB.getListString("fav_book");
                    ArrayList<String> fav_dates = tinyDB.getListString("fav_date");
                    ArrayList<String> fav_texts = tinyDB.getListString("fav_text");
                    ArrayList<String> fav_writers = tinyDB.getListString("fav_writer");
                    ArrayList<String> fav_sheets = tinyDB.getListString("fav_sheet");
                    ArrayList<String> fav_everything = tinyDB.getListString("fav_everything");


                    // The seven fav lists are parallel: entry i of each belongs to the same
                    // chapter, so the position of this title in this sheet is used to remove the
                    // matching entry from every list. It is -1 when none is stored.
                    int index = TinyDB.indexOf(fav_titles, fav_sheets, title, sheet);
                    System.out.println(fav_titles);

                    // Removing the same index from each list keeps them aligned. When the chapter
                    // isn't found, the lists are saved back unchanged.
                    if (index >= 0) {
                        fav_titles.remove(index);
                        fav_books.remove(index);
                        fav_dates.remove(index);
                        fav_texts.remove(index);
                        fav_writers.remove(index);
                        fav_sheets.remove(index);
                        fav_everything.remove(index);
                    }

                    tinyDB.putListString("fav_title", fav_titles);
                    tinyDB.putListString("fav_book", fav_books);
                    tinyDB.putListString("fav_sheet", fav_sheets);
                    tinyDB.putListString("fav_date", fav_dates);
                    tinyDB.putListString("fav_text", fav_texts);
                    tinyDB.putListString("fav_writer", fav_writers);
                    tinyDB.putListString("fav_everything", fav_everything);

                } else {

                    ArrayList<String> fav_titles = tinyDB.getListString("fav_title");
                    ArrayList<String> fav_books = tinyDB.getListString("fav_book");
                    ArrayList<String> fav_dates = tinyDB.getListString("fav_date");
                    ArrayList<String> fav_texts = tinyDB.getListString("fav_text");
                    ArrayList<String> fav_writers = tinyDB.getListString("fav_writer");
                    ArrayList<String> fav_sheets = tinyDB.getListString("fav_sheet");
                    ArrayList<String> fav_everything = tinyDB.getListString("fav_everything");

                    // Date and writer are stored padded with one space on each side. For title
                    // "A", book "B" and date "D", the combined entry is " AB D  ".
                    String fav_title = title + "";
                    String fav_book = book + "";
                    String fav_date = " " + date + " ";
                    String fav_text = "" + text;
                    String fav_writer = " " + writer + " ";


                    String everything = " " + fav_title + fav_book + fav_date + " ";

                    // A new favourite is appended to the end of every list, so the chapter sits at
                    // the same index in all seven.
                    fav_titles.add(fav_title);
                    fav_books.add(fav_book);
                    fav_dates.add(fav_date);
                    fav_texts.add(fav_text);
                    fav_sheets.add(sheet);
                    fav_writers.add(fav_writer);
                    fav_everything.add(everything);

                    tinyDB.putListString("fav_title", fav_titles);
                    tinyDB.putListString("fav_book", fav_books);
                    tinyDB.putListString("fav_date", fav_dates);
                    tinyDB.putListString("fav_text", fav_texts);
                    tinyDB.putListString("fav_writer", fav_writers);
                    tinyDB.putListString("fav_sheet", fav_sheets);
                    tinyDB.putListString("fav_everything", fav_everything);

                    fav_btn.setImageDrawable(getDrawable(R.drawable.fav_black));
                    fav = true;

                    Toast.makeText(ReadActivity.this, "Added in favourites!", Toast.LENGTH_SHORT).show();
                }

                // Saved after either branch, under the title with "fav" appended, in the same way
                // as the read flag.
                editor.putBoolean(title + "fav", fav);
                editor.commit();
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the default back handling, which closes this screen.
                ReadActivity.super.onBackPressed();
            }
        });


        //Text size increase or decrease
        text_plus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap changes the size by one sp; from 21, three plus taps give 24.
                NORMAL_SIZE = NORMAL_SIZE + 1;
                kc_text_txt.setTextSize(NORMAL_SIZE);
            }
        });

        text_minus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NORMAL_SIZE = NORMAL_SIZE - 1;
                kc_text_txt.setTextSize(NORMAL_SIZE);
            }
        });

        String got_String = title;
        // Titles longer than 21 characters are cut to 18 characters plus "...". A 30-character
        // title shows as 21 characters, and a title of exactly 21 is shown whole.
        if (got_String.length() > 21) {
            got_String = got_String.substring(0, 18);
            got_String += "...";
        }

        kc_head_txt.setText(got_String);

        report_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The body is prefilled with book, chapter and date so the report identifies the
                // chapter, then leaves room for the reader's note.
                String message = "";
                message += "Book : " + book + "\n";
                message += "Chapter : " + title + "\n";
                message += "Date : " + date + "\n";
                message += "Write your comment below: \n\n";

                // ACTION_SENDTO to a mailto: address with a recipient, subject and body
                // prefilled with book, chapter and date, offered through a chooser.
                Intent emailIntent1 = new Intent(Intent.ACTION_SENDTO);
                emailIntent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent1.putExtra(Intent.EXTRA_SUBJECT, "Reporting an error!");
                emailIntent1.putExtra(Intent.EXTRA_TEXT, message);
                emailIntent1.setData(Uri.parse("mailto:"));

                // The chooser lets the reader pick which mail app handles the report.
                startActivity(Intent.createChooser(emailIntent1, "Send email..."));
            }
        });

    }
}
