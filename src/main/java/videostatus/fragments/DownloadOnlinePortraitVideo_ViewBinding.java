/*
 * Connects the download sheet's annotated view fields to the views of an inflated layout, and
 * clears them again. The constructor looks up each of the six ids in source, checks the view's
 * class and assigns the view to the target. unbind nulls every field and forgets the target, so a
 * second call throws.
 */
package videostatus.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.marathivideostatus.R;

public class DownloadOnlinePortraitVideo_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is how a repeated unbind is detected.
   */
  private DownloadOnlinePortraitVideo target;

  public DownloadOnlinePortraitVideo_ViewBinding(DownloadOnlinePortraitVideo target, View source) {
    this.target = target;

    // The description string names the field in the error raised when an id is missing from the
    // layout or holds another view class.
    target.cardDownload = Utils.findRequiredViewAsType(source, R.id.cardDownload, "field 'cardDownload'", CardView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", RelativeLayout.class);
    target.scene = Utils.findRequiredViewAsType(source, R.id.scene, "field 'scene'", ImageView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txtSize, "field 'txtSize'", TextView.class);
    target.splash_screen_progress_bar = Utils.findRequiredViewAsType(source, R.id.splash_screen_progress_bar, "field 'splash_screen_progress_bar'", ProgressBar.class);
    target.txtTotalSize = Utils.findRequiredViewAsType(source, R.id.txtTotalSize, "field 'txtTotalSize'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadOnlinePortraitVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardDownload = null;
    target.layoutProgress = null;
    target.scene = null;
    target.txtSize = null;
    target.splash_screen_progress_bar = null;
    target.txtTotalSize = null;
  }
}
