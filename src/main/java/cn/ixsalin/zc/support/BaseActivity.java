package cn.ixsalin.zc.support;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import cn.ixsalin.zc.AppManager;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.RxBus;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Common base for the app's screens. setContentView binds the ButterKnife fields, so they can be
 * used right after it. The activity is registered with AppManager from onCreate to onDestroy.
 * The binding is not undone in onDestroy: subclasses still use their views after
 * super.onDestroy().
 */
public class BaseActivity extends FragmentActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Subscribes to RxBus events of the given type until onDestroy. The action runs on the thread
     * that posts the event.
     */
    protected <T> void regist(Class<T> type, Action1<T> action) {
        mSubscriptions.add(RxBus.getDefault().toObservable(type).subscribe(action, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("RxBus", String.valueOf(throwable));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
        AppManager.getAppManager().removeActivity(this);
    }
}
