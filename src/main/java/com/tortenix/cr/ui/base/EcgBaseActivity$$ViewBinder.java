/*
 * Binds views from the target's layout to fields of EcgBaseActivity or a subclass, and wires two
 * actions. A debounced click on tx_mac calls sendBeep, and each checked change of is_sendRemote
 * calls setIsSendRemote with the button and its new state. bind looks up each id through the
 * finder, casts the view to the field's type and stores it on the target. unbind later nulls the
 * same fields so the activity drops its view references. bind has to run before any of these
 * fields are read, and a field added to bind needs a matching line in unbind.
 */
package com.tortenix.cr.ui.base;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

/**
 * EcgBaseActivity的ViewBind
 */
public class EcgBaseActivity$$ViewBinder<T extends EcgBaseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws with the quoted description when an id is absent from the layout.
     * Binding then stops at that view: fields assigned before it stay set and later ones stay
     * null. The description strings only feed that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tx_devType, "field 'tx_devType'");
        target.tx_devType = finder.castView(view, R.id.tx_devType, "field 'tx_devType'");
        // A single lookup serves both the tx_mac field and its click handler, which is why the
        // description names both.
        view = finder.findRequiredView(source, R.id.tx_mac, "field 'tx_mac' and method 'sendBeep'");
        target.tx_mac = finder.castView(view, R.id.tx_mac, "field 'tx_mac'");
        // The debouncing listener ignores a click that arrives before the main thread has
        // re-enabled clicks after the previous one, so a rapid double tap calls sendBeep once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.sendBeep();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
        target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
        target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
        view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
        target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
        view = finder.findRequiredView(source, R.id.tv_height, "field 'tv_height'");
        target.tv_height = finder.castView(view, R.id.tv_height, "field 'tv_height'");
        view = finder.findRequiredView(source, R.id.btn_run, "field 'btn_run'");
        target.btn_run = finder.castView(view, R.id.btn_run, "field 'btn_run'");
        view = finder.findRequiredView(source, R.id.eCGDynamicView, "field 'eCGDynamicView'");
        target.eCGDynamicView = finder.castView(view, R.id.eCGDynamicView, "field 'eCGDynamicView'");
        view = finder.findRequiredView(source, R.id.ecgGirdView, "field 'ecgGirdView'");
        target.ecgGirdView = finder.castView(view, R.id.ecgGirdView, "field 'ecgGirdView'");
        view = finder.findRequiredView(source, R.id.tv_HeartRate, "field 'tv_HeartRate'");
        target.tv_HeartRate = finder.castView(view, R.id.tv_HeartRate, "field 'tv_HeartRate'");
        view = finder.findRequiredView(source, R.id.remote_msg, "field 'remote_msg'");
        target.remote_msg = finder.castView(view, R.id.remote_msg, "field 'remote_msg'");
        view = finder.findRequiredView(source, R.id.tv_battery, "field 'tv_battery'");
        target.tv_battery = finder.castView(view, R.id.tv_battery, "field 'tv_battery'");
        view = finder.findRequiredView(source, R.id.pb_battery, "field 'pb_battery'");
        target.pb_battery = finder.castView(view, R.id.pb_battery, "field 'pb_battery'");
        view = finder.findRequiredView(source, R.id.tv_runTime, "field 'tv_runTime'");
        target.tv_runTime = finder.castView(view, R.id.tv_runTime, "field 'tv_runTime'");
        // The id scrollView2 is stored in the field scrollView, so renaming either one means
        // keeping this pair in step.
        view = finder.findRequiredView(source, R.id.scrollView2, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView2, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.tx_spo, "field 'tx_spo'");
        target.tx_spo = finder.castView(view, R.id.tx_spo, "field 'tx_spo'");
        view = finder.findRequiredView(source, R.id.rl_resting, "field 'rl_resting'");
        // Stored as a plain View without castView, so any view type under rl_resting fits this
        // field.
        target.rl_resting = view;
        view = finder.findRequiredView(source, R.id.tx_resting, "field 'tx_resting'");
        target.tx_resting = finder.castView(view, R.id.tx_resting, "field 'tx_resting'");
        // is_sendRemote gets a listener but no field. The direct cast requires a CompoundButton
        // such as a CheckBox or Switch, and any other view type throws ClassCastException.
        view = finder.findRequiredView(source, R.id.is_sendRemote, "method 'setIsSendRemote'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    // p0 is the button and p1 its new checked state, passed through unchanged.
                    @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
                        target.setIsSendRemote(p0, p1);
                    }
                });
    }

    /**
     * Nulls each field bind assigned, in the same order; the listeners added in bind stay on the
     * views themselves.
     */
    @Override public void unbind(T target) {
        target.tx_devType = null;
        target.tx_mac = null;
        target.tv_name = null;
        target.tv_age = null;
        target.tv_sex = null;
        target.tv_weight = null;
        target.tv_height = null;
        target.btn_run = null;
        target.eCGDynamicView = null;
        target.ecgGirdView = null;
        target.tv_HeartRate = null;
        target.remote_msg = null;
        target.tv_battery = null;
        target.pb_battery = null;
        target.tv_runTime = null;
        target.scrollView = null;
        target.tx_spo = null;
        target.rl_resting = null;
        target.tx_resting = null;
    }
}
