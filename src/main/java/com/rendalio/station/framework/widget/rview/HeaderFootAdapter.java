/*
 * A RecyclerView adapter that wraps an MRecyclerAdapter and adds one main header and one main
 * footer, plus any number of extra header and footer views, around its items. Rows run in this
 * order: main header, extra headers, inner items, extra footers, main footer. getItemViewType
 * gives each outer row a reserved negative type and hands content rows to the inner adapter with
 * the header count subtracted. The constructor gives the inner adapter a reference back to this
 * wrapper. Under StaggeredGridLayoutManager, every non-content row is made to span all columns
 * when attached.
 */
package com.rendalio.station.framework.widget.rview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class HeaderFootAdapter extends RecyclerView.Adapter {

	private ArrayList<View> headerViews       = new ArrayList<>();
	private ArrayList<View> footerViews       = new ArrayList<>();

	private View            headerView;
	private View            footerView;

	private Context        context;
	protected LayoutInflater inflater;
	private MRecyclerAdapter innerAdapter;

	public HeaderFootAdapter(Context context, MRecyclerAdapter innerAdapter) {
		this.context = context;
		this.innerAdapter = innerAdapter;
		inflater = LayoutInflater.from(context);

		innerAdapter.setHeaderFootAdapter(this);
	}

	public void setFullSpanIfNeeded(RecyclerViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		ViewGroup.LayoutParams p    = holder.itemView.getLayoutParams();
		int                    position = holder.getAdapterPosition();
		// Only staggered grids get the full-span flag; under other layout managers this method
		// changes nothing.
		if (p != null && p instanceof StaggeredGridLayoutManager.LayoutParams) {
			if (isFooterPosition(position) || isHeaderPosition(position) || isExtraHeaderPosition(position) || isExtraFooterPosition(position)) {
				((StaggeredGridLayoutManager.LayoutParams) p).setFullSpan(true);
			}
		}
	}

	public void setHeaderView(View headerView) {
		// The first assignment adds a row at 0; replacing an existing header only rebinds that
		// row.
		boolean first = this.headerView == null;
		this.headerView = headerView;
		if (first) {
			notifyItemInserted(0);
		} else {
			notifyItemChanged(0);
		}
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
		// Adding or replacing the footer changes the last position, so the whole set is refreshed.
		notifyDataSetChanged();
	}

	public void addHeaderView(View view) {
		headerViews.add(view);
		// After the add, the count includes the new view, so count - 1 is its slot right after the
		// existing extra headers.
		notifyItemInserted(getHeaderCount() - 1);
	}

	public void addFooterView(View view) {
		footerViews.add(view);
		// The new extra footer is the last row after the content, before the main footer.
		notifyItemInserted(getHeaderCount() + innerAdapter.getItemCount() + footerViews.size() - 1);
	}

	public boolean isExtraHeaderPosition(int position) {
		// Also true for position 0 when a main header exists; getItemViewType checks
		// isHeaderPosition first to tell them apart.
		return position < getHeaderCount();
	}

	public boolean isExtraFooterPosition(int position) {
		// Also covers the main footer's slot; getItemViewType checks isFooterPosition first.
		return position >= (innerAdapter.getItemCount() + getHeaderCount());
	}

	public boolean isHeaderPosition(int position) {
		return headerView != null && position == 0;
	}

	public boolean isFooterPosition(int position) {
		// The last row of the whole list, after all extra footers.
		return footerView != null && position == getItemCount() - 1;
	}

	public boolean isContentPosition(int position) {
		return !isFooterPosition(position) && !isHeaderPosition(position) && !isExtraHeaderPosition(position) && !isExtraFooterPosition(position);
	}

	public int getHeaderCount() {
		return headerViews.size() + (headerView == null ? 0 : 1);
	}

	public int getFooterCount() {
		return footerViews.size() + (footerView == null ? 0 : 1);
	}

	// View types: -1005 header, -1004 extra header, -1006 footer, -1003 extra footer
	public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
		// Main header and footer holders wrap the supplied view itself; extra rows get a fresh
		// frame from list_header_footer_item, into which bindHolder places the view. Inner view
		// types must avoid these four values.
		if (viewType == -1005) {
			return new RecyclerViewHolder(context, headerView);
		} else if (viewType == -1004) {
			View view = inflater.inflate(R.layout.list_header_footer_item, parent, false);
			return new RecyclerViewHolder(context, view);
		} else if (viewType == -1006) {
			return new RecyclerViewHolder(context, footerView);
		} else if (viewType == -1003) {
			View view = inflater.inflate(R.layout.list_header_footer_item, parent, false);
			return new RecyclerViewHolder(context, view);
		} else {
			return innerAdapter.createItemHolder(parent, viewType);
		}
	}

	public void bindHolder(RecyclerViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == -1005) {
			return;
		} else if (viewType == -1004) {
			// Extra headers start after the main header, so with a header view present, position 1
			// maps to index 0.
			int index = position - (headerView == null ? 0 : 1);
			if (headerViews != null && index >= 0 && headerViews.size() > index) {
				View view = headerViews.get(index);
				holder.getFrameLayout(R.id.list_item_box).removeAllViews();
				if (view != null) {
					// A view can have only one parent, and another recycled holder may still hold
					// it, so it is detached before being placed here.
					if (view.getParent() != null) {
						((FrameLayout) view.getParent()).removeView(view);
					}
					holder.getFrameLayout(R.id.list_item_box).addView(view);
				}
			}
		} else if (viewType == -1006) {
			return;
		} else if (viewType == -1003) {
			// For example, a main header, 2 extra headers, 5 items, 1 extra footer and a main
			// footer give 10 rows; position 8 gives 8 - 3 - 5 = 0.
			int index = position - getHeaderCount();
			if (innerAdapter != null) {
				index -= innerAdapter.getItemCount();
			}
			if (footerViews != null && index >= 0 && footerViews.size() > index) {
				View view = footerViews.get(index);
				holder.getFrameLayout(R.id.list_item_box).removeAllViews();
				if (view != null) {
					if (view.getParent() != null) {
						((FrameLayout) view.getParent()).removeView(view);
					}
					holder.getFrameLayout(R.id.list_item_box).addView(view);
				}
			}
		} else {
			if (isContentPosition(position) && innerAdapter != null) {
				// The inner adapter sees positions starting at 0 after the headers.
				innerAdapter.bindItemHolder(holder, position - getHeaderCount());
			}
		}
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (innerAdapter != null) {
			count = getHeaderCount() + getFooterCount() + innerAdapter.getItemCount();
		} else {
			count = getHeaderCount() + getFooterCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		// The main header and footer are tested before the extra ranges, which also include their
		// slots.
		if (isHeaderPosition(position)) {
			viewType = -1005;
		} else if (isFooterPosition(position)) {
			viewType = -1006;
		} else if (isExtraHeaderPosition(position)) {
			viewType = -1004;
		} else if (isExtraFooterPosition(position)) {
			viewType = -1003;
		} else {
			int i = position - getHeaderCount();
			if (innerAdapter != null && i < innerAdapter.getItemCount()) {
				viewType = innerAdapter.getItemViewType(i);
			}
		}
		return viewType;
	}

	@Override
	public long getItemId(int position) {
		// Non-content rows report -1.
		long id = -1;
		if (innerAdapter != null && position >= getHeaderCount()) {
			int i = position - getHeaderCount();
			if (i < innerAdapter.getItemCount()) {
				id = innerAdapter.getItemId(i);
			}
		}
		return id;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		// Replaces the default attach handling; the super call happens inside setFullSpanIfNeeded.
		setFullSpanIfNeeded((RecyclerViewHolder) holder);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((RecyclerViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
