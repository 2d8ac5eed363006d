/*
 * Binds FeedBackActivity's top bar field and routes clicks on the submit view to its onClick
 * method, then undoes both in unbind(). The submit view is kept in a field so that unbind() can
 * remove the listener it set. The one-argument constructor searches the activity's decor view.
 */
package com.talsadex.videoeditor.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsadex.videoeditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View submitView;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    // DebouncingOnClickListener hands clicks to doClick while filtering rapid repeats, so quick
    // repeated taps are filtered before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
