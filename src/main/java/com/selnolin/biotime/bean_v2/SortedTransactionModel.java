package com.selnolin.biotime.bean_v2;

import java.util.List;

/** The transactions of one day; category is the day as TimeUtils.stamp2date shows it. */
public class SortedTransactionModel {

    private String category;
    private List<TransactionModel> transactions;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Null until setTransactions; this class neither sorts them nor checks they fall on category's
     * day.
     */
    public List<TransactionModel> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<TransactionModel> transactions) {
        this.transactions = transactions;
    }
}
