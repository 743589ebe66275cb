/*
 * Requests runtime permissions as an Observable: when all are granted it emits true at once;
 * otherwise it adds a headless PermissionsFragment to the activity, which asks for the missing
 * ones, and the fragment's subject emits once when the system answers, then completes.
 */
package com.meldafen.core.rx;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 以Observable的方式申请运行时权限：全部已授予时立即发出true，否则向用户申请，发出是否全部授予
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    private RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public static RxPermissions getInstance(Activity activity) {
        return new RxPermissions(activity);
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionsFragment fragment = new PermissionsFragment();
        // commitNow attaches the fragment synchronously, so it can request permissions on the next
        // line.
        fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[missing.size()]), 42);
        // The subject does not replay, so subscribe before the system answers or the result is
        // missed.
        return fragment.result;
    }

    /**
     * 代为申请权限并接收结果的无界面Fragment
     */
    public static class PermissionsFragment extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array counts as denied; otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before emitting, so each request that prompts adds a
            // fresh one.
            getFragmentManager().beginTransaction().remove(this).commit();
            result.onNext(granted);
            result.onCompleted();
        }
    }
}
