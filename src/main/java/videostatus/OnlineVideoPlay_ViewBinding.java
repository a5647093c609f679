package videostatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.facebook.ads.NativeAdLayout;
import com.milavia.app.marathivideostatus.R;

public class OnlineVideoPlay_ViewBinding implements Unbinder {
  private OnlineVideoPlay target;

  private View viewWhatsapp;

  private View viewInsta;

  private View viewFacebook;

  private View viewMore;

  public OnlineVideoPlay_ViewBinding(final OnlineVideoPlay target, View source) {
    this.target = target;

    View view;
    target.dfd = b_2.a(source, R.id.dfd, "field 'dfd'", RelativeLayout.class);
    target.pbVid = b_2.a(source, R.id.pbVid, "field 'pbVid'", ProgressBar.class);
    target.txtNoVideoError = b_2.a(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
    target.socialMedia = b_2.a(source, R.id.socialMedia, "field 'socialMedia'", LinearLayout.class);
    target.retry = b_2.a(source, R.id.retry, "field 'retry'", ImageView.class);
    target.nativeAdContainer = b_2.a(source, R.id.native_ad_container, "field 'nativeAdContainer'", NativeAdLayout.class);
    target.txtTotalView = b_2.a(source, R.id.txtTotalView, "field 'txtTotalView'", TextView.class);
    target.txtTotalLike = b_2.a(source, R.id.txtTotalLike, "field 'txtTotalLike'", TextView.class);
    view = b_2.a(source, R.id.lnrWhatsapp, "method 'onWhatsapp'");
    viewWhatsapp = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onWhatsapp(clicked);
      }
    });
    view = b_2.a(source, R.id.lnrInsta, "method 'onInsta'");
    viewInsta = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onInsta(clicked);
      }
    });
    view = b_2.a(source, R.id.lnrFacebook, "method 'onFacebook'");
    viewFacebook = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onFacebook(clicked);
      }
    });
    view = b_2.a(source, R.id.lnrMore, "method 'onMoreClick'");
    viewMore = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onMoreClick(clicked);
      }
    });
  }
}
