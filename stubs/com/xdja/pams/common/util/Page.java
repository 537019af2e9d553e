/*
 * 宿主平台的替身：分页信息。
 */
package com.xdja.pams.common.util;

public class Page {

    private final int page;

    private final int pageSize;

    private int total;

    public Page(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getPage() { return page; }

    public int getPageSize() { return pageSize; }

    public int getTotal() { return total; }

    public void setTotal(int total) { this.total = total; }
}
