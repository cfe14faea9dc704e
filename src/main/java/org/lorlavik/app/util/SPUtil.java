package org.lorlavik.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.MyApplication;

/**
 * Search history in its own preferences file, kept apart from the login in "userData" so that
 * clearing one never touches the other. The newest key comes first, without duplicates, and at
 * most MAX_HISTORY keys are kept.
 */
public class SPUtil {
    private static final String SEARCH_HISTORY = "searchHistory";
    private static final String HISTORY_KEY = "history";
    private static final int MAX_HISTORY = 10;

    private static SharedPreferences getShared() {
        return MyApplication.getAppContext().getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
    }

    /**
     * Moves the key to the front if it is already there.
     */
    public static void setHistoryString(String key) {
        List<String> list = getHistoryList();
        list.remove(key);
        list.add(0, key);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        getShared().edit().putString(HISTORY_KEY, new Gson().toJson(list)).commit();
    }

    /**
     * Never null; empty when nothing is stored.
     */
    public static List<String> getHistoryList() {
        String json = getShared().getString(HISTORY_KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public static void clear() {
        getShared().edit().remove(HISTORY_KEY).commit();
    }
}
