package com.milavia.app.marathivideostatus;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.b_2;

public class PrivacyPolicy_ViewBinding implements Unbinder {
  private PrivacyPolicy target;

  public PrivacyPolicy_ViewBinding(PrivacyPolicy target, View source) {
    this.target = target;

    target.progressWeb = b_2.a(source, R.id.progressWeb, "field 'progressWeb'", ProgressBar.class);
  }
}
