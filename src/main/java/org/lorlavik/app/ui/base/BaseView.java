/*
 * View contract: show or dismiss loading, and display a text message.
 */
package org.lorlavik.app.ui.base;

public interface BaseView {
    void showLoading();

    void dimissLoading();

    void showText(String string);
}
