/*
 * Keeps the paging state for the repair list and loads pages of 20 for the session's sn. refresh
 * resets to page 1, and loadNextPage advances only while pages remain. The shared callback
 * computes pageCount from the first page's total count and forwards every page to the view.
 */
package com.rendalio.station.user.repair.list;

import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.ModelView;

import java.util.ArrayList;
import java.util.List;

public class RepairPresenter extends ModelView<RepairApi, RepairView> {

    private final int pageSize = 20;
    /**
     * Current page number, starting at 1; it is sent as the request index and echoed back to the
     * view.
     */
    private int page = 1;
    private int pageCount = 1;
    private int totalCount = 0;

    public RepairPresenter(RepairView view) {
        setModelAndView(new RepairApi(), view);
    }

    private void loadPage() {
        model.fetchRecords(UserSession.getUserInfo()
                        .getSn()
                ,pageSize,page,callback);
    }

    public void refresh() {
        page = 1;
        loadPage();
    }

    public void loadNextPage() {
        // The page advances before the request is sent, so the callback sees the new page number.
        if (page < pageCount) {
            page += 1;
            loadPage();
        } else {
            // When at or past the last page, an empty reply is sent so the view still ends its
            // loading state and turns load-more off.
            view.showRecords(new ArrayList<RepairRecord>(), page, pageCount);
        }
    }

    RepairApi.RecordsCallback callback = new RepairApi.RecordsCallback() {
        @Override
        public void onRecordsLoaded(List<RepairRecord> records, int count) {
            // Counts are taken only from page 1, so later pages keep the total from the last
            // refresh.
            if (page == 1) {
                totalCount = count;
                // Ceiling division: a count of 45 gives (45+19)/20 = 3 pages, 40 gives 2, and 0
                // gives 0.
                pageCount = (count+pageSize-1)/pageSize;
            }
            if (records == null) {
                records = new ArrayList<>();
            }
            view.showRecords(records, page, pageCount);
        }

        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onError(String errorMsg) {
            // Errors are shown as a toast; a failed later page is taken back, so the next load
            // asks for it again.
            if (page > 1) page--;
            view.showToast(errorMsg);
        }
    };
}
