/*
 * Base fragment for MVP pages. onCreateView inflates the layout without attaching it, binds
 * ButterKnife to the inflated view, creates the presenter, then runs initView and initData before
 * returning the view. onDestroyView detaches the presenter and unbinds, so each new view gets its
 * own binding and presenter.
 */
package com.jaltarel.weiyu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltarel.weiyu.mvp.presenter.MvpPresenter;

/**
 * MVP Fragment 基类：加载布局、绑定视图、创建 Presenter
 */
public abstract class MvpFragment<P extends MvpPresenter> extends Fragment {
    protected P mvpPresenter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(setLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        mvpPresenter = createPresenter();
        // The hooks run before the view is returned, so views are bound but not yet part of the
        // activity's layout.
        initView();
        initData();
        return view;
    }

    protected abstract P createPresenter();

    protected abstract int setLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        // A presenter is created with each view, so it is detached whenever that view is
        // destroyed.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        unbinder.unbind();
        super.onDestroyView();
    }
}
