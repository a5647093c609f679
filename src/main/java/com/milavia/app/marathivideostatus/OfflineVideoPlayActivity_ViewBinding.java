package com.milavia.app.marathivideostatus;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.b_2;

public class OfflineVideoPlayActivity_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivity target;

  private View saveButtonView;

  public OfflineVideoPlayActivity_ViewBinding(final OfflineVideoPlayActivity target,
      View source) {
    this.target = target;

    View view;
    target.banner_container = b_2.a(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    view = b_2.a(source, R.id.btnSave, "method 'onSave'");
    saveButtonView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onSave(clicked);
      }
    });
  }
}
