/*
 * Mirrors one row of t_port_apply, mapped by column name, e.g. apply_reason to applyReason. On
 * save the service sets applyId to a random UUID and status to 0; auditOpinion is written only by
 * an audit, and createTime orders both list queries newest first.
 */
package pams.function.guangzhou.port.entity;

import java.util.Date;

/**
 * 端口申请单，对应表t_port_apply
 */
public class ApplyInfo {

    private String applyId;

    private String creatorId;

    private String applyReason;

    /** 状态：0待审核，1审核通过，2审核驳回 */
    private String status;

    private String auditOpinion;

    private Date createTime;

    public String getApplyId() { return applyId; }

    public void setApplyId(String applyId) { this.applyId = applyId; }

    public String getCreatorId() { return creatorId; }

    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }

    public String getApplyReason() { return applyReason; }

    public void setApplyReason(String applyReason) { this.applyReason = applyReason; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getAuditOpinion() { return auditOpinion; }

    public void setAuditOpinion(String auditOpinion) { this.auditOpinion = auditOpinion; }

    public Date getCreateTime() { return createTime; }

    public void setCreateTime(Date createTime) { this.createTime = createTime; }
}
