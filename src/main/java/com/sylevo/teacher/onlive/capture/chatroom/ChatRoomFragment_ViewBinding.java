/*
 * Connects ChatRoomFragment's chat list and new-message icon to its fields, and sends debounced
 * icon clicks to the fragment's onViewClicked, which takes no view argument. The clickable icon is
 * kept in a field so that unbind, which must follow the constructor, can remove its listener after
 * clearing both fields on the target.
 */
package com.sylevo.teacher.onlive.capture.chatroom;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.fragment.BaseFragment_ViewBinding;

public class ChatRoomFragment_ViewBinding<T extends ChatRoomFragment> extends BaseFragment_ViewBinding<T> {
  private View view2131296381;

  @UiThread
  public ChatRoomFragment_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    target.chatRoomRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_room_recyclerView, "field 'chatRoomRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chat_room_new_messsage_img, "field 'chatRoomNewMesssageImg' and method 'onViewClicked'");
    target.chatRoomNewMesssageImg = Utils.castView(view, R.id.chat_room_new_messsage_img, "field 'chatRoomNewMesssageImg'", ImageView.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.chatRoomRecyclerView = null;
    target.chatRoomNewMesssageImg = null;

    // Removes the click listener through the kept view before that reference is dropped.
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
  }
}
