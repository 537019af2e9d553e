/*
 * Holds one page of a query: total counts every matching row, while rows holds only the requested
 * page.
 */
package pams.function.guangzhou.common.bean;

import java.util.List;

/**
 * 分页响应对象
 */
public class PageResponseBean {

    /** 总记录数 */
    private int total;

    /** 当前页数据 */
    private List<?> rows;

    public int getTotal() { return total; }

    public void setTotal(int total) { this.total = total; }

    public List<?> getRows() { return rows; }

    public void setRows(List<?> rows) { this.rows = rows; }
}
