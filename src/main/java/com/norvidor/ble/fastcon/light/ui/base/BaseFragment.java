/*
 * Base for fragments that inflate the layout from provideLayout and then call initView,
 * addListener and initData in that order. When the view is destroyed it releases work tied to that
 * view: pending main-thread callbacks on mHandler and Rx subscriptions registered through
 * addDisposable.
 */
package com.norvidor.ble.fastcon.light.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {

    /**
     * Cleared rather than disposed in onDestroyView, so the container stays usable when the
     * fragment's view is created again.
     */
    private final CompositeDisposable mDisposableContainer = new CompositeDisposable();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(provideLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        addListener();
        initData();
    }

    protected void addDisposable(Disposable disposable) {
        mDisposableContainer.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null token removes every callback and message posted to this handler.
        mHandler.removeCallbacksAndMessages(null);
        mDisposableContainer.clear();
    }

    protected abstract int provideLayout();

    protected abstract void initView(@NonNull View view);

    protected abstract void initData();

    protected void addListener() {

    }
}
