package ma.yayalabs.whomwifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Connects MainActivity's annotated fields to views in its layout and routes start-button clicks
 * to startScan. The one-argument constructor uses the window's decor view as the root for the
 * two-argument one, so setContentView must already have run. Each lookup passes a description
 * naming the field, used if the view is missing or has the wrong type. unbind clears the same
 * fields and the click listener and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewStartScanBtn;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.textViewIp = Utils.findRequiredViewAsType(source, R.id.ip, "field 'textViewIp'", TextView.class);
    target.textViewSsid = Utils.findRequiredViewAsType(source, R.id.ssid, "field 'textViewSsid'", TextView.class);
    target.textViewMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'textViewMask'", TextView.class);
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circularPB, "field 'circularProgressBar'", CircularProgressBar.class);
    target.imgNoWIFI = Utils.findRequiredViewAsType(source, R.id.img_no_wifi, "field 'imgNoWIFI'", AppCompatImageView.class);
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.startScanBtn, "field 'startScanBtn' and method 'startScan'");
    target.startScanBtn = Utils.castView(view, R.id.startScanBtn, "field 'startScanBtn'", Button.class);
    viewStartScanBtn = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScan(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewIp = null;
    target.textViewSsid = null;
    target.textViewMask = null;
    target.circularProgressBar = null;
    target.imgNoWIFI = null;
    target.startScanBtn = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // class.
    viewStartScanBtn.setOnClickListener(null);
    viewStartScanBtn = null;
  }
}
