package com.ralbetec.android.mvp.ifs;

/**
 * Lets a caller fetch a page's data again. CommonState calls loadData when its empty or error view
 * is clicked.
 */
public interface IFetchData {

    void loadData();
}
