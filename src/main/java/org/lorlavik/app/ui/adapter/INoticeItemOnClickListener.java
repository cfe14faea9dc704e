/*
 * Callback for a notice item, with its position and data typed Object.
 */
package org.lorlavik.app.ui.adapter;

public interface INoticeItemOnClickListener {
  void NoticeItemOnClickListener(int position, Object data);
}
