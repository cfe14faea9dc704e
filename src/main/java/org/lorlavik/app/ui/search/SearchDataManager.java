/*
 * Process-wide holder for the latest combined-search results, filled by
 * MultiSearchActivity.setResult. It keeps each group's items in a map keyed by title and the
 * groups themselves in a list in arrival order; clear resets both before each refill.
 */
package org.lorlavik.app.ui.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorlavik.app.bean.MultiSearchInfo;

public class SearchDataManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SearchDataManager instance;
    private List<MultiSearchInfo.Model> list;
    private Map<String, List<MultiSearchInfo.Item>> map;

    private SearchDataManager() {
        map = new HashMap<>();
    }

    public static SearchDataManager getInstance() {
        if (instance == null) {
            synchronized (SearchDataManager.class) {
                if (instance == null) {
                    instance = new SearchDataManager();
                }
            }
        }
        return instance;
    }

    public void add(MultiSearchInfo.Model model) {
        // The list is created lazily, so getSearchList returns null after clear until the next
        // add.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(model);
    }

    public List<MultiSearchInfo.Model> getSearchList() {
        return list;
    }

    /**
     * A repeated title replaces the earlier items in the map, while add still appends both groups
     * to the list.
     */
    public void put(String key, List<MultiSearchInfo.Item> list) {
        map.put(key, list);
    }

    public List<MultiSearchInfo.Item> get(String key) {
        return map.get(key);
    }

    public void clear() {
        map.clear();
        if (list != null) {
            list.clear();
            // Nulling the list, not just emptying it, is what makes getSearchList return null
            // between clear and add.
            list = null;
        }
    }

    /**
     * Counts distinct titles in the map, not groups in the list.
     */
    public int getSize() {
        return map.size();
    }
}
