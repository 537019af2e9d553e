/*
 * Paging input for the approved-port list; unlike QueryApplyBean, creatorId is always used as a
 * condition, so a null creatorId matches no rows.
 */
package pams.function.guangzhou.port.bean;

/**
 * 端口列表查询参数
 */
public class QueryPortBean {

    private String creatorId;

    private int page = 1;

    private int pageSize = 10;

    public String getCreatorId() { return creatorId; }

    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }

    public int getPage() { return page; }

    public void setPage(int page) { this.page = page; }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
}
