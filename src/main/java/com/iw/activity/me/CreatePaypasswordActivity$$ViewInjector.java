/*
 * Binds four views of the pay-password screen to the activity's fields and wires a click on the
 * secret-question view to SelectSecretQuestionsClick. Each lookup is required, so a layout that
 * lacks any of these ids makes inject fail with the field description given in that call.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class CreatePaypasswordActivity$$ViewInjector<T extends CreatePaypasswordActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.select_secret_questions, "field 'selectSecretQuestions' and method 'SelectSecretQuestionsClick'");
    target.selectSecretQuestions = finder.castView(view, R.id.select_secret_questions, "field 'selectSecretQuestions'");
    // The debouncing listener ignores a click that follows too quickly after one it has just
    // handled, so a fast double tap opens the question dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SelectSecretQuestionsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.secret_question_answerEt, "field 'secretQuestionAnswerEt'");
    target.secretQuestionAnswerEt = finder.castView(view, R.id.secret_question_answerEt, "field 'secretQuestionAnswerEt'");
    view = finder.findRequiredView(source, R.id.hint_tv, "field 'hintTv'");
    target.hintTv = finder.castView(view, R.id.hint_tv, "field 'hintTv'");
  }

  /**
   * Every bound field is cleared, including the clickable question view. The click listener set in
   * inject is not removed from that view.
   */
  public void reset(T target) {
    target.edittext = null;
    target.selectSecretQuestions = null;
    target.secretQuestionAnswerEt = null;
    target.hintTv = null;
  }
}
