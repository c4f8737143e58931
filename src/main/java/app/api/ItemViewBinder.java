/*
 * Binds message data to views: by position for an attachment, or a Message with its layout and
 * three text views.
 */
package app.api;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.exam.model.Message;
import app.exam.model.MessageAttachment;

public interface ItemViewBinder {
    void bindItem(int position,  MessageAttachment model);
    void bindItemView(Message msg,int position, RelativeLayout lnrMsg,TextView txtText,TextView txtMsgTime,TextView txtUserName);
}
