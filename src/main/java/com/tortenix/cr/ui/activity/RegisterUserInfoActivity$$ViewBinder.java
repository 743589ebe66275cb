/*
 * Connects the profile screen's views to its activity. bind looks up seven text views by id and
 * stores them in the target's fields, then gives each of seven row views a click listener that
 * calls the matching action method on the target. unbind clears the seven text view fields and
 * leaves the row listeners in place. findRequiredView fails when an id is not in the source, and
 * the quoted description names the field or method in that failure. bind must therefore run on a
 * layout that holds every one of these ids before the activity reads the fields.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterUserInfoActivity$$ViewBinder<T extends RegisterUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object the finder searches. One local view is reused for every lookup, so
   * each cast or listener applies to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    // castView returns the view as the field's declared type, here TextView, so a row in the
    // layout with a different widget type under this id fails here.
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.rl_name, "method 'nameAction'");
    // A debouncing listener drops a click that follows closely on one it has just handled, so a
    // quick double tap starts one picker or input screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.nameAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gender, "method 'genderAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.genderAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'birthdayAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.birthdayAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_height, "method 'heightAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.heightAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weight, "method 'weightAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.weightAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_email, "method 'emailAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.emailAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mobile, "method 'mobileAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.mobileAction();
      }
    });
  }

  /**
   * Only the text view fields are nulled. The row listeners still hold the target through their
   * anonymous classes until those views are discarded.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvEmail = null;
    target.tvMobile = null;
  }
}
