/*
 * Holds one public search key, set and read directly.
 */
package org.lorlavik.app.ui.message;

public class SearchMessage {
    public String key;
}
