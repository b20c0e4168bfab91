/*
 * Base fragment that inflates its layout once and reuses that view when the fragment's view is
 * recreated. onCreateView makes the toast helpers and loading dialog and calls initViews;
 * onViewCreated then calls initData, initPresenter and initListeners in that order. The host must
 * be a BaseActivity, which onAttach stores for the dialog.
 */
package com.ixvevik.sineo.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevik.sineo.library.util.ErrorToast;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    private ErrorToast errorHandler;
    private ToastUtils toaster;

    protected View rootView;

    private LoadingDialog loadingDialog;

    protected BaseActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.log("\n onCreateView:" + getClass().getSimpleName());
        // The first inflate is kept; later calls return the same view, which must first leave its
        // old parent, since Android refuses to add a view that still has one.
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
       if(null!=parent){
           parent.removeView(rootView);
       }
        toaster = new ToastUtils();
        errorHandler = new ErrorToast();
        // activity is set in onAttach, which runs before onCreateView, so the dialog is bound to
        // the host screen.
        loadingDialog = new LoadingDialog(activity);
        // Runs before onViewCreated, so initViews sees the views before initData fills them.
        initViews(rootView, savedInstanceState);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.log("\n onViewCreated:" + getClass().getSimpleName());
        initData(savedInstanceState);
        initPresenter();
        initListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.log("\n onActivityCreated:" + getClass().getSimpleName());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.log("\n onAttach:" + getClass().getSimpleName());
        super.onAttach(context);
        // A host that is not a BaseActivity throws ClassCastException here.
        activity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        LogUtil.log("\n onResume:" + getClass().getSimpleName());
        super.onResume();
    }

    protected final void startActivityTo(@NonNull Class<?> target) {
        final Intent intent = new Intent(getActivity(), target);
        startActivity(intent);
    }

    // 错误信息
    protected final void showError(int error) {
        // getActivity is null once the fragment is detached; the error is then logged and dropped.
        if (null == getActivity()) {
            LogUtil.log("showErrorToast, getActivity() == null");
            return;
        }
        if (null == errorHandler)
            errorHandler = new ErrorToast();

        errorHandler.showError(getActivity(), error);
    }

    protected final void showToast(String msg) {
        if (null == toaster)
            toaster = new ToastUtils();

        toaster.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        LogUtil.log("\n onDestroy:" + getClass().getSimpleName());
        // Both helpers come from onCreateView, so this relies on a view having been created.
        errorHandler.cancelToast();
        toaster.cancelToast();
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        LogUtil.log("\n onDetach:" + getClass().getSimpleName());
        super.onDetach();
        // Cleared so the fragment holds no reference to the host after detaching.
        activity = null;
    }

    protected void showLoading() {
        loadingDialog.show();
    }

    protected void hideLoading() {
        loadingDialog.dismiss();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void initPresenter();
}
