/*
 * Base activity that builds each screen in a fixed order: onCreate sets window features, inflates
 * getLayoutId(), pushes the activity onto ActivityStack, wires an optional toolbar, colors the
 * status bar, then calls the subclass's initView and initData. Overridable flags
 * (isToolbarVisible, isFitSystemWindow, isBackEnabled) together steer window setup, the toolbar
 * and the back key. onResume asks for any permissions from getPermissions() that are not yet
 * granted; a denial runs onPermissionDenied, offers a dialog leading to the app settings page, and
 * stops further automatic requests. Helpers cache view lookups, attach one shared empty-list view,
 * and implement BaseView through AppHelper and AppUtils.
 */
package com.rendalio.station.framework.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalio.station.R;
import com.rendalio.station.framework.AppHelper;
import com.rendalio.station.framework.common.ActivityStack;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.dialog.ConfirmDialogFragment;
import com.rendalio.station.framework.widget.MyRecyclerView;
import com.rendalio.station.framework.widget.rview.MRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 基类Activity，其他Activity需继承此基类
 */
public abstract class BaseActivity<T extends ModelView> extends AppCompatActivity implements View.OnClickListener, BaseView {
    /**
     * Presenter typed by the subclass; nothing in this class assigns it, so subclasses set it
     * before use.
     */
    public T presenter;

    //view缓存
    private Map<Integer, View> viewCache = new HashMap<>();
    /**
     * Set to false after the first denied permission result, so onResume stops re-requesting;
     * nothing here sets it back to true.
     */
    private boolean checkPermissions = true;
    protected Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Evaluated per instance, so it holds the concrete subclass's simple name rather than
     * BaseActivity.
     */
    protected String tag = this.getClass().getSimpleName();

    /**
     * Empty default so subclasses can register this activity as a click listener and override only
     * when needed.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Window.requestFeature throws once content has
        // been set.
        setupWindow();
        //获取布局id
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // With the default id 0 no layout is set, so the toolbar lookups below return null and
            // the toolbar steps are skipped.
            setContentView(layoutId);
        }
        // Paired with the killActivity call in onDestroy.
        ActivityStack.INSTANCE.push(this);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        if (toolbar != null) {
            initToolbar();
        }
        // Runs after the content is set because the KitKat branch inspects the content view's
        // first child.
        initStatusBar(savedInstanceState);
        // initView precedes initData so data loading can rely on views that are already set up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.INSTANCE.killActivity(this);
    }

    /**
     * 应用内状态栏默认颜色
     */
    protected int getStatusBarColorRes() {
        // Used by initStatusBar on both the Lollipop and KitKat paths; override to change the
        // color per screen.
        return R.color.colorPrimary;
    }

    /**
     * 不显示toolbar时去掉标题栏，并按需设置全屏
     */
    protected void setupWindow() {
        // Fullscreen applies only when the toolbar is hidden: isToolbarVisible false with
        // isFitSystemWindow true gives no title and FLAG_FULLSCREEN, while false/false gives no
        // title but keeps the status bar.
        if (!isToolbarVisible()) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            if (isFitSystemWindow()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    protected void initStatusBar(Bundle savedInstanceState) {
        //全屏时不处理状态栏
        if (!isToolbarVisible() && isFitSystemWindow()) {
            // Same condition as the FLAG_FULLSCREEN case in setupWindow, where there is no status
            // bar to color.
            return;
        }
        //android 5.0 以上直接设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with translucency cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(getStatusBarColorRes()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //android 4.4以上
            if (((ViewGroup)findViewById(android.R.id.content)).getChildCount() > 0) {
                ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
                // With translucent bars, the first content child (set to fit system windows just
                // above) is padded clear of them, and SystemBarTintManager paints the status color
                // behind the bar; with no content child nothing changes.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(getStatusBarColorRes());
            }
        }
    }


    /**
     * 获取布局id
     */
    protected int getLayoutId() {
        // 0 means no layout; subclasses return their layout resource.
        return 0;
    }

    private void initToolbar() {
        //设置标题
        int titleRes = getTitleRes();
        if (titleRes != 0) {
            setToolbarTitle(titleRes);
        }
        //设置toolbar
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was just called with the toolbar.
        ActionBar actionBar = getSupportActionBar();
        if (isBackEnabled()) {
            //添加默认的返回图标
            actionBar.setDisplayHomeAsUpEnabled(true);
            //设置是否显示标题
            actionBar.setDisplayShowTitleEnabled(false);
            // 0 keeps the default up arrow added by setDisplayHomeAsUpEnabled.
            if (getNavigationIconRes() != 0) {
                //设置返回图标
                toolbar.setNavigationIcon(getNavigationIconRes());
            }
        }
        //是否隐藏toolbar
        if (!isToolbarVisible()) {
            // Reached only when the layout has a toolbar but isToolbarVisible is false; the
            // toolbar stays in the layout but takes no space.
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     */
    protected int getTitleRes() {
        // Return 0 to skip setting a title and keep whatever the layout's title view shows.
        return R.string.app_name;
    }

    /**
     * 是否添加返回键
     *
     * @return true 当前页可返回, false 当前为主页
     */
    protected boolean isBackEnabled() {
        // Also decides whether onKeyDown lets the back key close the screen.
        return true;
    }

    /**
     * 是否全屏
     *
     * @return true 显示toolbar, false 全屏
     */
    protected boolean isToolbarVisible() {
        // false also requests FEATURE_NO_TITLE in setupWindow and hides any toolbar in
        // initToolbar.
        return true;
    }

    /**
     * 全屏显示时，是否拉伸页面到全屏
     */
    protected boolean isFitSystemWindow() {
        // Consulted only when isToolbarVisible is false; true adds FLAG_FULLSCREEN and skips
        // status-bar coloring.
        return true;
    }

    /**
     * 获取返回键的图标
     */
    protected int getNavigationIconRes() {
        return 0;
    }

    /**
     * 设置标题
     */
    public void setToolbarTitle(int textId) {
        if (textId != 0) {
            setToolbarTitle(getString(textId));
        }
    }

    /**
     * 设置标题
     */
    public void setToolbarTitle(String text) {
        // Null or empty text falls back to the app name.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.app_name);
        }
        // The toolbar's own title is blanked so only the tv_toolbar_title view shows text; this
        // needs that view to exist whenever the toolbar does.
        if (toolbar != null) {
            toolbar.setTitle("");
            toolbarTitle.setText(text);
        }
    }

    /**
     * toolbar点击事件，暂时只处理返回
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's navigation button, shown when isBackEnabled is true.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * 有焦点时点击屏幕收起软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸的是屏幕，不是输入框
        if (getCurrentFocus() != null) {
            // onTouchEvent only receives touches that no child view consumed; it returns whether
            // the keyboard was actually hidden, and true marks the touch handled.
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //ACTION_DOWN 事件进行拦截按下的事件
        //判断请求是否是返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the back key's down event is intercepted; returning true keeps the screen open
            // when isBackEnabled is false.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                //判断是否设置了返回键不可返回
                if (isBackEnabled()) {
                    return super.onKeyDown(keyCode, event);
                }
                //拦截该事件
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化data
     */
    protected abstract void initData();

    /**
     * 根据id查找view，并缓存view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewCached(@IdRes int id) {
        // A null lookup result is stored too, but because get then returns null the next call
        // repeats findViewById.
        View view = viewCache.get(id);
        if (view == null) {
            view = super.findViewById(id);
            viewCache.put(id, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return (T)view;
    }


    public TextView findTextView(int id) {
        return findViewCached(id);
    }

    public Button findButton(int id) {
        return findViewCached(id);
    }

    public EditText findEditText(int id) {
        return findViewCached(id);
    }

    public MyRecyclerView findMyRecyclerView(int id) {
        return findViewCached(id);
    }

    public MRecyclerView findMRecyclerView(int id) {
        return findViewCached(id);
    }


    public String getTextOf(int id) {
        // The id must name an EditText; another view type throws ClassCastException.
        return findEditText(id).getText().toString();
    }

    /**
     * Created by the first showEmptyView call and reused by every later call on this activity.
     */
    private View emptyView;

    /**
     * 在无数据时显示空视图
     *
     * @param targetView 目标列表ListView/MyRecyclerView
     * @param addView    空视图的容器，为空时空视图加到内容视图上
     */
    public void showEmptyView(ViewGroup targetView, @Nullable ViewGroup addView) {
        showEmptyView(targetView, addView, "没有数据", R.drawable.icon_no_data, null);
    }

    /**
     * 在无数据时显示空视图
     *
     * @param targetView 目标列表ListView/MyRecyclerView
     * @param addView    空视图的容器，为空时空视图加到内容视图上
     * @param showText   显示的文字
     * @param imageResId 显示的图片id
     * @param listener   点击无数据空视图后，进行刷新数据的事件
     */
    public void showEmptyView(ViewGroup targetView, ViewGroup addView, String showText, int imageResId, @Nullable View.OnClickListener listener) {
        if (targetView != null) {
            //还做了缓存处理
            if (this.emptyView == null) {
                // Inflated without a parent; its layout params come from the addView container or
                // the LinearLayout.LayoutParams below.
                this.emptyView = getLayoutInflater().inflate(R.layout.view_list_empty, null);
                ((TextView)this.emptyView.findViewById(R.id.no_data_title)).setText(showText);
                ((ImageView)this.emptyView.findViewById(R.id.no_data_image)).setImageResource(imageResId);
                // Starts hidden; ListView.setEmptyView then shows it whenever the list's adapter
                // is empty.
                emptyView.setVisibility(View.GONE);
                if (listener != null) {
                    //点击刷新事件
                    this.emptyView.setOnClickListener(listener);
                }
                // The container and target list are used only on this first call; later calls with
                // another container or list just update the existing view.
                if (addView != null) {
                    //加到指定的容器中
                    addView.addView(this.emptyView);
                } else {
                    //没有容器时，居中铺满加到内容视图上
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    addContentView(emptyView, params);
                }
                //设置列表的空视图
                if (targetView instanceof ListView) {
                    ((ListView)targetView).setEmptyView(this.emptyView);
                } else if (targetView instanceof MyRecyclerView) {
                    ((MyRecyclerView)targetView).setEmptyView(this.emptyView);
                }

            } else {
                //修改显示内容
                ((TextView)this.emptyView.findViewById(R.id.no_data_title)).setText(showText);
                ((ImageView)this.emptyView.findViewById(R.id.no_data_image)).setImageResource(imageResId);
                //修改空视图点击事件
                if (listener != null) {
                    // Later calls can switch the refresh action on or off; with no listener the
                    // view is made unclickable, so an earlier listener stops firing on taps.
                    this.emptyView.setClickable(true);
                    this.emptyView.setOnClickListener(listener);
                } else {
                    this.emptyView.setClickable(false);
                }
            }
        }
    }


    @Override
    public void showLoading() {
        AppHelper.showLoading(this);
    }

    @Override
    public void hideLoading() {
        AppHelper.dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(this, msg);
    }

    //权限相关

    @Override
    protected void onResume() {
        // Runs each time the activity returns to the foreground, including after the system
        // permission prompt closes.
        super.onResume();
        //权限被拒绝并弹出设置对话框后，不再重复申请权限
        if (checkPermissions) {
            requestPermissions();
        }
    }

    /**
     * Asks only on Android 6.0 and later, where runtime permissions exist; the request code 2020
     * is the one onRequestPermissionsResult matches.
     */
    protected void requestPermissions() {
        //安卓6.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //和需要权限的数组对比，获取待申请的权限数组
            List<String> deniedPermissions = getDeniedPermissions(getPermissions());
            //有待申请的权限时才申请
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 2020);
            }
        }
    }

    //未授权或需要说明理由的权限都视为待申请
    private List<String> getDeniedPermissions(String[] permissions) {
        // Never returns null; if every permission is granted the list is empty and no request is
        // made. The permissions array must not be null.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes pass through untouched.
        if (requestCode == 2020) {
            // An empty grantResults array, as when the request is interrupted, counts as denied.
            if (!allGranted(grantResults)) {
                onPermissionDenied();
                showPermissionDialog();
                // Set before the activity resumes after the system prompt, so onResume does not
                // immediately prompt again.
                checkPermissions = false;
            } else {
                onPermissionGranted();
            }
        }
    }


    //再次校验整个数组是否都赋权
    private boolean allGranted(int[] grantResults) {
        // Example: {GRANTED, DENIED} returns false at the second entry; {GRANTED, GRANTED} returns
        // true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }


    protected void showPermissionDialog() {
        // getPermissionName() fills the gap in the message.
        String message = "当前应用缺少" + getPermissionName() + "权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。";
        // "确定" labels the left (cancel) button, which goes through canCancel and opens Settings;
        // "取消" labels the confirm button, which only closes the dialog.
        ConfirmDialogFragment.showConfirm(BaseActivity.this, "提示信息", message, "确定", "取消", new ConfirmDialogFragment.ConfirmListener() {

            @Override
            public boolean canCancel() {
                openAppSettings();
                return true;
            }

            @Override
            public boolean canConfirm() {
                //不做响应
                return true;
            }
        });
    }

    private void openAppSettings() {
        //跳转到应用详情界面
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // "package:" plus this app's package name makes the settings screen open this app's own
        // details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * 获取权限名称
     */
    protected String getPermissionName() {
        return "必要";
    }

    /**
     * Checked on every onResume until a denial; an empty array means nothing is ever requested.
     */
    protected abstract String[] getPermissions();

    /**
     * 已授权
     */
    protected abstract void onPermissionGranted();

    /**
     * 未授权
     */
    protected abstract void onPermissionDenied();
}
