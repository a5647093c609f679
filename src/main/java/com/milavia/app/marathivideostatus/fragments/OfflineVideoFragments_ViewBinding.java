/*
 * Connects the fragment's annotated view fields to the views of an inflated layout, and later
 * releases them. The constructor looks up each view by id and assigns it to the matching field of
 * the target. It throws if a view is missing or has another type. unbind nulls all six fields and
 * the stored target, and may run only once per binding.
 */
package com.milavia.app.marathivideostatus.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.marathivideostatus.R;

public class OfflineVideoFragments_ViewBinding implements Unbinder {
  private OfflineVideoFragments target;

  public OfflineVideoFragments_ViewBinding(OfflineVideoFragments target, View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the lookup fails.
    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
    target.noVideoFoundLayout = Utils.findRequiredViewAsType(source, R.id.noVideoFoundLayout, "field 'noVideoFoundLayout'", RelativeLayout.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.noFrameAvailable = Utils.findRequiredViewAsType(source, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    OfflineVideoFragments target = this.target;
    // A second unbind throws, so a cleared binding cannot be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListing = null;
    target.noVideoFoundLayout = null;
    target.textView3 = null;
    target.noFrameAvailable = null;
    target.txtMsg = null;
    target.imageView = null;
  }
}
