/*
 * Connects the activity's progress field to the ProgressBar under the source view and fails if it
 * is missing. unbind nulls the field, and a second call throws.
 */
package videostatus;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.marathivideostatus.R;

public class OnlineVideoCategoryActivity_ViewBinding implements Unbinder {
  private OnlineVideoCategoryActivity target;

  public OnlineVideoCategoryActivity_ViewBinding(OnlineVideoCategoryActivity target,
      View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OnlineVideoCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}
