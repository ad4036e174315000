/*
 * Shows the personal page as one list of fixed menu entries and sends each tap to the matching
 * screen by the entry's id, not its position. buildMenu creates the entries, a new MeAdapter and
 * its click listener, and attaches them to the list. It runs once in initView and again when a
 * result with code 20 arrives, which rebuilds the adapter so the header shows the current session
 * user. The logout entry clears the activity stack and the session user before opening the login
 * screen.
 */
package com.rendalio.station.main;

import android.content.Intent;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseFragment;
import com.rendalio.station.framework.common.ActivityStack;
import com.rendalio.station.framework.widget.MyDecoration;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.sys.AboutActivity;
import com.rendalio.station.sys.ManualListActivity;
import com.rendalio.station.user.ChangePasswordActivity;
import com.rendalio.station.user.LoginActivity;
import com.rendalio.station.user.UserInfoActivity;
import com.rendalio.station.user.cash.IncomeListActivity;
import com.rendalio.station.user.repair.RepairActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */

public class MeFragment extends BaseFragment {
    private MeAdapter adapter;
    private MRecyclerView recyclerView;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_recyclerview;
    }

    @Override
    protected void initView(View view) {
        // The shared list layout carries a toolbar that this page does not use, so it is hidden.
        findViewCached(R.id.toolbar).setVisibility(View.GONE);
        recyclerView = findMRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(activity));
        recyclerView.addItemDecoration(new MyDecoration(activity, 0));

        buildMenu();
    }

    @Override
    protected void initData() {

    }

    /**
     * Each entry pairs an id with an icon and a label; the click listener branches on the id, so
     * ids must stay unique and match the branches below. List order also sets row kinds in
     * MeAdapter: the first entry becomes the user header and the last the logout row.
     */
    private void buildMenu() {
        List<MenuEntry> menus = new ArrayList<>();

        menus.add(new MenuEntry(-1, R.drawable.icon_menu, getResources().getString(R.string.menu_userinfo)));
        menus.add(new MenuEntry(0, R.drawable.menu_money, getResources().getString(R.string.menu_earnings)));
        menus.add(new MenuEntry(1, R.drawable.menu_record, getResources().getString(R.string.menu_repair)));
        menus.add(new MenuEntry(2, R.drawable.icon_password, getResources().getString(R.string.menu_change_pass)));
        menus.add(new MenuEntry(3, R.drawable.menu_explain, getResources().getString(R.string.menu_use_guide)));
        menus.add(new MenuEntry(4, R.drawable.menu_about, getResources().getString(R.string.menu_about)));
        // Id 5 is the logout entry; its label is a literal rather than a string resource.
        menus.add(new MenuEntry(5, R.drawable.icon_menu, "退出"));

        adapter = new MeAdapter(activity, menus);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the entry at the tapped position and dispatches on its id.
                int id = adapter.getItem(position).getId();
                if (id == -1) {
                    // The user-info screen is opened for a result with request code 20; a result
                    // code of 20 makes onActivityResult rebuild the menu.
                    startActivityForResult(UserInfoActivity.newIntent(activity), 20);
                } else if (id == 0) {
                    startActivity(IncomeListActivity.newIntent(activity));
                } else if (id == 1) {
                    startActivity(RepairActivity.createIntent(activity));
                } else if (id == 2) {
                    startActivity(ChangePasswordActivity.newIntent(activity));
                } else if (id == 3) {
                    startActivity(ManualListActivity.createIntent(activity));
                } else if (id == 4) {
                    startActivity(AboutActivity.createIntent(activity));
                } else if (id == 5) {
                    // 退出登录
                    ActivityStack.INSTANCE.clear();
                    // The session user is set to null after the stack is cleared and before login
                    // starts, so the login screen opens with no signed-in user.
                    UserSession.setUserInfo(null);
                    startActivity(LoginActivity.newIntent(activity));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 20 calls buildMenu, which creates a new adapter, so the header re-reads
        // the session user.
        if (resultCode == 20) {
            buildMenu();
        }
    }
}
