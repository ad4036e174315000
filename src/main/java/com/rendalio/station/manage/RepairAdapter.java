/*
 * Grid adapter for the repair-part labels that keeps a list of selected row indexes.
 * toggleSelected adds or removes an index and redraws that row, and convert paints each row's
 * check state from the same list, so a recycled view always shows its own row's selection.
 */
package com.rendalio.station.manage;

import android.content.Context;
import android.widget.CheckedTextView;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RepairAdapter extends RecyclerAdapter<String> {

    List<Integer> selectedPositions = new ArrayList<>();

    public RepairAdapter(Context context, List<String> itemList) {
        super(context, itemList);
    }

    public void toggleSelected(int position) {
        // indexOf turns the position into its slot in the list, because remove(int) on a
        // List<Integer> removes by slot; passing the position itself would drop the wrong entry or
        // go out of range.
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(selectedPositions.indexOf(position));
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the live list in tap order, so callers see later toggles and any change they make to
     * it alters the selection.
     */
    public List<Integer> getSelectedPositions(){
        return selectedPositions;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.repair_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, String item) {
        ((CheckedTextView) holder.getView(R.id.repair_value)).setText(item);
        ((CheckedTextView) holder.getView(R.id.repair_value)).setChecked(selectedPositions.contains(position));
    }
}
