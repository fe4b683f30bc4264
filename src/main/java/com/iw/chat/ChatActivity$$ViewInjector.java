/*
 * Binds the chat screen's views to the activity's fields and routes emoji button clicks to
 * emojiClick. Each view is looked up by id and cast into its target field, and reset sets the same
 * four fields back to null.
 */
package com.iw.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class ChatActivity$$ViewInjector<T extends ChatActivity>  implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent. The description string names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.emojiBtn, "field 'emojiBtn' and method 'emojiClick'");
    target.emojiBtn = finder.castView(view, R.id.emojiBtn, "field 'emojiBtn'");
    // The debouncing listener forwards a tap to emojiClick and ignores further taps that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.emojiClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_face_container, "field 'chat_face_container'");
    target.chat_face_container = finder.castView(view, R.id.chat_face_container, "field 'chat_face_container'");
    view = finder.findRequiredView(source, R.id.face_dots_container, "field 'mDotsLayout'");
    target.mDotsLayout = finder.castView(view, R.id.face_dots_container, "field 'mDotsLayout'");
    view = finder.findRequiredView(source, R.id.face_viewpager, "field 'emojiViewpager'");
    target.emojiViewpager = finder.castView(view, R.id.face_viewpager, "field 'emojiViewpager'");
  }

  @Override public void reset(T target) {
    target.emojiBtn = null;
    target.chat_face_container = null;
    target.mDotsLayout = null;
    target.emojiViewpager = null;
  }
}
