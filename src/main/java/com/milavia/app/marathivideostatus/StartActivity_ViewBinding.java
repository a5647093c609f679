/*
 * Connects the start screen's views to its fields and click handler, and removes those links
 * again. The constructor looks up each required view and fails if one is absent. It writes two of
 * them into the activity's fields and routes three icons' clicks to the activity's single onClick,
 * keeping those three views so unbind can clear their listeners. unbind works once, and a second
 * call throws.
 */
package com.milavia.app.marathivideostatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;
    private View imgShareView;
    private View imgMoreView;
    private View imgPrivacyView;

    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;
        View view;
        target.imgStart = Utils.findRequiredViewAsType(source, R.id.imgStart, "field 'imgStart'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.imgShare, "method 'onClick'");
        imgShareView = view;
        // The debouncing listener ignores a second click until the first one's dispatch has
        // finished on the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMore, "method 'onClick'");
        imgMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgPrivacy, "method 'onClick'");
        imgPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StartActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so any later unbind call fails the null
        // check above.
        this.target = null;
        target.imgStart = null;
        target.progress = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
        imgMoreView.setOnClickListener(null);
        imgMoreView = null;
        imgPrivacyView.setOnClickListener(null);
        imgPrivacyView = null;
    }
}
