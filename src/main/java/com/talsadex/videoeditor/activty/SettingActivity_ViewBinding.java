/*
 * Binds SettingActivity's top bar and sends clicks on four rows (about, feedback, privacy and user
 * rule) to the activity's single onClick, which receives the clicked view to tell the rows apart.
 * Each row is kept in a field so that unbind can detach its listener later. unbind clears the top
 * bar and all four listeners, and a second call throws.
 */
package com.talsadex.videoeditor.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsadex.videoeditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so that unbind can remove this row's listener and drop the reference.
   */
  private View aboutView;

  private View feedbackView;

  private View privacyView;

  private View userRuleView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    // One local variable is reused for each lookup, so the matching field must capture the view
    // before the variable is reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.about, "method 'onClick'");
    aboutView = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset runs on the main thread,
    // so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.userrule, "method 'onClick'");
    userRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Nulling target first makes any later unbind call throw rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;

    // Removing each listener releases the anonymous listener, which holds a reference to the
    // activity.
    aboutView.setOnClickListener(null);
    aboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    userRuleView.setOnClickListener(null);
    userRuleView = null;
  }
}
