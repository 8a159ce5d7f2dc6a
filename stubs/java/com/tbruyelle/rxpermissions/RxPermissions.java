/*
 * Stand-in for RxPermissions 0.9.x, the RxJava 1 line (not served).
 * request() emits one Boolean: true only when every asked permission is granted. Those still
 * missing are asked from the activity through a headless retained fragment, which checks them all
 * again when the answer comes back.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(mActivity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = permissions;
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        fragment.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return fragment.mResult;
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Receives the activity's answer to the request and removes itself.
     */
    public static class RequestFragment extends Fragment {

        private final AsyncSubject<Boolean> mResult = AsyncSubject.create();
        private String[] mPermissions = new String[0];

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = true;
            for (String permission : mPermissions) {
                granted &= isGranted(getActivity(), permission);
            }
            mResult.onNext(granted);
            mResult.onCompleted();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
