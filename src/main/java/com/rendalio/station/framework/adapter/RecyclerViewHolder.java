/*
 * Caches child views by id so that repeated lookups during binding skip findViewById. All the
 * typed getters go through the same cache and cast the result, so asking for an id with the wrong
 * view type throws ClassCastException at the caller.
 */
package com.rendalio.station.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.station.framework.widget.MyRecyclerView;
import com.rendalio.station.framework.widget.rview.MRecyclerView;

/**
 * RecyclerView 的 ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

	private Context context;
	private SparseArray<View> views;

	public RecyclerViewHolder(Context context, View itemView) {
		super(itemView);
		this.context = context;
		this.views = new SparseArray<>();
	}


	/**
	 * The first call for an id searches itemView and stores the result. A missing id stores null,
	 * which the null check treats as uncached, so that id is searched again on every call.
	 */
	@SuppressWarnings("unchecked")
    private <T extends View> T findView(int viewID) {
		View view = views.get(viewID);
		if (view == null) {
			view = itemView.findViewById(viewID);
			views.put(viewID, view);
		}
		return (T) view;
	}

	public View getView(int viewID) {
		return findView(viewID);
	}

	public TextView getTextView(int viewID) {
		return (TextView) getView(viewID);
	}

    public Button getButton(int viewID) {
        return (Button) getView(viewID);
    }

    public ImageView getImageView(int viewID) {
        return (ImageView) getView(viewID);
    }

	public FrameLayout getFrameLayout(int viewID) {
		return (FrameLayout) getView(viewID);
	}

	public MyRecyclerView getMyRecyclerView(int viewID) {
		return (MyRecyclerView) getView(viewID);
	}

	public MRecyclerView getMRecyclerView(int viewID) {
		return (MRecyclerView) getView(viewID);
	}

}
