/*
 * Filter and paging input for the application list: a blank creatorId or status adds no condition,
 * and page, counted from 1, and pageSize default to 1 and 10 when not set.
 */
package pams.function.guangzhou.port.bean;

/**
 * 申请单列表查询参数
 */
public class QueryApplyBean {

    private String creatorId;

    private String status;

    private int page = 1;

    private int pageSize = 10;

    public String getCreatorId() { return creatorId; }

    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public int getPage() { return page; }

    public void setPage(int page) { this.page = page; }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
}
