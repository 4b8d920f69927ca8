/*
 * Connects ButterKnife's bind call for ExamActivity.ExamQuestionFragment to
 * ExamQuestionFragmentViewBinding. It builds one from the target, finder and source and returns it
 * as the Unbinder.
 */
package com.jalvetor.likhit.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ExamQuestionFragmentViewBinding;

public final class ExamActivity$ExamQuestionFragment_ViewBinder implements ViewBinder<com.jalvetor.likhit.ui.activity.ExamActivity.ExamQuestionFragment> {
  @Override
  public Unbinder bind(Finder finder,
      com.jalvetor.likhit.ui.activity.ExamActivity.ExamQuestionFragment target, Object source) {
    return new ExamQuestionFragmentViewBinding<>(target, finder, source);
  }
}
