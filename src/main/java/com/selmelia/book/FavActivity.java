/*
 * Shows the user's saved favourites as a searchable list, built from seven position-aligned string
 * lists stored in TinyDB. onCreate loads the lists and sets up the row click and search box. Each
 * resume calls refresh, which reloads the lists and clears the search box; clearing the box reruns
 * the filter, so tempArrayList maps every shown row to its stored index. Typing filters on the
 * fav_everything entries and rebuilds the adapter from the matching titles and book entries.
 * Tapping a row opens ReadActivity with that favourite's fields, and tapping its heart removes the
 * favourite from all seven lists and unsets its flag in the preferences file named by its
 * fav_sheet entry.
 */
package com.selmelia.book;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

public class FavActivity extends AppCompatActivity {
    TinyDB tinyDB;
    ListView listView;
    EditText search_edt;
    /**
     * Parallel lists loaded from TinyDB, where one index in Title, Books, Date, Text, Writer and
     * Everything describes the same favourite.
     */
    public ArrayList<String>Title = new ArrayList<String>();
    public ArrayList<String>Book_no = new ArrayList<String>();
    public ArrayList<String>Books = new ArrayList<String>();
    public ArrayList<String>Date = new ArrayList<String>();
    public ArrayList<String>Text = new ArrayList<String>();
    public ArrayList<String>Writer = new ArrayList<String>();
    /**
     * Holds the text the search box matches against, one entry per favourite.
     */
    public ArrayList<String> Everything = new ArrayList<String>();
    /**
     * Maps each shown row position to its index in the stored lists. It is rebuilt on every search
     * change and stays empty until the first onTextChanged, which refresh triggers on resume.
     */
    ArrayList<Integer> tempArrayList = new ArrayList<>();
    public ArrayList<Drawable> images = new ArrayList<>();
    public ArrayList<Integer> images_val = new ArrayList<>();
    TextView Book_name_txt;
    String sheet_str;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ProgressBar loading;
    ImageView imageView;
    Space space1, space2;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the list stays above
        // it while the user types a search.
        getWindow() .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        space1 = findViewById(R.id.space_1);
        space2 = findViewById(R.id.space_2);
        loading = findViewById(R.id.loading);
        listView = findViewById(R.id.list_view);
        search_edt =findViewById(R.id.editTextsearch);
        imageView = findViewById(R.id.imageView);
        Book_name_txt = findViewById(R.id.Book_name);
        tinyDB = new TinyDB(this);
        Title = tinyDB.getListString("fav_title");
        Books = tinyDB.getListString("fav_book");
        Date = tinyDB.getListString("fav_date");
        Text = tinyDB.getListString("fav_text");
        Writer = tinyDB.getListString("fav_writer");
        Everything = tinyDB.getListString("fav_everything");
        initialize_images();
        // nextInt(size) yields 0 to 31 for the 32 drawables, so each creation shows one picture
        // chosen at random.
        imageView.setImageDrawable(images.get(new Random().nextInt(images.size())));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView book_txt = view.findViewById(R.id.writer);
                // Title, Date, Writer and Text are parallel lists keyed by position. The shown
                // rows are the search's matches, so the tapped row's position in them gives its
                // position in the lists, even when two favourites share a title.
                int row = tempArrayList.get(position);
                Bundle options = ActivityOptions.makeSceneTransitionAnimation(FavActivity.this).toBundle();
                Intent intent = new Intent(FavActivity.this, ReadActivity.class);
                // Date and Writer may be shorter than Title, so a missing entry is sent as an
                // empty string. Text, Title and fav_sheet are read without that check.
                if (row >= Date.size()) {
                    intent.putExtra("Date", "");
                }  else {
                    intent.putExtra("Date", Date.get(row));
                }
                if (row >= Writer.size()) {
                    intent.putExtra("Writer", "");
                }  else {
                    intent.putExtra("Writer", Writer.get(row));
                }
                intent.putExtra("Text", Text.get(row));
                intent.putExtra("Title", Title.get(row));
                // The book name is taken from the row's writer view, which the adapter fills from
                // the Books entry.
                intent.putExtra("Book_name", book_txt.getText().toString());
                // fav_sheet is read from TinyDB on each click rather than kept in a field, and it
                // must have an entry at row.
                intent.putExtra("Sheet", tinyDB.getListString("fav_sheet").get(row));
                intent.putExtra("Fav", true);
                intent.putExtra("From", true);
                startActivity(intent, options);

            }
        });
        search_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query matches every entry because every string contains the empty
                // string. For example, with three favourites, clearing the box gives tempArrayList
                // [0, 1, 2].
                int textlength = s.length();
                tempArrayList = new ArrayList<>();
                for (int k = 0; k < Everything.size(); k++) {
                    String c = Everything.get(k);
                    // Entries shorter than the query cannot contain it, so they are skipped before
                    // the case-insensitive contains check. For example, the query "Rain" matches
                    // "rainy days" at index 2 and adds 2.
                    if (textlength <= c.length()) {
                        if (c.toLowerCase().contains(s.toString().toLowerCase())) {
                            tempArrayList.add(k);
                        }
                    }
                }
                ArrayList<String> tempTitle = new ArrayList<>();
                ArrayList<String> tempBooks = new ArrayList<>();
                // Title and Books must be at least as long as Everything, or a matching index
                // throws here.
                for (int i : tempArrayList){
                    tempTitle.add(Title.get(i));
                    tempBooks.add(Books.get(i));
                }
                // The adapter shows these copies, so row positions line up with tempArrayList
                // rather than with the full lists.
                update(tempTitle, tempBooks);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        update(Title, Books);

    }

    public void initialize_images() {
        // Thirty-two drawable ids, p1 to p32, are listed here, and the loop below decodes every
        // one of them at once.
        images_val.add(R.drawable.p1); images_val.add(R.drawable.p2); images_val.add(R.drawable.p3); images_val.add(R.drawable.p4); images_val.add(R.drawable.p5);
        images_val.add(R.drawable.p6); images_val.add(R.drawable.p7); images_val.add(R.drawable.p8); images_val.add(R.drawable.p9); images_val.add(R.drawable.p10);
        images_val.add(R.drawable.p11); images_val.add(R.drawable.p12); images_val.add(R.drawable.p13); images_val.add(R.drawable.p14); images_val.add(R.drawable.p15);
        images_val.add(R.drawable.p16); images_val.add(R.drawable.p17); images_val.add(R.drawable.p18); images_val.add(R.drawable.p19); images_val.add(R.drawable.p20);
        images_val.add(R.drawable.p21); images_val.add(R.drawable.p22); images_val.add(R.drawable.p23); images_val.add(R.drawable.p24); images_val.add(R.drawable.p25);
        images_val.add(R.drawable.p26); images_val.add(R.drawable.p27); images_val.add(R.drawable.p28); images_val.add(R.drawable.p29); images_val.add(R.drawable.p30);
        images_val.add(R.drawable.p31); images_val.add(R.drawable.p32);
        for (int i : images_val){
            images.add(getDrawable(i));
        }
    }
    public void update(ArrayList<String> T, ArrayList<String> D) {
        // A new adapter is built on each call instead of changing the old one's data. Once a list
        // is shown, the loading indicator and both spacers are hidden.
        MyListAdapter myListAdapter = new MyListAdapter(this, T, D);
        listView.setAdapter(myListAdapter);
        myListAdapter.notifyDataSetChanged();
        System.out.println(T);
        listView.setVisibility(View.VISIBLE);
        space1.setVisibility(View.GONE);
        space2.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }
    public void refresh(){
        Title = tinyDB.getListString("fav_title");
        Books = tinyDB.getListString("fav_book");
        Date = tinyDB.getListString("fav_date");
        Text = tinyDB.getListString("fav_text");
        Writer = tinyDB.getListString("fav_writer");
        Everything = tinyDB.getListString("fav_everything");
        update(Title, Books);
        // Setting the box to empty runs onTextChanged with an empty query. That refills
        // tempArrayList with every index and sets the adapter again, so row clicks and removals
        // map through indices that match the reloaded lists.
        search_edt.setText("");
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, including the first, so the list and tempArrayList reflect the
        // stored favourites before the user can tap a row.
        refresh();
    }


    /**
     * Adapter whose rows show a title, put the matching entry of the second list in the writer
     * view, and offer a heart button that removes that favourite.
     */
    public class MyListAdapter extends ArrayAdapter<String> {
        ArrayList<String> mTitle = new ArrayList<>();
        ArrayList<String> mDate = new ArrayList<>();
        public MyListAdapter(Activity context, ArrayList<String> T, ArrayList<String>D) {
            super(context, R.layout.book_with_index, T);

            mTitle = T;
            mDate = D;
        }
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on each call, and the view passed in is not reused.
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             view = layoutInflater.inflate(R.layout.book_with_index, null, true);

            TextView titleText = view.findViewById(R.id.title);
            TextView bookText = view.findViewById(R.id.writer);
            TextView id = view.findViewById(R.id.index);
            ImageView imageView = view.findViewById(R.id.i1);
            ImageButton img_btn = view.findViewById(R.id.fav_btn);
            // Every row starts with the filled heart, since every listed row is a favourite.
            img_btn.setImageDrawable(getDrawable(R.drawable.fav_black));
            img_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> fav_titles = tinyDB.getListString("fav_title");
                    ArrayList<String> fav_books = tinyDB.getListString("fav_book");
                    ArrayList<String> fav_dates = tinyDB.getListString("fav_date");
                    ArrayList<String> fav_texts = tinyDB.getListString("fav_text");
                    ArrayList<String> fav_writers = tinyDB.getListString("fav_writer");
                    ArrayList<String> fav_sheets = tinyDB.getListString("fav_sheet");
                    ArrayList<String> fav_everything = tinyDB.getListString("fav_everything");

                    // The stored row is the one the search's matches give for this position. All
                    // seven lists, including fav_sheet, must stay aligned so that one index
                    // removes the same favourite from each.
                    int index = tempArrayList.get(position);

                    // The preferences file is named by this favourite's fav_sheet entry, so it has
                    // to be fetched before that entry is removed below.
                    sharedPreferences = getSharedPreferences(fav_sheets.get(index), MODE_PRIVATE);
                    editor = sharedPreferences.edit();

                    fav_titles.remove(index);
                    fav_books.remove(index);
                    fav_sheets.remove(index);
                    fav_dates.remove(index);
                    fav_texts.remove(index);
                    fav_writers.remove(index);
                    fav_everything.remove(index);
                    // All seven shortened lists are written back, and refresh then reloads the
                    // screen from these stored copies.
                    tinyDB.putListString("fav_title", fav_titles);
                    tinyDB.putListString("fav_book", fav_books);
                    tinyDB.putListString("fav_date", fav_dates);
                    tinyDB.putListString("fav_text", fav_texts);
                    tinyDB.putListString("fav_writer", fav_writers);
                    tinyDB.putListString("fav_everything", fav_everything);
                    tinyDB.putListString("fav_sheet", fav_sheets);
                    img_btn.setImageDrawable(getDrawable(R.drawable.fav_empty_black));
                    Toast.makeText(FavActivity.this, "Removed from favourites!", Toast.LENGTH_SHORT).show();
                    // The flag key is the shown title plus "fav", so the title "Hope" gives the
                    // key "Hopefav". commit writes it synchronously before refresh rebuilds the
                    // list.
                    editor.putBoolean(mTitle.get(position)+"fav", false);
                    editor.commit();
                    refresh();
                }
            });
            // If the second list is shorter than the titles, mDate.get throws, and the row is
            // blanked and hidden instead of crashing getView.
            try {
                titleText.setText(mTitle.get(position));
                bookText.setText(mDate.get(position));
                id.setText("");
                imageView.setVisibility(View.GONE);
            } catch (Exception e){
                titleText.setText("");
                bookText.setText("");
                id.setText("");
                view.setVisibility(View.GONE);
                e.printStackTrace();
            }


            return view;
        };
    }

}
