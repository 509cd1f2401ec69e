/*
 * Shows one book's entries from a sheet. onCreate reads the sheet name, title and info text from
 * the launching Intent and draws any cached lists stored with TinyDB. getData then downloads the
 * sheet with Volley and caches it. Six parallel String lists hold one entry per index; the search
 * box filters on Everything and passes the matching rows to update, which picks one of two
 * adapters by single_global. Tapping a row opens ReadActivity with that entry and its per-sheet
 * fav and read flags, and onPostResume redraws that row's icons on return. Both adapters' heart
 * buttons edit seven "fav_" TinyDB lists shared by all sheets.
 */
package com.selmelia.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeActivity extends AppCompatActivity {
    /**
     * Parallel lists: index k in each describes the same entry, and Everything holds Name, Serial
     * and Date joined for searching. They are replaced whole by cached or downloaded lists rather
     * than edited in place, so an adapter built earlier keeps the lists it was given.
     */
    public ArrayList<String>
            Title = new ArrayList<>(),
            Book_no = new ArrayList<>(),
            Date = new ArrayList<>(),
            Text = new ArrayList<>(),
            Writer = new ArrayList<>(),
            Everything = new ArrayList<>();
    /**
     * images holds the drawables for images_val in the same shuffled order; only the first one is
     * shown, so each creation picks a random picture.
     */
    public ArrayList<Drawable> images = new ArrayList<>();
    public ArrayList<Integer> images_val = new ArrayList<>();
    public TextView Book_name_txt;
    /**
     * Indices into the parallel lists that matched the latest search text; rebuilt from scratch on
     * every keystroke.
     */
    ArrayList<Integer> tempArrayList = new ArrayList<>();
    /**
     * The first file is named after the sheet and holds "Save" plus per-title keys ending in "fav"
     * and "read"; the second, "data", holds the app-wide "fav" flag.
     */
    SharedPreferences sharedPreferences, sharedPreferences2;
    SharedPreferences.Editor editor, editor2;
    String sheet_str, info_str;
    ImageButton info_btn;
    ListView listView;
    GifImageView loading;
    TinyDB tinyDB;
    ImageView imageView;
    EditText search_edt;
    Space space1, space2;
    /**
     * Row view from the last tap, kept so onPostResume can redraw its icons after ReadActivity;
     * null until the first tap.
     */
    View view_list = null;
    /**
     * Null until a list is first drawn; true selects the title-only adapter and false the adapter
     * with serial and date.
     */
    Boolean single_global;
    /**
     * Base address from the system property "script.url" when set, ending in "?q="; onCreate
     * appends the sheet name, so sheet "A" gives the base plus "?q=A".
     */
    private String url = System.getProperty("script.url", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec") + "?q=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        info_btn = findViewById(R.id.info_btn);
        space1 = findViewById(R.id.space_1);
        space2 = findViewById(R.id.space_2);
        loading = findViewById(R.id.loading);
        listView = findViewById(R.id.list_view);
        search_edt = findViewById(R.id.editTextsearch);
        imageView = findViewById(R.id.imageView);
        Book_name_txt = findViewById(R.id.Book_name);

        // Must run before images.get(0) below, which would fail on an empty list.
        initialize_images();

        // The launching Intent is expected to carry the extras "sheet", "Title" and "info"; every
        // later key and the request address depend on the sheet name.
        Bundle bundle = getIntent().getExtras();
        sheet_str = bundle.getString("sheet");
        String name_str = bundle.getString("Title");
        info_str = bundle.getString("info");
        url = url + sheet_str;

        imageView.setImageDrawable(images.get(0));
        Book_name_txt.setText(name_str);

        tinyDB = new TinyDB(HomeActivity.this);

        // Each sheet gets its own preferences file, so fav and read flags are kept per sheet even
        // when titles repeat across sheets.
        sharedPreferences = getSharedPreferences(sheet_str, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        sharedPreferences2 = getSharedPreferences("data", MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();

        search_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter is a case-insensitive substring match on Everything, so typing "ch"
                // keeps an entry whose Everything is "Chapter12May". The length check only skips
                // entries shorter than the query, which could not contain it anyway. An empty
                // query matches every entry and restores the full list.
                int textlength = s.length();
                tempArrayList = new ArrayList<>();

                for (int k = 0; k < Everything.size(); k++) {
                    String c = Everything.get(k);
                    if (textlength <= c.length()) {
                        if (c.toLowerCase().contains(s.toString().toLowerCase())) {
                            tempArrayList.add(k);
                        }
                    }
                }

                ArrayList<String>
                        tempTitle = new ArrayList<>(),
                        tempBook_no = new ArrayList<>(),
                        tempDate = new ArrayList<>();

                // Only title, serial and date are copied for display; text and writer are looked
                // up again by title when a row is tapped.
                for (int index : tempArrayList) {
                    tempTitle.add(Title.get(index));
                    tempBook_no.add(Book_no.get(index));
                    tempDate.add(Date.get(index));
                }

                // Before the first list has loaded, no layout is chosen and nothing is drawn.
                if (single_global != null) {
                    update(tempTitle, tempBook_no, tempDate, single_global);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the same randomly chosen picture enlarged in a dialog with no title and
                // 120 pixels of padding.
                Dialog picture_dialog = new Dialog(HomeActivity.this);
                picture_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                picture_dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.circle_white));

                picture_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });

                ImageView imageView1 = new ImageView(HomeActivity.this);
                imageView1.setPadding(120, 120, 120, 120);
                imageView1.setImageDrawable(images.get(0));
                picture_dialog.addContentView(imageView1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                picture_dialog.show();
            }
        });

        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this).setTitle(name_str)
                        .setMessage(info_str)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(R.drawable.info_trishul)
                        .create();
                dialog.show();

                // The message TextView can be found only after show(), so scrolling is attached
                // afterwards and long info text scrolls inside the dialog.
                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setScroller(new Scroller(HomeActivity.this));
                textView.setVerticalScrollBarEnabled(true);
                textView.setMovementMethod(new ScrollingMovementMethod());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView titleView = view.findViewById(R.id.title);
                String Title_temp = titleView.getText().toString();

                // Position i counts rows of the adapter's list, which may be a filtered one, so
                // the row is mapped back to the full lists by its title text. If a filter leaves
                // one row at position 0 whose title sits at index 7 of Title, i becomes 7. With
                // duplicate titles the first match wins.
                i = Title.indexOf(Title_temp);

                Bundle options = ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this).toBundle();
                Intent intent = new Intent(HomeActivity.this, ReadActivity.class);

                intent.putExtra("Text", Text.get(i));
                intent.putExtra("Writer", Writer.get(i));
                intent.putExtra("Title", Title.get(i));
                intent.putExtra("Date", Date.get(i));
                intent.putExtra("Sheet", sheet_str);
                intent.putExtra("From", false);
                intent.putExtra("Book_name", name_str);

                // Flags are read under the title plus "fav" or "read" in this sheet's preferences
                // and passed on so ReadActivity can show them.
                boolean bool = sharedPreferences.getBoolean(Title.get(i) + "fav", false);
                intent.putExtra("Fav", bool);
                bool = sharedPreferences.getBoolean(Title.get(i) + "read", false);
                intent.putExtra("Read", bool);

                // Remembered so onPostResume can refresh this row's read tick and heart after
                // ReadActivity returns.
                view_list = view;
                startActivity(intent, options);
            }
        });

        // Opens the info dialog automatically on every creation by simulating a tap.
        info_btn.callOnClick();

        // update writes "Save", so its presence means this sheet was drawn before and the cached
        // TinyDB lists can be shown at once, before the network answers.
        if (sharedPreferences.getString("Save", null) != null) {
            Title = tinyDB.getListString("Name" + sheet_str);
            Book_no = tinyDB.getListString("Serial" + sheet_str);
            Date = tinyDB.getListString("Date" + sheet_str);
            Text = tinyDB.getListString("Text" + sheet_str);
            Writer = tinyDB.getListString("Writer" + sheet_str);
            Everything = tinyDB.getListString("Everything" + sheet_str);

            // An empty sheet or an empty first serial selects the title-only layout.
            single_global = Book_no.isEmpty() || Book_no.get(0).equals("");

            update(Title, Book_no, Date, single_global);
        }

        // Runs even when a cache was shown; the response refreshes the cache but is drawn only
        // when nothing was shown yet.
        getData();
    }

    /**
     * Downloads the sheet as a JSON array of objects with Name, Serial, Date, Text and Writer. It
     * caches the lists with TinyDB under the field name plus the sheet name, and replaces the
     * fields with them when no cached list is shown.
     */
    public void getData() {
        // The request runs asynchronously and Volley delivers onResponse on the main thread, so it
        // can touch views directly. Each call creates a new request queue.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<String>
                            temp_title = new ArrayList<>(),
                            temp_book_no = new ArrayList<>(),
                            temp_date = new ArrayList<>(),
                            temp_text = new ArrayList<>(),
                            temp_writer = new ArrayList<>(),
                            temp_everything = new ArrayList<>();

                    // A response that is not an array, or an object missing any key, throws
                    // JSONException. The cache and the shown list then stay unchanged and only a
                    // stack trace is printed.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        temp_title.add(object.getString("Name"));
                        temp_book_no.add(object.getString("Serial"));
                        temp_date.add(object.getString("Date"));
                        temp_text.add(object.getString("Text"));
                        temp_writer.add(object.getString("Writer"));
                        // The three values are joined with no separator, so "Intro", "1" and "May"
                        // give "Intro1May", and a search such as "o1m" can match across the joins.
                        temp_everything.add(object.getString("Name") + object.getString("Serial") + object.getString("Date"));
                    }

                    // The new lists are saved only after the whole array parses, so the six
                    // stay consistent with each other.
                    tinyDB.putListString("Name" + sheet_str, temp_title);
                    tinyDB.putListString("Serial" + sheet_str, temp_book_no);
                    tinyDB.putListString("Date" + sheet_str, temp_date);
                    tinyDB.putListString("Text" + sheet_str, temp_text);
                    tinyDB.putListString("Writer" + sheet_str, temp_writer);
                    tinyDB.putListString("Everything" + sheet_str, temp_everything);

                    // The spinner is still visible only when no cached list was shown (update()
                    // hides it). So fresh data is drawn only on first load; otherwise it appears
                    // on the next visit, and the fields keep the shown lists, so a tap still
                    // finds its row.
                    if (loading.getVisibility() == View.VISIBLE) {
                        Title = temp_title;
                        Book_no = temp_book_no;
                        Date = temp_date;
                        Text = temp_text;
                        Writer = temp_writer;
                        Everything = temp_everything;
                        // The first row's serial decides the layout for the whole sheet; an empty
                        // sheet takes the title-only layout.
                        if (Book_no.isEmpty() || Book_no.get(0).equals("")) {
                            single_global = true;
                            update(Title, Book_no, Date, true);
                        } else {
                            single_global = false;
                            update(Title, Book_no, Date, false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; with no cache the spinner stays visible and the list
            // stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * The 32 ids are shuffled first and then turned into drawables in that shuffled order, which
     * keeps images and images_val index-aligned.
     */
    public void initialize_images() {
        images_val.add(R.drawable.p1);
        images_val.add(R.drawable.p2);
        images_val.add(R.drawable.p3);
        images_val.add(R.drawable.p4);
        images_val.add(R.drawable.p5);
        images_val.add(R.drawable.p6);
        images_val.add(R.drawable.p7);
        images_val.add(R.drawable.p8);
        images_val.add(R.drawable.p9);
        images_val.add(R.drawable.p10);
        images_val.add(R.drawable.p11);
        images_val.add(R.drawable.p12);
        images_val.add(R.drawable.p13);
        images_val.add(R.drawable.p14);
        images_val.add(R.drawable.p15);
        images_val.add(R.drawable.p16);
        images_val.add(R.drawable.p17);
        images_val.add(R.drawable.p18);
        images_val.add(R.drawable.p19);
        images_val.add(R.drawable.p20);
        images_val.add(R.drawable.p21);
        images_val.add(R.drawable.p22);
        images_val.add(R.drawable.p23);
        images_val.add(R.drawable.p24);
        images_val.add(R.drawable.p25);
        images_val.add(R.drawable.p26);
        images_val.add(R.drawable.p27);
        images_val.add(R.drawable.p28);
        images_val.add(R.drawable.p29);
        images_val.add(R.drawable.p30);
        images_val.add(R.drawable.p31);
        images_val.add(R.drawable.p32);

        Collections.shuffle(images_val);

        for (int i : images_val) {
            images.add(getDrawable(i));
        }
    }

    /**
     * Draws the given lists, which may be filtered, with a fresh adapter chosen by single, then
     * hides the spinner and spacers and marks the sheet as saved. The flag loop and the cache
     * writes use the full field lists, not the passed ones.
     */
    public void update(ArrayList<String> title,
                       ArrayList<String> book_no,
                       ArrayList<String> date,
                       Boolean single) {
        // In the title-only layout the serial and date lists are not used.
        if (single) {
            MyListAdapter_title_only myListAdapter_title_only = new MyListAdapter_title_only(HomeActivity.this, title);
            listView.setAdapter(myListAdapter_title_only);
            myListAdapter_title_only.notifyDataSetChanged();
        } else {
            MyListAdapter myListAdapter = new MyListAdapter(HomeActivity.this, title, book_no, date);
            listView.setAdapter(myListAdapter);
            myListAdapter.notifyDataSetChanged();
        }

        listView.setVisibility(View.VISIBLE);
        space1.setVisibility(View.GONE);
        space2.setVisibility(View.GONE);
        // getData checks this spinner's visibility to decide whether fresh data may replace the
        // shown list.
        loading.setVisibility(View.GONE);

        // Read by onCreate on the next visit to decide whether the cache can be drawn at once.
        editor.putString("Save", "True");

        // For each title in the full list not marked read, a key equal to the bare title is set to
        // false; titles marked read keep whatever that key already holds.
        for (String s : Title) {
            if (!sharedPreferences.getBoolean(s + "read", false)) {
                editor.putBoolean(s, false);
            }
        }

        // commit writes synchronously, so "Save" and these flags reach disk before the cache lists
        // below are rewritten.
        editor.commit();

        // Rewrites the cache with the current fields; on first load these are the lists just
        // parsed in getData.
        tinyDB.putListString("Name" + sheet_str, Title);
        tinyDB.putListString("Serial" + sheet_str, Book_no);
        tinyDB.putListString("Date" + sheet_str, Date);
        tinyDB.putListString("Text" + sheet_str, Text);
        tinyDB.putListString("Writer" + sheet_str, Writer);
        tinyDB.putListString("Everything" + sheet_str, Everything);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (view_list != null) {
            TextView textView = view_list.findViewById(R.id.title);

            ImageView imageView = view_list.findViewById(R.id.i1);
            ImageButton fav_btn = view_list.findViewById(R.id.fav_btn);
            // single_global is set by the time a row can be tapped, because taps need a drawn list
            // and every draw sets it first.
            if (sharedPreferences.getBoolean(textView.getText().toString() + "read", false)) {
                imageView.setImageDrawable(getDrawable(R.drawable.ic_baseline_done_24));
                imageView.setVisibility(View.VISIBLE);
            } else if (single_global) {
                imageView.setImageDrawable(null);
            } else {
                imageView.setVisibility(View.GONE);
            }


            if (sharedPreferences.getBoolean(textView.getText().toString() + "fav", false)) {
                fav_btn.setImageDrawable(getDrawable(R.drawable.fav_black));
            } else {
                fav_btn.setImageDrawable(getDrawable(R.drawable.fav_empty_black));
            }
        }
    }

    /**
     * Row adapter showing title, date, "#" plus serial, a read tick and a heart. It keeps the
     * lists it was given; the superclass also gets the titles, which set the row count.
     */
    public class MyListAdapter extends ArrayAdapter<String> {
        ArrayList<String> mTitle = new ArrayList<>(), mBook_no = new ArrayList<>(), mDate = new ArrayList<>();

        public MyListAdapter(Activity context, ArrayList<String> title, ArrayList<String> book_no, ArrayList<String> date) {
            super(context, R.layout.book_with_index, title);
            this.mTitle = title;
            this.mBook_no = book_no;
            this.mDate = date;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored, so listeners
            // and visibility from another row never carry over.
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint({"ViewHolder", "InflateParams"}) View rowView = layoutInflater.inflate(R.layout.book_with_index, null, true);

            TextView titleTxt = rowView.findViewById(R.id.title);
            TextView writerTxt = rowView.findViewById(R.id.writer);
            TextView indexTxt = rowView.findViewById(R.id.index);
            ImageView itemImg = rowView.findViewById(R.id.i1);
            ImageButton fav_btn = rowView.findViewById(R.id.fav_btn);
            // in checked status we need checked icon in check status unchecked icon

            fav_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sheet's title plus "fav" flag decides whether to remove or add; after
                    // either branch that flag is written with the new state. The seven fav_ lists
                    // are parallel, shared by all sheets, and each entry is tagged with its sheet
                    // in fav_sheet.
                    boolean temp;

                    if (sharedPreferences.getBoolean(mTitle.get(position) + "fav", false)) {
                        ArrayList<String>
                                temp_title = tinyDB.getListString("fav_title"),
                                temp_book = tinyDB.getListString("fav_book"),
                                temp_date = tinyDB.getListString("fav_date"),
                                temp_text = tinyDB.getListString("fav_text"),
                                temp_writer = tinyDB.getListString("fav_writer"),
                                temp_sheet = tinyDB.getListString("fav_sheet"),
                                temp_everything = tinyDB.getListString("fav_everything");

                        // Removes this sheet's favourite with this title, or nothing when none
                        // is stored.
                        int i = TinyDB.indexOf(temp_title, temp_sheet, mTitle.get(position), sheet_str);

                        // A negative result leaves the lists unchanged, but they are still
                        // rewritten and the flag still becomes false below.
                        if (i >= 0) {
                            temp_title.remove(i);
                            temp_book.remove(i);
                            temp_date.remove(i);
                            temp_text.remove(i);
                            temp_writer.remove(i);
                            temp_sheet.remove(i);
                            temp_everything.remove(i);
                        }

                        tinyDB.putListString("fav_title", temp_title);
                        tinyDB.putListString("fav_book", temp_book);
                        tinyDB.putListString("fav_date", temp_date);
                        tinyDB.putListString("fav_text", temp_text);
                        tinyDB.putListString("fav_writer", temp_writer);
                        tinyDB.putListString("fav_sheet", temp_sheet);
                        tinyDB.putListString("fav_everything", temp_everything);

                        // The app-wide "fav" flag in the "data" file is cleared only when the last
                        // favourite of any sheet is removed, and it is set on every add.
                        if (temp_title.size() == 0) {
                            editor2.putBoolean("fav", false);
                            editor2.commit();
                        }
                        fav_btn.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.fav_empty_black));
                        temp = false;
                        Toast.makeText(HomeActivity.this, "Removed from favourites!", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String>
                                temp_title = tinyDB.getListString("fav_title"),
                                temp_book = tinyDB.getListString("fav_book"),
                                temp_date = tinyDB.getListString("fav_date"),
                                temp_text = tinyDB.getListString("fav_text"),
                                temp_writer = tinyDB.getListString("fav_writer"),
                                temp_sheet = tinyDB.getListString("fav_sheet"),
                                temp_everything = tinyDB.getListString("fav_everything");

                        // Text and writer are not held by the adapter, so they come from the full
                        // lists at the first index with this title.
                        int i = Title.indexOf(mTitle.get(position));

                        String
                                fav_title = mTitle.get(position),
                                fav_book = Book_name_txt.getText().toString(),
                                fav_date = mDate.get(position),
                                fav_text = Text.get(i),
                                fav_writer = Writer.get(i),
                                everything = fav_title + fav_book + fav_date;

                        // The stored search key is title, book name and date joined, so "Intro",
                        // "BookA" and "May" give "IntroBookAMay".
                        temp_title.add(fav_title);
                        temp_book.add(fav_book);
                        temp_date.add(fav_date);
                        temp_text.add(fav_text);
                        temp_writer.add(fav_writer);
                        temp_sheet.add(sheet_str);
                        temp_everything.add(everything);

                        tinyDB.putListString("fav_title", temp_title);
                        tinyDB.putListString("fav_book", temp_book);
                        tinyDB.putListString("fav_date", temp_date);
                        tinyDB.putListString("fav_text", temp_text);
                        tinyDB.putListString("fav_writer", temp_writer);
                        tinyDB.putListString("fav_everything", temp_everything);
                        tinyDB.putListString("fav_sheet", temp_sheet);

                        editor2.putBoolean("fav", true);
                        editor2.commit();

                        fav_btn.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.fav_black));
                        temp = true;
                        Toast.makeText(HomeActivity.this, "Added in favourites!", Toast.LENGTH_SHORT).show();
                    }

                    // getView and onPostResume read this per-sheet flag to pick the heart icon.
                    editor.putBoolean(mTitle.get(position) + "fav", temp);
                    editor.commit();
                }
            });

            try {
                // Any failure here blanks and hides the row instead of crashing the list.
                titleTxt.setText(mTitle.get(position));
                // The date list is what the view with id writer shows.
                writerTxt.setText(mDate.get(position));
                // The serial is prefixed with "#", so "12" shows as "#12".
                indexTxt.setText("#" + mBook_no.get(position));

                // Unread rows drop the tick view entirely rather than leaving an empty space.
                if (sharedPreferences.getBoolean(mTitle.get(position) + "read", false)) {
                    itemImg.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.ic_baseline_done_24));
                } else {
                    itemImg.setVisibility(View.GONE);
                }

                if (sharedPreferences.getBoolean(mTitle.get(position) + "fav", false)) {
                    fav_btn.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.fav_black));
                } else {
                    fav_btn.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.fav_empty_black));
                }

            } catch (Exception e) {
                titleTxt.setText("");
                writerTxt.setText("");
                indexTxt.setText("");
                rowView.setVisibility(View.GONE);
            }

            return rowView;
        }
    }

    /**
     * Row adapter for sheets whose first serial is empty: a title, a read tick and a heart, built
     * afresh on every call like the indexed adapter.
     */
    public class MyListAdapter_title_only extends ArrayAdapter<String> {
        ArrayList<String> mTitle = new ArrayList<>();

        public MyListAdapter_title_only(Activity context, ArrayList<String> title) {
            super(context, R.layout.only_chapter, title);
            this.mTitle = title;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint({"ViewHolder", "InflateParams"}) View rowView = layoutInflater.inflate(R.layout.only_chapter, null, true);

            TextView titleTxt = rowView.findViewById(R.id.title);
            ImageView imageView = rowView.findViewById(R.id.i1);

            ImageButton fav_btn = rowView.findViewById(R.id.fav_btn);

            fav_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean temp;

                    // Same toggle as the indexed adapter: the sheet's title plus "fav" flag picks
                    // the branch, and the flag is rewritten after either one.
                    if (sharedPreferences.getBoolean(mTitle.get(position) + "fav", false)) {
                        ArrayList<String>
                                temp_title = tinyDB.getListString("fav_title"),
                                temp_book = tinyDB.getListString("fav_book"),
                                temp_date = tinyDB.getListString("fav_date"),
                                temp_text = tinyDB.getListString("fav_text"),
                                temp_writer = tinyDB.getListString("fav_writer"),
                                temp_sheet = tinyDB.getListString("fav_sheet"),
                                temp_everything = tinyDB.getListString("fav_everything");

                        // Removes this sheet's favourite with this title, or nothing when none
                        // is stored.
                        int i = TinyDB.indexOf(temp_title, temp_sheet, mTitle.get(position), sheet_str);
                        // Prints the title, the adapter's titles and the stored favourite titles
                        // to standard output.
                        System.out.println(mTitle.get(position));
                        System.out.println(mTitle);
                        System.out.println(temp_title);

                        if (i >= 0) {
                            temp_title.remove(i);
                            temp_book.remove(i);
                            temp_date.remove(i);
                            temp_sheet.remove(i);
                            temp_text.remove(i);
                            temp_writer.remove(i);
                            temp_everything.remove(i);
                        }

                        tinyDB.putListString("fav_title", temp_title);
                        tinyDB.putListString("fav_book", temp_book);
                        tinyDB.putListString("fav_date", temp_date);
                        tinyDB.putListString("fav_text", temp_text);
                        tinyDB.putListString("fav_writer", temp_writer);
                        tinyDB.putListString("fav_sheet", temp_sheet);
                        tinyDB.putListString("fav_everything", temp_everything);

                        // The app-wide "fav" flag is cleared only when no favourite from any sheet
                        // remains.
                        if (temp_title.size() == 0) {
                            editor2.putBoolean("fav", false);
                            editor2.commit();
                        }
                        fav_btn.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.fav_empty_black));
                        temp = false;
                        Toast.makeText(HomeActivity.this, "Removed from favourites!", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String>
                                temp_title = tinyDB.getListString("fav_title"),
                                temp_book = tinyDB.getListString("fav_book"),
                                temp_date = tinyDB.getListString("fav_date"),
                                temp_text = tinyDB.getListString("fav_text"),
                                temp_writer = tinyDB.getListString("fav_writer"),
                                temp_sheet = tinyDB.getListString("fav_sheet"),
                                temp_everything = tinyDB.getListString("fav_everything");

                        // Date, text and writer all come from the full lists at the first index
                        // with this title, since this adapter holds only titles.
                        int i = Title.indexOf(mTitle.get(position));

                        String
                                fav_title = "" + mTitle.get(position),
                                fav_book = "" + Book_name_txt.getText().toString(),
                                fav_date = " " + Date.get(i) + " ",
                                fav_text = "" + Text.get(i),
                                fav_writer = " " + Writer.get(i) + " ",
                                everything = " " + fav_title + fav_book + fav_date + " ";

                        temp_title.add(fav_title);
                        temp_book.add(fav_book);
                        temp_date.add(fav_date);
                        temp_text.add(fav_text);
                        temp_writer.add(fav_writer);
                        temp_sheet.add(sheet_str);
                        temp_everything.add(everything);

                        tinyDB.putListString("fav_title", temp_title);
                        tinyDB.putListString("fav_book", temp_book);
                        tinyDB.putListString("fav_date", temp_date);
                        tinyDB.putListString("fav_text", temp_text);
                        tinyDB.putListString("fav_writer", temp_writer);
                        tinyDB.putListString("fav_everything", temp_everything);
                        tinyDB.putListString("fav_sheet", temp_sheet);

                        editor2.putBoolean("fav", true);
                        editor2.commit();

                        fav_btn.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.fav_black));
                        temp = true;
                        Toast.makeText(HomeActivity.this, "Added in favourites!", Toast.LENGTH_SHORT).show();
                    }
                    // getView and onPostResume read this per-sheet flag to pick the heart icon.
                    editor.putBoolean(mTitle.get(position) + "fav", temp);
                    editor.commit();
                }
            });

            try {
                titleTxt.setText(mTitle.get(position));
                // Only read rows set the tick image; for unread rows the view keeps whatever the
                // layout defines, unlike the indexed adapter, which hides it.
                if (sharedPreferences.getBoolean(mTitle.get(position) + "read", false)) {
                    imageView.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.ic_baseline_done_24));
                }

                if (sharedPreferences.getBoolean(mTitle.get(position) + "fav", false)) {
                    fav_btn.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.fav_black));
                } else {
                    fav_btn.setImageDrawable(HomeActivity.this.getDrawable(R.drawable.fav_empty_black));
                }
            } catch (Exception e) {
                // A row that fails here is hidden.
                rowView.setVisibility(View.GONE);
            }

            return rowView;
        }

    }

}
