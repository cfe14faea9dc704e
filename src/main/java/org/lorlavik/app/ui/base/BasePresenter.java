/*
 * Presenter contract with one callback, onDetach, and no other members.
 */
package org.lorlavik.app.ui.base;

public interface BasePresenter {
    void onDetach();
}
