/*
 * Connects the rlRoot and swipeRefresh fields of the activity to views found under the given
 * source view. Construction fails if either id is absent or has the wrong type. unbind nulls both
 * fields and may succeed only once.
 */
package videostatus;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.marathivideostatus.R;

public class OnlineSingleVideoCategory_ViewBinding implements Unbinder {
  private OnlineSingleVideoCategory target;

  public OnlineSingleVideoCategory_ViewBinding(OnlineSingleVideoCategory target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", ConstraintLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OnlineSingleVideoCategory target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.swipeRefresh = null;
  }
}
