/*
 * Binds each MenuEntry into the main_menu_item row of the left menu, putting its icon in left_iv
 * and its text in left_tv.
 */
package com.rendalio.station.base;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.main.MenuEntry;

public class MainLeftMenuAdapter extends RecyclerAdapter<MenuEntry> {
	@Override
	public int getLayoutRes(int viewType) {
		return R.layout.main_menu_item;
	}

	@Override
	public void convert(RecyclerViewHolder holder, int position, MenuEntry menu) {
		// getIconRes() must return a drawable resource id, since it is passed to
		// setImageResource.
		holder.getImageView(R.id.left_iv).setImageResource(menu.getIconRes());
		holder.getTextView(R.id.left_tv).setText(menu.getText());
	}

	/**
	 * Because this is protected, code outside the package must subclass the adapter to use it;
	 * both super arguments are null.
	 */
	protected MainLeftMenuAdapter() {
		super(null, null);
	}
}
