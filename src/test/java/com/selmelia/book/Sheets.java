package com.selmelia.book;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the sheet servers the app is pointed at, and waiting for its answers. */
final class Sheets {
    /** A stand-in started by hand and named with -Dscript.url, or else null. */
    private static String standIn = System.getProperty("script.url");

    /** Points the app at the stand-in in stubs/, started once for the whole run. */
    static void useStandIn() throws Exception {
        if (standIn == null) {
            Process server = new ProcessBuilder("python3", "stubs/sheet_server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            standIn = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        }
        System.setProperty("script.url", standIn);
    }

    /** Points the app at a server that answers every query with body. */
    static void useServerAnswering(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/exec", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("script.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/exec");
    }

    /** Points the app at a port where no server listens. */
    static void useServerDown() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("script.url", "http://127.0.0.1:" + socket.getLocalPort() + "/exec");
        }
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Waits a little for answers that should change nothing. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the app from its launcher, as the manifest declares it. */
    static AllBookActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selmelia.book");
        return Robolectric.buildActivity(AllBookActivity.class, intent).setup().get();
    }

    static void waitForList(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
    }

    /** Taps a row of the list and gives back the intent the tap started. */
    static Intent tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list_view);
        list.performItemClick(row(list, position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the book at position of the book list. */
    static HomeActivity openBook(int position) throws Exception {
        return bookController(position).get();
    }

    /** Opens the book at position of the book list, keeping its controller for later lifecycle steps. */
    static ActivityController<HomeActivity> bookController(int position) throws Exception {
        AllBookActivity books = launch();
        waitForList(books);
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, tapRow(books, position)).setup();
        waitForList(controller.get());
        return controller;
    }

    static ReadActivity read(Intent intent) {
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    /** The titles of the rows a list shows. */
    static List<String> shownTitles(Activity activity) {
        ListView list = activity.findViewById(R.id.list_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (row.getVisibility() == View.VISIBLE) {
                titles.add(text(row, R.id.title));
            }
        }
        return titles;
    }

    static View row(Activity activity, int position) {
        return row((ListView) activity.findViewById(R.id.list_view), position);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Stores title as the one favourite, kept under sheet, with title in its other fields too. */
    static void storeOnlyFavourite(String title, String sheet) {
        TinyDB tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        for (String list : new String[]{"fav_title", "fav_book", "fav_date", "fav_text", "fav_writer", "fav_everything"}) {
            tinyDB.putListString(list, new ArrayList<>(Collections.singletonList(title)));
        }
        tinyDB.putListString("fav_sheet", new ArrayList<>(Collections.singletonList(sheet)));
    }

    /** The drawable resource an image view shows. */
    static int drawn(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
