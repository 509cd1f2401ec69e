package com.selmelia.book;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's store of string lists, kept in its default SharedPreferences. Each list is saved as
 * a JSON array, so strings with commas, quotes, line breaks or no text come back unchanged.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Gives back a new list with the stored strings in their order, or an empty list when nothing
     * was stored under key.
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, new JSONArray(list).toString()).commit();
    }

    /**
     * The first position at which the parallel lists titles and sheets hold title and sheet, or
     * -1 when none does. A favourite is known by both, since two sheets may share a title.
     */
    public static int indexOf(ArrayList<String> titles, ArrayList<String> sheets, String title, String sheet) {
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).equals(title) && sheets.get(i).equals(sheet)) {
                return i;
            }
        }
        return -1;
    }
}
