/*
 * Keeps the paging state for the manual list and drives ManualModel with it. refresh restarts at
 * page 1, loadMore steps forward, and each reply is handed to the ManualView together with the
 * current page. All pages ask for type "10" with 20 items each.
 */
package com.rendalio.station.sys.manual;

import com.rendalio.station.framework.base.ModelView;
import com.rendalio.station.sys.manual.ManualModel.ManualCallback;

import java.util.List;

public class ManualPresenter extends ModelView<ManualModel, ManualView> {

    private int pageSize = 20;
    private int page = 1;
    private int total = 0;
    private int pageCount = 1;

    ManualCallback callback = new ManualCallback() {
        @Override
        public void onResult(ManualResponse response) {
            view.hideLoading();
            view.onResult(response);
        }

        // Here the pageCount and total parameters hide the fields, so the fields are set through
        // ManualPresenter.this, and only for page 1; the view still gets the pageCount of this
        // reply.
        @Override
        public void showList(List<ManualItem> list, int total, int pageCount) {
            view.hideLoading();
            if (page == 1) {
                ManualPresenter.this.total = total;
                ManualPresenter.this.pageCount = pageCount;
            }
            view.showList(list, page, pageCount);
        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onError(String message) {
            // A failed later page is taken back, so the next load asks for it again.
            if (page > 1) page--;
            view.hideLoading();
            view.showToast(message);
        }
    };

    public ManualPresenter(ManualView view) {
        setModelAndView(new ManualModel(), view);
    }

    private void loadPage() {
        model.loadList("10", pageSize, page, callback);
    }

    public void refresh() {
        page = 1;
        loadPage();
    }

    public void loadMore() {
        page++;
        if (page > pageCount) {
            page = pageCount + 1;
        }
        loadPage();
    }
}
