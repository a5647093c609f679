/*
 * Binds PrivacyPolicy's progressWeb field from the layout, throwing if the view is missing, and
 * clears it on unbind, which may run only once.
 */
package com.milavia.app.marathivideostatus;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrivacyPolicy_ViewBinding implements Unbinder {
  private PrivacyPolicy target;

  public PrivacyPolicy_ViewBinding(PrivacyPolicy target, View source) {
    this.target = target;

    target.progressWeb = Utils.findRequiredViewAsType(source, R.id.progressWeb, "field 'progressWeb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicy target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWeb = null;
  }
}
