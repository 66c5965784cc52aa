package com.norreza.epwk_lib.permission;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 权限申请结果的观察者：子类只需实现 onNext（收到是否授权），其余回调为空实现
 */
public abstract class PermissionObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
