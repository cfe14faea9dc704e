/*
 * Public profile fields; MineFragment reloads on receipt without reading them.
 */
package org.lorlavik.app.ui.message;

public class UpdateUserMessage {
    public String nickName;
    public String phone;
    public boolean isSetPassword;
}
