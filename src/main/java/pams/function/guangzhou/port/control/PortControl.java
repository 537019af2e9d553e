/*
 * Serves the port-application workflow: five handlers return fixed view names, and the rest
 * exchange JSON for saving, reading, listing and auditing applications. Each data handler that
 * reads the inherited super.person calls forgePerson(request) first. The controller is
 * session-scoped, so that inherited state belongs to one session's instance. The list handlers
 * build a Page from the bean's page and pageSize and pass it to PortService with the query bean.
 * They then read the total from that same Page object and wrap it with the rows in a
 * PageResponseBean.
 */
package pams.function.guangzhou.port.control;

import com.alibaba.fastjson.JSON;
import com.xdja.pams.common.util.Page;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pams.function.guangzhou.common.bean.PageResponseBean;
import pams.function.guangzhou.common.control.CommonControl;
import pams.function.guangzhou.common.exception.GuangzhouException;
import pams.function.guangzhou.port.bean.ApplyInfoBean;
import pams.function.guangzhou.port.bean.PortInfoBean;
import pams.function.guangzhou.port.bean.QueryApplyBean;
import pams.function.guangzhou.port.bean.QueryPortBean;
import pams.function.guangzhou.port.entity.ApplyInfo;
import pams.function.guangzhou.port.service.PortService;

/**
 * 端口申请
 */
@Controller
@Scope("session")
public class PortControl extends CommonControl {

    @Autowired
    private PortService portService;

    private static Logger log = LoggerFactory.getLogger(PortControl.class);

    /**
     * 审核列表页
     * @return
     */
    @RequestMapping(value = "/port/portControl/approvalList.do")
    public String approvalList() {
        // Returns a logical view name for Spring's view resolver; no model data is added.
        return "port/default/approvalList";
    }

    /**
     * 申请列表页
     * @return
     */
    @RequestMapping(value = "/port/portControl/applyList.do")
    public String applyList() {
        return "port/default/applyList";
    }

    /**
     * 发起申请列表页
     * @return
     */
    @RequestMapping(value = "/port/portControl/startApply.do")
    public String startApply() {
        return "port/default/startApply";
    }

    /**
     * 申请信息列表页
     * @return
     */
    @RequestMapping(value = "/port/portControl/applyInfo.do")
    public String applyInfo() {
        return "port/default/applyInfo";
    }

    /**
     * 端口查询列表
     * @return
     */
    @RequestMapping(value = "/port/portControl/portList.do")
    public String portList() {
        return "port/default/portList";
    }

    /**
     * 保存申请单
     * @param param 要保存的申请单
     * @param request
     * @param response
     */
    @RequestMapping(value = "/port/portControl/saveApply.do", method = RequestMethod.POST)
    public void saveApply(@RequestBody String param,HttpServletRequest request, HttpServletResponse response) {
        // Stays null only on paths that return before the service call.
        ApplyInfoBean applyInfoBean = null;

        try {
            // The double negation means a null, empty or whitespace-only body is rejected.
            if (!StringUtils.isNotBlank(param)) {
                super.writeResponseBeanWrong(response, log, "获取参数异常，参数为空");
                return;
            }
            // Malformed JSON makes fastjson throw; the catch below logs it and returns the
            // exception message.
            applyInfoBean = JSON.parseObject(param, ApplyInfoBean.class);
        } catch (Exception e) {
            log.error("获取入参失败", e);
            super.writeResponseBeanWrong(response, log, e.getMessage());
            return;
        }

        //设置申请人
        forgePerson(request);
        // The creator is always the current session user, which overwrites any creatorId sent in
        // the JSON body. forgePerson must run before super.person is read.
        applyInfoBean.setCreatorId(super.person.getId());

        String applyId = null;
        try {
            // Only GuangzhouException from the service is turned into an error response here.
            applyId = portService.saveApplyInfoBean(applyInfoBean);
        } catch (GuangzhouException e) {
            log.error("保存申请单失败", e);
            super.writeResponseBeanWrong(response, log, e.getMessage());
            return;
        }

        log.debug("保存的申请单id为:{}", applyId);
        // The new application's id is returned as the success data.
        super.writeResponseBeanSuccess(response, log, applyId);
    }

    /**
     * 获取申请单详情
     * @param request
     * @param response
     * @param applyInfoBean 查询参数
     */
    @RequestMapping(value = "/port/portControl/getApplyInfo.do")
    public void getApplyInfo(HttpServletRequest request, HttpServletResponse response,ApplyInfoBean applyInfoBean) {
        forgePerson(request);
        log.debug("getApplyInfo(), 入参applyInfoBean:{}", JSON.toJSONString(applyInfoBean));

        // Of the bound bean, only applyId is used for the lookup; its other fields are ignored.
        ApplyInfoBean applyInfoBeanResult = portService.getApplyInfoBean(applyInfoBean.getApplyId());
        super.writeResponseBeanSuccess(response, log, applyInfoBeanResult);
    }

    /**
     * 获取申请列表数据
     * @param request
     * @param response
     * @param queryApplyBean 查询参数
     */
    @RequestMapping(value = "/port/portControl/getApplyList.do")
    public void getApplyList(HttpServletRequest request, HttpServletResponse response,QueryApplyBean queryApplyBean) {
        forgePerson(request);

        // A fresh bean stands in for a missing one, so the creator filter and paging can still be
        // applied.
        if (queryApplyBean == null) {
            queryApplyBean = new QueryApplyBean();
        }

        //设置申请人
        queryApplyBean.setCreatorId(super.person.getId());

        log.debug("getApplyList(), queryApplyBean:{}", JSON.toJSONString(queryApplyBean));

        //设置分页信息
        Page page = new Page(queryApplyBean.getPage(), queryApplyBean.getPageSize());
        //列表查询
        List<ApplyInfo> applyInfoList = portService.queryApplyInfoList(queryApplyBean, page);

        //封装响应对象
        PageResponseBean pageResponseBean = new PageResponseBean();
        // The total is read from the Page after the query returns, not counted from applyInfoList,
        // which holds only the current page.
        pageResponseBean.setTotal(page.getTotal());
        pageResponseBean.setRows(applyInfoList);
        // Paged results go through the page-specific helper, not writeResponseBeanSuccess.
        super.writePageResponseBeanSuccess(response, log, pageResponseBean);
    }

    /**
     * 获取待审核列表数据
     * @param request
     * @param response
     * @param queryApplyBean 查询参数
     */
    @RequestMapping(value = "/port/portControl/getAuditList.do")
    public void getAuditList(HttpServletRequest request, HttpServletResponse response,QueryApplyBean queryApplyBean) {
        // Unlike getApplyList, no creatorId is set here, so the rows returned depend only on the
        // filters bound from the request. Both use the same service query.
        forgePerson(request);

        log.debug("getAuditList(), queryApplyBean:{}", JSON.toJSONString(queryApplyBean));

        //设置分页信息
        Page page = new Page(queryApplyBean.getPage(), queryApplyBean.getPageSize());
        //列表查询
        List<ApplyInfo> applyInfoBeanList = portService.queryApplyInfoList(queryApplyBean, page);

        //封装响应对象
        PageResponseBean pageResponseBean = new PageResponseBean();
        // As in getApplyList, the total comes from the Page that the query was given.
        pageResponseBean.setTotal(page.getTotal());
        pageResponseBean.setRows(applyInfoBeanList);
        super.writePageResponseBeanSuccess(response, log, pageResponseBean);
    }

    /**
     * 获取端口列表数据
     * @param request
     * @param response
     * @param queryPortBean 查询参数
     */
    @RequestMapping(value = "/port/portControl/getPortList.do")
    public void getPortList(HttpServletRequest request, HttpServletResponse response,QueryPortBean queryPortBean) {
        forgePerson(request);

        // A fresh bean is used when none was bound, so the creator filter below always has a
        // target.
        if (queryPortBean == null) {
            queryPortBean = new QueryPortBean();
        }

        //设置申请人
        queryPortBean.setCreatorId(super.person.getId());

        log.debug("getPortList(), queryPortBean:{}", JSON.toJSONString(queryPortBean));

        //设置分页信息
        Page page = new Page(queryPortBean.getPage(), queryPortBean.getPageSize());
        //列表查询
        List<PortInfoBean> portInfoBeanList = portService.queryPortInfoBeanList(queryPortBean, page);

        //封装响应对象
        PageResponseBean pageResponseBean = new PageResponseBean();
        // The total is read from the same Page that was passed to queryPortInfoBeanList.
        pageResponseBean.setTotal(page.getTotal());
        pageResponseBean.setRows(portInfoBeanList);
        super.writePageResponseBeanSuccess(response, log, pageResponseBean);
    }

    /**
     * 审核申请单
     * @param param
     * @param request
     * @param response
     */
    @RequestMapping(value = "/port/portControl/saveAudit.do", method = RequestMethod.POST)
    public void saveAudit(@RequestBody String param, HttpServletRequest request, HttpServletResponse response) {
        ApplyInfoBean applyInfoBean = null;
        try {
            // A blank body is rejected before parsing, as in saveApply.
            if (!StringUtils.isNotBlank(param)) {
                super.writeResponseBeanWrong(response, log, "获取参数异常，参数为空");
                return;
            }
            // Parsing and the audit call share one try block, whose handler catches
            // GuangzhouException and returns its message.
            applyInfoBean = JSON.parseObject(param, ApplyInfoBean.class);

            //执行审批
            portService.saveAudit(applyInfoBean);
        } catch (GuangzhouException e) {
            log.error("审批申请单失败", e);
            super.writeResponseBeanWrong(response, log, e.getMessage());
            return;
        }

        // A successful audit answers with null data; no id is returned.
        super.writeResponseBeanSuccess(response, log, null);
    }
}
