/*
 * Shows the list of all books fetched as JSON from a web script, and opens HomeActivity with the
 * tapped book's details. On start it draws any list cached in TinyDB, then getData and getQuotes
 * fetch fresh data over Volley. getData redraws only if nothing was shown yet, and getQuotes just
 * stores quotes. Title, Sheet_name and info are parallel lists sharing one index per book, and
 * update binds Title to MyListAdapter and saves all three. A tap maps the row's text back to that
 * index and passes the three values on.
 */
package com.selmelia.book;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.OnClickButtonListener;
import com.vorlonsoft.android.rate.StoreType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class AllBookActivity extends AppCompatActivity {
    /**
     * The base address comes from the script.url system property, with a built-in default, and the
     * q parameter picks the book list; url_quotes differs only in asking for q=quotes.
     */
    private final String url = System.getProperty("script.url", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec") + "?q=AllBooks";
    private final String url_quotes = System.getProperty("script.url", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec") + "?q=quotes";
    /**
     * Title, Sheet_name and info stay parallel: entry i of each belongs to the same book, so they
     * must be replaced together, as both the cache load and getData do.
     */
    public ArrayList<String> Title = new ArrayList<String>();
    public ArrayList<String> Sheet_name = new ArrayList<String>();
    public ArrayList<String> info = new ArrayList<String>();
    public ArrayList<Drawable> images = new ArrayList<Drawable>();
    /**
     * Holds 32 drawable ids in shuffled order; images holds the matching drawables in the same
     * order.
     */
    public ArrayList<Integer> images_val = new ArrayList<>();

    /**
     * Random index from 0 to 29, picked in the constructor and picked again on each update.
     */
    public int image_no;
    ListView listView;
    Space space1, space2;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TinyDB tinyDB;
    GifImageView loading;
    ImageButton fav_btn;

    public AllBookActivity() {
        Random random = new Random();
        this.image_no = random.nextInt(30);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared-element callback and overlay setting are applied before super.onCreate so
        // they are in place when the window is set up; with the overlay off, shared elements are
        // drawn in their own view hierarchy rather than above everything.
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementsUseOverlay(false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_book);

        Fade ft = new Fade();
        getWindow().setExitTransition(ft);

        Explode ef = new Explode();
        // Status and navigation bar backgrounds are excluded so they stay put during the Explode
        // enter animation.
        ef.excludeTarget(android.R.id.statusBarBackground, true);
        ef.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition(ef);

        tinyDB = new TinyDB(this);
        listView = findViewById(R.id.list_view);
        initialize_images();

        space1 = findViewById(R.id.space_1);
        space2 = findViewById(R.id.space_2);
        fav_btn = findViewById(R.id.fav_btn_all);
        loading = findViewById(R.id.loading);

        sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Show the cached list right away if one was saved before
        if (sharedPreferences.getString("Save", null) != null) {
            // update hides the loading indicator here, which is what later makes getData skip its
            // redraw.
            Title = tinyDB.getListString("all_name");
            Sheet_name = tinyDB.getListString("all_sheet");
            info = tinyDB.getListString("info");
            update(Title);
        }

        fav_btn.setVisibility(View.VISIBLE);
        fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllBookActivity.this, FavActivity.class);
                startActivity(intent);
            }
        });

        // Both requests run asynchronously; their callbacks arrive on the main thread after
        // onCreate returns, by which point the views above are bound.
        getData();
        getQuotes();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView title_ = view.findViewById(R.id.title);
                TextView year_ = view.findViewById(R.id.year);
                String title = title_.getText().toString();
                String year = year_.getText().toString();
                // The adapter split each name at its first '(' into these two views, so joining
                // them rebuilds the stored string: "Emma (1815)" shows as "Emma " and "(1815)" and
                // rejoins to "Emma (1815)". indexOf returns the first match, so with duplicate
                // names each such row opens the first one's sheet and info.
                String new_title = title + year;
                view.setTransitionName("trans");
                int index = Title.indexOf(new_title);
                view.setTransitionName("transition");
                Intent intent = new Intent(AllBookActivity.this, HomeActivity.class);
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(AllBookActivity.this, view, "trans").toBundle();
                // The same index reads all three parallel lists.
                intent.putExtra("Title", Title.get(index));
                intent.putExtra("sheet", Sheet_name.get(index));
                intent.putExtra("info", info.get(index));
                startActivity(intent, bundle);
            }
        });

        // The thresholds are one install day, three launches, a one-day remind interval and two
        // launches before reminding; monitor() counts this launch, and the call below shows the
        // dialog only once those conditions hold. The button listener only logs which button was
        // pressed.
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays((byte) 01)
                .setLaunchTimes((byte) 03)
                .setRemindInterval((byte) 01)
                .setRemindLaunchTimes((byte) 02)
                .setShowLaterButton(true)
                .setDebug(BuildConfig.DEBUG)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(byte which) {
                        Log.d(AllBookActivity.class.getName(), Byte.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Fetches the book list; each element must carry name, sheet and author keys, with author
     * going into info. A missing key or malformed body throws JSONException, which only prints a
     * trace, so the old cache and screen stay as they were. Network errors are ignored the same
     * way, which leaves the loading indicator up on a first run with no cache.
     */
    public void getData() {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<String> title = new ArrayList<>();
                ArrayList<String> sheet = new ArrayList<>();
                ArrayList<String> info_all = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        String sheet_name = jsonObject.getString("sheet");
                        String information = jsonObject.getString("author");

                        title.add(name);
                        sheet.add(sheet_name);
                        info_all.add(information);
                    }
                    // The new lists are saved only after every item has been parsed.
                    tinyDB.putListString("all_name", title);
                    tinyDB.putListString("all_sheet", sheet);
                    tinyDB.putListString("info", info_all);

                    // The list is redrawn only while the loading indicator is still visible, which
                    // means no cached list was shown. Otherwise the fresh data is just saved to
                    // TinyDB and appears on a later launch, and the fields keep the shown list, so
                    // a tap still finds its row.
                    if (loading.getVisibility() == View.VISIBLE) {
                        Title = title;
                        Sheet_name = sheet;
                        info = info_all;
                        update(Title);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // A new queue is made on every call, built on the application context so it does not hold
        // this activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Fetches quotes as objects with quote and name keys and stores them as two parallel lists
     * under quotes and names, then sets the quote flag in the data preferences; nothing in this
     * class reads them back. commit writes synchronously, so the flag is on disk before the
     * callback ends.
     */
    public void getQuotes() {
        StringRequest request = new StringRequest(Request.Method.GET, url_quotes, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<String> quotes = new ArrayList<>();
                ArrayList<String> name = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String quot = jsonObject.getString("quote");
                        String name_ = jsonObject.getString("name");

                        quotes.add(quot);
                        name.add(name_);
                    }

                    tinyDB.putListString("quotes", quotes);
                    tinyDB.putListString("names", name);
                    editor.putBoolean("quote", true);
                    editor.commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);

    }

    /**
     * Binds the list to a new adapter, swaps the loading indicator and spacers for the list, and
     * saves the three lists along with the Save flag, which onCreate tests only for being
     * non-null. The parameter shadows the field: the adapter uses the parameter while the save
     * uses the fields, and both callers pass the field Title itself, so the two agree.
     */
    public void update(ArrayList<String> Title) {
        Random random = new Random();
        image_no = random.nextInt(30);
        System.out.println(image_no);
        MyListAdapter adapter = new MyListAdapter(AllBookActivity.this, Title);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        space1.setVisibility(View.GONE);
        space2.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);

        editor.putString("Save", "True");
        editor.commit();

        tinyDB.putListString("all_name", this.Title);
        tinyDB.putListString("all_sheet", Sheet_name);
        tinyDB.putListString("info", info);
    }

    /**
     * Adapter over the book names; position indexes mTitle, which is the same list that update
     * received.
     */
    public class MyListAdapter extends ArrayAdapter<String> {
        ArrayList<String> mTitle = new ArrayList<String>();

        public MyListAdapter(Activity context, ArrayList<String> mTitle) {
            super(context, R.layout.book_names, mTitle);
            this.mTitle = mTitle;
        }

        @Override
        public View getView(int position, View recycleList, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated for every position, and recycleList is not reused.
            View view = layoutInflater.inflate(R.layout.book_names, null, true);
            TextView title = view.findViewById(R.id.title);
            TextView year = view.findViewById(R.id.year);

            // Split "Name (Year)" into the title and the year part
            try {
                // For "Emma (1815)" the title becomes "Emma " with its trailing space and the year
                // "(1815)"; a name with no '(' leaves the year view as inflated. Any exception
                // while splitting blanks the title.
                if (mTitle.get(position).contains("(")) {
                    String ti = mTitle.get(position).substring(0, mTitle.get(position).indexOf("("));
                    String yea= mTitle.get(position).substring(mTitle.get(position).indexOf("("));
                    title.setText(ti);
                    year.setText(yea);
                } else {
                    title.setText(mTitle.get(position));
                }

            } catch (Exception e) {
                title.setText("");
            }
            return view;
        }
    }

    /**
     * Adds the 32 drawable ids p1 to p32, shuffles them, and loads each drawable in that shuffled
     * order, so the two lists line up index for index. It is called once from onCreate, and a
     * second call would append another 32.
     */
    public void initialize_images()
    {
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

        for(int ids: images_val)
        {
            images.add(getDrawable(ids));
        }

    }
}
