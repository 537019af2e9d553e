package pams.function.guangzhou.port.service;

import com.xdja.pams.common.util.Page;

import java.util.List;

import pams.function.guangzhou.common.exception.GuangzhouException;
import pams.function.guangzhou.port.bean.ApplyInfoBean;
import pams.function.guangzhou.port.bean.PortInfoBean;
import pams.function.guangzhou.port.bean.QueryApplyBean;
import pams.function.guangzhou.port.bean.QueryPortBean;
import pams.function.guangzhou.port.entity.ApplyInfo;

/**
 * 端口申请service
 */
public interface PortService {

    /**
     * 保存申请单及其端口、附件，返回申请单id；没有端口时抛出异常
     */
    String saveApplyInfoBean(ApplyInfoBean applyInfoBean) throws GuangzhouException;

    /**
     * 获取申请单详情，不存在时返回null
     */
    ApplyInfoBean getApplyInfoBean(String applyId);

    /**
     * 分页查询申请单列表，总数写入page
     */
    List<ApplyInfo> queryApplyInfoList(QueryApplyBean queryApplyBean, Page page);

    /**
     * 分页查询审核通过的申请单的端口，总数写入page
     */
    List<PortInfoBean> queryPortInfoBeanList(QueryPortBean queryPortBean, Page page);

    /**
     * 审核申请单；申请单不存在或状态不是1、2时抛出异常
     */
    void saveAudit(ApplyInfoBean applyInfoBean) throws GuangzhouException;
}
