/*
 * Base support-library Fragment: onCreateView inflates getLayoutId(), onViewCreated hands the view
 * to initView, and onDestroy calls onRelease. initData runs through lazyLoad, which waits for both
 * onActivityCreated and the first setUserVisibleHint(true); later hints go to onVisible and
 * onInvisible. Cached view lookups and the BaseView methods use rootView and the activity captured
 * in onCreate.
 */
package com.rendalio.station.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendalio.station.framework.AppHelper;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.widget.rview.MRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 基类Fragment，其他Fragment需继承此基类
 * 数据懒加载：onActivityCreated和第一次可见都发生后才加载数据
 */

public abstract class BaseFragment<T extends ModelView> extends Fragment implements View.OnClickListener,BaseView {
    private boolean created = false;
    private boolean firstShow = true;
    private boolean firstHide = true;
    private Map<Integer,View> viewCache = new HashMap<>();

    public T presenter;

    public View rootView;
    /**
     * Captured in onCreate; showLoading and showToast pass it on.
     */
    public Activity activity;
    public BaseFragment(){}


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views cached from an earlier layout belong to a view that is gone.
        viewCache.clear();
        if (getLayoutId() != 0){
            // Inflated without a parent, so the root's own layout params are dropped.
            rootView = inflater.inflate(getLayoutId(), null);
        }else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    /**
     * 继承此类的Fragment第一次会调用此方法，初始化数据
     */
    protected abstract void initData();


    /**
     * 加载数据
     * 第二次调用时才真正加载数据
     */
    private synchronized void lazyLoad() {
        // Example: onActivityCreated sets created, then the first visible hint loads. Once created
        // is true, every later onActivityCreated, such as after the view is recreated, loads
        // again; a fragment that never gets a visible hint never loads.
        if (created) {
            initData();
        } else {
            created = true;
        }
    }



    /**
     * 可见性监听
     * isVisibleToUser 用来区分 fragment 是否可见
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Only the first true hint reaches lazyLoad; every later one calls onVisible.
            if (firstShow){
                firstShow = false;
                //执行数据的加载
                lazyLoad();

            }else {
                //执行视图显示逻辑
                onVisible();
            }
        }else {
            if (firstHide){
                firstHide = false;
                // onFirstHidden is empty, so the first hidden hint has no effect; later ones call
                // onInvisible.
                onFirstHidden();
            }else {
                onInvisible();
            }
        }
    }

    protected abstract void onVisible();

    protected abstract void onInvisible();

    private void onFirstHidden(){

    }


    @Override
    public void onDestroy() {
        // The subclass releases its resources before the superclass destroy.
        onRelease();
        super.onDestroy();
    }

    protected abstract void onRelease();

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据id查找view，并缓存view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewCached(@IdRes int id){
        View view = viewCache.get(id);
        if (view == null){
            // Needs rootView, so calls are only valid after onCreateView.
            view = rootView.findViewById(id);
            viewCache.put(id,view);
        }
        return (T) view;
    }
    public LinearLayout findLinearLayout(int id){
        return  findViewCached(id);
    }
    public MRecyclerView findMRecyclerView(int id){
        return  findViewCached(id);
    }
    @Override
    public void showLoading() {
        AppHelper.showLoading(activity);
    }

    @Override
    public void hideLoading() {
        AppHelper.dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(activity, msg);
    }
}
