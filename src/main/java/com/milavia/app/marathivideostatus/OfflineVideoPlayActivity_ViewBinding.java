/*
 * Binds OfflineVideoPlayActivity's views in the ButterKnife style. The constructor looks up
 * banner_container and routes btnSave clicks to onSave through a debouncing listener, and unbind
 * clears both, working only once.
 */
package com.milavia.app.marathivideostatus;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OfflineVideoPlayActivity_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivity target;

  private View saveButtonView;

  public OfflineVideoPlayActivity_ViewBinding(final OfflineVideoPlayActivity target,
      View source) {
    this.target = target;

    View view;
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    // Throws, with a message naming onSave, if the layout lacks btnSave.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSave'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSave(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineVideoPlayActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner_container = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
