/*
 * Connects the views and click handlers of an inflated layout to an OnlineVideoPlay instance, in
 * the form ButterKnife generates for its BindView and OnClick annotations. The constructor assigns
 * eight view fields and hangs click listeners on the four share buttons, keeping those four views
 * so unbind can detach them. unbind may run only once: it clears the target's bound view fields
 * and removes the listeners.
 */
package videostatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.NativeAdLayout;
import com.milavia.app.marathivideostatus.R;

public class OnlineVideoPlay_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private OnlineVideoPlay target;

  private View viewWhatsapp;

  private View viewInsta;

  private View viewFacebook;

  private View viewMore;

  public OnlineVideoPlay_ViewBinding(final OnlineVideoPlay target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with a message naming the field, when the layout has no view with that
    // id or the view has another type.
    target.dfd = Utils.findRequiredViewAsType(source, R.id.dfd, "field 'dfd'", RelativeLayout.class);
    target.pbVid = Utils.findRequiredViewAsType(source, R.id.pbVid, "field 'pbVid'", ProgressBar.class);
    target.txtNoVideoError = Utils.findRequiredViewAsType(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
    target.socialMedia = Utils.findRequiredViewAsType(source, R.id.socialMedia, "field 'socialMedia'", LinearLayout.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", ImageView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'nativeAdContainer'", NativeAdLayout.class);
    target.txtTotalView = Utils.findRequiredViewAsType(source, R.id.txtTotalView, "field 'txtTotalView'", TextView.class);
    target.txtTotalLike = Utils.findRequiredViewAsType(source, R.id.txtTotalLike, "field 'txtTotalLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnrWhatsapp, "method 'onWhatsapp'");
    viewWhatsapp = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap starts one share, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWhatsapp(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrInsta, "method 'onInsta'");
    viewInsta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInsta(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrFacebook, "method 'onFacebook'");
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFacebook(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrMore, "method 'onMoreClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMoreClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OnlineVideoPlay target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfd = null;
    target.pbVid = null;
    target.txtNoVideoError = null;
    target.socialMedia = null;
    target.retry = null;
    target.nativeAdContainer = null;
    target.txtTotalView = null;
    target.txtTotalLike = null;

    // Removing the listeners stops the clickable views from holding the anonymous listeners and,
    // through them, the activity.
    viewWhatsapp.setOnClickListener(null);
    viewWhatsapp = null;
    viewInsta.setOnClickListener(null);
    viewInsta = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
