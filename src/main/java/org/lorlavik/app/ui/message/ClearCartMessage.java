/*
 * Carries no fields; its type alone is the message.
 */
package org.lorlavik.app.ui.message;

public class ClearCartMessage {
}
