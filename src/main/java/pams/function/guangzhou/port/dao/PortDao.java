/*
 * Runs all SQL for port applications through JdbcTemplate: inserts for an application, its ports
 * and its attachments, single-row lookups, the audit update, and two paged list queries. The list
 * queries build their SQL and argument list side by side. queryPage then counts the full result
 * into the Page and fetches one window with limit and offset. Every select maps rows by column
 * name with BeanPropertyRowMapper, and single lookups return the first match or null.
 */
package pams.function.guangzhou.port.dao;

import com.xdja.pams.common.util.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import pams.function.guangzhou.port.bean.ApplyInfoBean;
import pams.function.guangzhou.port.bean.PortInfoBean;
import pams.function.guangzhou.port.bean.QueryApplyBean;
import pams.function.guangzhou.port.bean.QueryPortBean;
import pams.function.guangzhou.port.entity.ApplyInfo;
import pams.function.guangzhou.port.entity.AttachmentInfo;

/**
 * 端口申请数据访问
 */
@Repository
public class PortDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public void saveApplyInfo(ApplyInfo applyInfo) {
        jdbcTemplate.update("insert into t_port_apply (apply_id, creator_id, apply_reason, status, create_time) values (?, ?, ?, ?, ?)",
                applyInfo.getApplyId(), applyInfo.getCreatorId(), applyInfo.getApplyReason(), applyInfo.getStatus(), applyInfo.getCreateTime());
    }

    public void savePortInfo(PortInfoBean portInfoBean) {
        jdbcTemplate.update("insert into t_port_info (apply_id, ip, port) values (?, ?, ?)",
                portInfoBean.getApplyId(), portInfoBean.getIp(), portInfoBean.getPort());
    }

    public void saveAttachmentInfo(AttachmentInfo attachmentInfo) {
        jdbcTemplate.update("insert into t_port_attachment (attachment_id, attachment_name, apply_id) values (?, ?, ?)",
                attachmentInfo.getAttachmentId(), attachmentInfo.getAttachmentName(), attachmentInfo.getApplyId());
    }

    public ApplyInfoBean getApplyInfoBean(String applyId) {
        // Only the t_port_apply columns are mapped here; portList and attachmentList stay null
        // until the service loads them.
        return first(query("select * from t_port_apply where apply_id = ?", ApplyInfoBean.class, applyId));
    }

    public List<PortInfoBean> queryPortInfoList(String applyId) {
        return query("select * from t_port_info where apply_id = ?", PortInfoBean.class, applyId);
    }

    public List<AttachmentInfo> queryAttachmentInfoList(String applyId) {
        return query("select * from t_port_attachment where apply_id = ?", AttachmentInfo.class, applyId);
    }

    public AttachmentInfo getAttachmentInfo(String attachmentId) {
        return first(query("select * from t_port_attachment where attachment_id = ?", AttachmentInfo.class, attachmentId));
    }

    /**
     * 更新审核状态和意见，返回更新的行数
     */
    public int updateAudit(ApplyInfo applyInfo) {
        // Returns the number of matched rows, which is 0 for an unknown applyId; the service turns
        // 0 into a refusal.
        return jdbcTemplate.update("update t_port_apply set status = ?, audit_opinion = ? where apply_id = ?",
                applyInfo.getStatus(), applyInfo.getAuditOpinion(), applyInfo.getApplyId());
    }

    /**
     * 申请单列表，按申请人、状态过滤（为空不过滤），按创建时间倒序
     */
    public List<ApplyInfo> queryApplyInfoList(QueryApplyBean queryApplyBean, Page page) {
        // The where 1 = 1 clause lets each optional filter be appended the same way, with and.
        StringBuilder sql = new StringBuilder("select * from t_port_apply where 1 = 1");
        List<Object> args = new ArrayList<>();
        if (StringUtils.isNotBlank(queryApplyBean.getCreatorId())) {
            sql.append(" and creator_id = ?");
            args.add(queryApplyBean.getCreatorId());
        }
        if (StringUtils.isNotBlank(queryApplyBean.getStatus())) {
            sql.append(" and status = ?");
            args.add(queryApplyBean.getStatus());
        }
        // The order by goes into queryPage as part of the sql, so it also sits inside the count
        // subquery, where it does not change the count.
        return queryPage(sql + " order by create_time desc", args, ApplyInfo.class, page);
    }

    /**
     * 申请人审核通过的申请单的端口列表
     */
    public List<PortInfoBean> queryPortInfoBeanList(QueryPortBean queryPortBean, Page page) {
        // Status '1' is the approved state. The argument list is copied into an ArrayList because
        // Arrays.asList is fixed-size and queryPage appends the limit and offset values to it.
        return queryPage("select i.* from t_port_info i join t_port_apply a on i.apply_id = a.apply_id where a.creator_id = ? and a.status = '1'"
                + " order by a.create_time desc", new ArrayList<>(Arrays.asList(queryPortBean.getCreatorId())), PortInfoBean.class, page);
    }

    private <T> List<T> queryPage(String sql, List<Object> args, Class<T> type, Page page) {
        // The count runs before args gains the paging values, so it binds only the filter
        // arguments.
        page.setTotal(jdbcTemplate.queryForObject("select count(*) from (" + sql + ")", Integer.class, args.toArray()));
        args.add(page.getPageSize());
        // The offset assumes page counts from 1: page 2 with pageSize 1 skips 1 row, and page 3
        // with pageSize 10 skips 20 rows.
        args.add((page.getPage() - 1) * page.getPageSize());
        return query(sql + " limit ? offset ?", type, args.toArray());
    }

    private <T> List<T> query(String sql, Class<T> type, Object... args) {
        // BeanPropertyRowMapper matches columns to properties by name, treating underscores as
        // camel case (create_time to createTime); columns without a property are skipped.
        return jdbcTemplate.query(sql, new BeanPropertyRowMapper<>(type), args);
    }

    private static <T> T first(List<T> list) {
        // Any rows after the first are ignored.
        return list.isEmpty() ? null : list.get(0);
    }
}
