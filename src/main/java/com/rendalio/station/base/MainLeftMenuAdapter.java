package com.rendalio.station.base;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.main.MenuItem2;

public class MainLeftMenuAdapter extends RecyclerAdapter<MenuItem2> {
	@Override
	public int getLayoutRes(int viewType) {
		return R.layout.main_menu_item;
	}

	@Override
	public void convert(RecyclerViewHolder holder, int position, MenuItem2 menu) {
		// getImageView() must return a drawable resource id, since it is passed to
		// setImageResource.
		holder.getImageView(R.id.left_iv).setImageResource(menu.getImageView());
		holder.getTextView(R.id.left_tv).setText(menu.getText());
	}

	/**
	 * Protected, so only this package or subclasses can create the adapter.
	 */
	protected MainLeftMenuAdapter() {
		super(null, null);
	}
}
