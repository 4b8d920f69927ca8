package com.jalvetor.likhit.ui.activity;

import butterknife.Unbinder;

import unnamed.ExamActivityViewBinding;
import unnamed.pq;
import unnamed.ps;

public final class ExamActivity_ViewBinder implements ps<com.jalvetor.likhit.ui.activity.ExamActivity> {
  @Override
  public Unbinder a(pq finder,
      com.jalvetor.likhit.ui.activity.ExamActivity target, Object source) {
    // Binding of the activity's @BindView fields is delegated to ExamActivityViewBinding, built
    // from these arguments.
    return new ExamActivityViewBinding<>(target, finder, source);
  }
}
