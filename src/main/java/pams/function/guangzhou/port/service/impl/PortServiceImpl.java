/*
 * Implements the port application workflow over PortDao. Saving refuses an application without
 * ports, gives it a fresh UUID, status 0 and the current time, and writes the application row. It
 * then writes each port and attachment stamped with the same id and returns that id. Reading
 * assembles the row with its lists; auditing accepts only status 1 or 2 and detects an unknown
 * application from the update count. The list methods pass straight through, and the DAO writes
 * the total into the Page.
 */
package pams.function.guangzhou.port.service.impl;

import com.xdja.pams.common.util.Page;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.guangzhou.common.exception.GuangzhouException;
import pams.function.guangzhou.port.bean.ApplyInfoBean;
import pams.function.guangzhou.port.bean.PortInfoBean;
import pams.function.guangzhou.port.bean.QueryApplyBean;
import pams.function.guangzhou.port.bean.QueryPortBean;
import pams.function.guangzhou.port.dao.PortDao;
import pams.function.guangzhou.port.entity.ApplyInfo;
import pams.function.guangzhou.port.entity.AttachmentInfo;
import pams.function.guangzhou.port.service.PortService;

@Service
public class PortServiceImpl implements PortService {

    @Autowired
    private PortDao portDao;

    private static Logger log = LoggerFactory.getLogger(PortServiceImpl.class);

    @Override
    public String saveApplyInfoBean(ApplyInfoBean applyInfoBean) throws GuangzhouException {
        // The check runs before any insert, so a refused application leaves no rows; a null list
        // counts as empty.
        if (applyInfoBean.getPortList() == null || applyInfoBean.getPortList().isEmpty()) {
            log.error("申请单的端口不能为空");
            throw new GuangzhouException("申请单的端口不能为空");
        }

        String applyId = UUID.randomUUID().toString();
        // The id, status and time are set on the caller's own bean, which comes back stamped with
        // them.
        applyInfoBean.setApplyId(applyId);
        // Any status the client sent is overwritten with 0.
        applyInfoBean.setStatus("0");
        applyInfoBean.setCreateTime(new Date());
        portDao.saveApplyInfo(applyInfoBean);

        for (PortInfoBean portInfoBean : applyInfoBean.getPortList()) {
            portInfoBean.setApplyId(applyId);
            portDao.savePortInfo(portInfoBean);
        }
        // Attachments are optional, unlike ports, so a null list just skips this step.
        if (applyInfoBean.getAttachmentList() != null) {
            for (AttachmentInfo attachmentInfo : applyInfoBean.getAttachmentList()) {
                attachmentInfo.setApplyId(applyId);
                portDao.saveAttachmentInfo(attachmentInfo);
            }
        }
        return applyId;
    }

    @Override
    public ApplyInfoBean getApplyInfoBean(String applyId) {
        ApplyInfoBean applyInfoBean = portDao.getApplyInfoBean(applyId);
        // The lists are loaded only when the row exists; an unknown id gives null, not an empty
        // bean.
        if (applyInfoBean != null) {
            applyInfoBean.setPortList(portDao.queryPortInfoList(applyId));
            applyInfoBean.setAttachmentList(portDao.queryAttachmentInfoList(applyId));
        }
        return applyInfoBean;
    }

    @Override
    public List<ApplyInfo> queryApplyInfoList(QueryApplyBean queryApplyBean, Page page) {
        return portDao.queryApplyInfoList(queryApplyBean, page);
    }

    @Override
    public List<PortInfoBean> queryPortInfoBeanList(QueryPortBean queryPortBean, Page page) {
        return portDao.queryPortInfoBeanList(queryPortBean, page);
    }

    @Override
    public void saveAudit(ApplyInfoBean applyInfoBean) throws GuangzhouException {
        // Refuses 0, null and any other value before touching the database.
        if (!"1".equals(applyInfoBean.getStatus()) && !"2".equals(applyInfoBean.getStatus())) {
            log.error("审核状态不合法:{}", applyInfoBean.getStatus());
            throw new GuangzhouException("审核状态只能为1(通过)或2(驳回)");
        }
        // An update count of 0 means no application has that id.
        if (portDao.updateAudit(applyInfoBean) == 0) {
            log.error("申请单不存在, applyId:{}", applyInfoBean.getApplyId());
            throw new GuangzhouException("申请单不存在");
        }
    }
}
