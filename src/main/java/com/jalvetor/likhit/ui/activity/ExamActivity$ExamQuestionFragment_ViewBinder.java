package com.jalvetor.likhit.ui.activity;

import butterknife.Unbinder;

import unnamed.ExamQuestionFragmentViewBinding;
import unnamed.pq;
import unnamed.ps;

public final class ExamActivity$ExamQuestionFragment_ViewBinder implements ps<com.jalvetor.likhit.ui.activity.ExamActivity.ExamQuestionFragment> {
  @Override
  public Unbinder a(pq finder,
      com.jalvetor.likhit.ui.activity.ExamActivity.ExamQuestionFragment target, Object source) {
    // Binding of the fragment's @BindView fields is delegated to ExamQuestionFragmentViewBinding,
    // built from target, finder and source.
    return new ExamQuestionFragmentViewBinding<>(target, finder, source);
  }
}
