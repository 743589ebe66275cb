/*
 * Base activity with a fixed start-up order: it hands the launch extras to getBundleExtras,
 * registers with BaseAppManager, sets and binds the layout, starts listening for connectivity
 * changes, then calls initViewsAndEvents. Later network changes reach onNetworkConnected with the
 * current type, or onNetworkDisConnected. onDestroy undoes the receiver, the binding and the
 * registration.
 */
package com.meldafen.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.meldafen.core.netstatus.NetUtils;

import butterknife.ButterKnife;

/**
 * Activity基类：取出Intent的参数(getBundleExtras，没有参数时为空的Bundle)，设置布局(getContentViewLayoutID)并绑定视图，
 * 再初始化(initViewsAndEvents)；网络连上或断开时回调onNetworkConnected/onNetworkDisConnected。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    protected Context mContext;

    /**
     * Registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky connectivity broadcast delivered at registration is skipped, so callbacks
            // fire only on later changes.
            if (isInitialStickyBroadcast()) {
                return;
            }
            if (NetUtils.isNetworkAvailable(context)) {
                onNetworkConnected(NetUtils.getAPNType(context));
            } else {
                onNetworkDisConnected();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        // Subclasses always get a non-null Bundle, empty when the intent had no extras; extras are
        // read before the layout, so getContentViewLayoutID may depend on them.
        getBundleExtras(extras != null ? extras : new Bundle());
        BaseAppManager.getInstance().addActivity(this);
        // A layout id of 0 aborts creation with IllegalArgumentException.
        if (getContentViewLayoutID() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        setContentView(getContentViewLayoutID());
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs last, after ButterKnife binding, so bound views are ready here.
        initViewsAndEvents();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after every setContentView call keeps injected fields on the current layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        ButterKnife.unbind(this);
        BaseAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Starts the target first, then finishes this activity.
     */
    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 取出启动参数 */
    protected abstract void getBundleExtras(Bundle extras);

    /** 布局资源id */
    protected abstract int getContentViewLayoutID();

    /** 初始化视图和事件 */
    protected abstract void initViewsAndEvents();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();
}
