/*
 * Base DialogFragment, on the framework android.app classes, that calls overridable hooks in a
 * fixed order: onPrepare in onCreate, then layout inflation and dialog window setup in
 * onCreateView, then initView (onInitView, initViews, bindViews), initListener and onViewReady
 * once the view exists. onStart sizes the dialog to 90% of the screen width; start and resume
 * hooks run after the superclass call, pause and stop hooks before it, and onDestroy runs the
 * release and dismiss hooks. Data loads through a lazyLoad gate, and showDialog and dismissDialog
 * add and remove dialogs with transactions that tolerate state loss.
 */
package com.rendalio.station.framework.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalio.station.R;
import com.rendalio.station.framework.AppHelper;
import com.rendalio.station.framework.common.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDialogFragment<T extends ModelView> extends DialogFragment implements View.OnClickListener, BaseView {
    /**
     * Set by the first lazyLoad call that does not load data.
     */
    private boolean created = false;
    private boolean firstShow = true;
    private boolean firstHide = true;
    private Map<Integer, View> viewCache = new HashMap<>();

    public T presenter;

    public View rootView;
    public Activity activity;
    /**
     * Same activity as the activity field, kept under a second name for subclasses.
     */
    protected Activity context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; showLoading and showToast use it, so they need onCreate to have run.
        activity = getActivity();
        context = activity;
        onPrepare();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // Inflated without a parent, so the root's own layout params are dropped; the dialog
            // size comes from setDialogWidth instead.
            rootView = inflater.inflate(getLayoutId(), null);
            if (!hasTitle()){
                // Requested here because DialogFragment sets the dialog's content later, and
                // window features must be requested before that.
                getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // getDialog() is non-null only while the fragment shows as a dialog, which this branch
            // relies on.
            getDialog().getWindow().getAttributes().windowAnimations = getAnimationStyle();
            // isCancelable() is overridden below to return false, so unless a subclass overrides
            // it the dialog ignores back presses and outside taps.
            setCancelable(isCancelable());
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    protected int getLayoutId() {
        // Override either getLayoutId or getLayoutRes; 0 falls back to the superclass view.
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void initView(View view) {
        // The three hooks run in this order each time a view is created.
        onInitView(view);
        initViews(view);
        bindViews(view);
    }

    protected void onInitView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void initListener() {
    }

    protected void onPrepare() {
    }

    protected void onViewReady() {
    }

    protected void onFinish() {
    }

    public void onPreShow() {
    }

    protected void onPostShow() {
    }

    protected void onStartView() {
    }

    protected void onStopView() {
    }

    protected void onResumeView() {
    }

    protected void onPauseView() {
    }

    protected void onDialogStart() {
    }

    protected void onDialogStop() {
    }

    protected void onDialogResume() {
    }

    protected void onDialogPause() {
    }

    protected void unregisterListener() {
    }

    protected void onDismissed() {
    }

    public boolean isCancelable2() {
        return false;
    }

    public int getAnimationStyle() {
        // Applied as the dialog's window animation in onCreateView.
        return R.style.dialogFadeAnim;
    }
    public boolean hasTitle(){
        return false;
    }
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        onViewReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog window exists, and again on every start.
        setDialogWidth();
        onStartView();
        onDialogStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeView();
        onDialogResume();
    }

    @Override
    public void onPause() {
        // Subclass hooks run before the superclass pause and stop, the reverse of onStart and
        // onResume.
        onPauseView();
        onDialogPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        onStopView();
        onDialogStop();
        super.onStop();
    }

    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获取分辨率
            // Example: a 1080-pixel-wide screen gives a 972-pixel dialog; the height wraps its
            // content.
            int width = (int) (0.9 * dm.widthPixels);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    /**
     * 继承此类的Fragment第一次会调用此方法，初始化数据
     */
    protected void initData() {
    }


    /**
     * 加载数据
     * 第二次调用时才真正加载数据
     */
    private synchronized void lazyLoad() {
        // initData runs only after both onActivityCreated and the first visible hint, whichever
        // comes second; a shown dialog gets no visible hint, so it loads at onActivityCreated.
        if (created || getShowsDialog()) {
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
        if (isVisibleToUser) {
            // The first visible hint feeds lazyLoad, later ones call onVisible; the first hidden
            // hint goes to the empty onFirstHidden, later ones to onInvisible.
            if (firstShow) {
                firstShow = false;
                //执行数据的加载
                lazyLoad();

            } else {
                //执行视图显示逻辑
                onVisible();
            }
        } else {
            if (firstHide) {
                firstHide = false;
                onFirstHidden();
            } else {
                onInvisible();
            }
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    private void onFirstHidden() {

    }


    @Override
    public void onDestroy() {
        // Release, unregister, dismiss and finish hooks all run before the superclass destroy.
        onRelease();
        unregisterListener();
        onDismissed();
        onFinish();
        super.onDestroy();
    }

    protected void onRelease() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据id查找view，并缓存view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewCached(@IdRes int id) {
        View view = viewCache.get(id);
        if (view == null) {
            // Needs rootView, so lookups are only valid after onCreateView.
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    public TextView findTextView(int id) {
        return findViewCached(id);
    }

    public Button findButton(int id) {
        return findViewCached(id);
    }

    public View findView(int id) {
        return findViewCached(id);
    }

    public TextView getTextView(int id) {
        return findTextView(id);
    }

    public Button getButton(int id) {
        return findButton(id);
    }

    public String getInputText(int id) {
        return getTextOf(id);
    }


    public String getTextOf(int id) {
        // The id must name an EditText, or the cast throws ClassCastException.
        return ((EditText) findViewCached(id)).getText().toString();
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


    public void show(Activity activity, DialogFragment dialog) {
        showDialog(activity, dialog);
    }

    public void showDialog(Activity activity, DialogFragment dialog) {
        // onPreShow and onPostShow are this fragment's hooks and run even when nothing is added
        // because the activity is finishing.
        onPreShow();
        if (!activity.isFinishing()) {
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Adds the dialog passed in, which need not be this one, under its own tag;
            // commitAllowingStateLoss avoids the exception for commits after state is saved,
            // though such a transaction may be lost on restore.
            ft.add(dialog, dialog.getTag());
            ft.commitAllowingStateLoss();
        }
        onPostShow();
    }

    public void closeDialog() {
        dismissDialog();
    }

    public void dismissDialog() {
        // Skipped when detached or finishing; otherwise the transaction removes this fragment.
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentManager fm = getActivity().getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }

    }
}
