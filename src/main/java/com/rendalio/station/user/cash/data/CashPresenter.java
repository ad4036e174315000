/*
 * Keeps separate paging state for the income and withdrawal lists and loads pages from
 * CashRepository for the signed-in user's sn. It hands each page to the view with its index and
 * the page count. The refresh methods reset a counter to 1 and the load-more methods advance it.
 * One shared callback reports each result against the current counter, so the page index the view
 * sees follows this state.
 */
package com.rendalio.station.user.cash.data;

import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.ModelView;

import java.util.ArrayList;
import java.util.List;

public class CashPresenter extends ModelView<CashRepository, CashView> {
    /**
     * Page size 20 is sent with every request, and the repository divides the total by it.
     */
    private int incomePageSize = 20;
    private int incomePage = 1;
    private int incomeTotal = 0;
    private int incomePageCount = 1;

    private int cashPageSize = 20;
    private int cashPage = 1;
    private int cashTotal = 0;
    private int cashPageCount = 1;

    public CashPresenter(CashView cashView) {
        setModelAndView(new CashRepository(), cashView);
    }

    private void loadIncome(String sn) {
        model.loadIncomeList(sn, incomePageSize, incomePage, listCallback);
    }

    private void loadCash(String sn) {
        model.loadCashList(sn, cashPageSize, cashPage, listCallback);
    }

    public void refreshIncome() {
        incomePage = 1;
        loadIncome(UserSession.getUserInfo().getSn());
    }

    public void loadMoreIncome() {
        incomePage++;
        // Clamps at one past the last page: with 3 pages, repeated calls keep requesting page 4.
        if (incomePage > incomePageCount) {
            incomePage = incomePageCount + 1;
        }
        loadIncome(UserSession.getUserInfo().getSn());
    }


    public void refreshCash() {
        cashPage = 1;
        loadCash(UserSession.getUserInfo().getSn());
    }

    public void loadMoreCash() {
        cashPage++;
        if (cashPage > cashPageCount) {
            cashPage = cashPageCount + 1;
        }
        loadCash(UserSession.getUserInfo().getSn());
    }

    private CashRepository.ListCallback listCallback = new CashRepository.ListCallback() {
        @Override
        public void onIncomeList(int count, int pageCount, List<IncomeRecord> records) {
            view.hideLoading();

            // A missing list becomes an empty one so the view can loop over it.
            if (records == null) {
                records = new ArrayList<>();
            }

            // Total and page count are taken only from page-1 responses, so later pages report the
            // count seen at the last refresh.
            if (incomePage == 1) {
                incomeTotal = count;
                incomePageCount = pageCount;
            }

            view.showIncomeList(incomePage, incomePageCount, records);
        }

        @Override
        public void onCashList(int count, int pageCount, List<CashRecord> records) {
            view.hideLoading();

            if (records == null) {
                records = new ArrayList<>();
            }

            if (cashPage == 1) {
                cashTotal = count;
                cashPageCount = pageCount;
            }

            view.showCashList(cashPage, cashPageCount, records);
        }

        @Override
        public void onMessage(String content) {

        }

        // Errors hide the spinner and toast; a failed later page is taken back, so the next load
        // asks for it again.
        @Override
        public void onError(String error) {
            // Both counters are stepped back whichever list failed, and neither drops below 1.
            if (incomePage > 1) incomePage--;
            if (cashPage > 1) cashPage--;
            view.hideLoading();
            view.showToast(error);
        }
    };
}
