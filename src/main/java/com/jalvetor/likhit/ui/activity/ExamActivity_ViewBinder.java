/*
 * Connects ButterKnife's bind call for ExamActivity to ExamActivityViewBinding. It builds one from
 * the target, finder and source and returns it as the Unbinder.
 */
package com.jalvetor.likhit.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ExamActivityViewBinding;

public final class ExamActivity_ViewBinder implements ViewBinder<com.jalvetor.likhit.ui.activity.ExamActivity> {
  @Override
  public Unbinder bind(Finder finder,
      com.jalvetor.likhit.ui.activity.ExamActivity target, Object source) {
    return new ExamActivityViewBinding<>(target, finder, source);
  }
}
