/*
 * Extends the t_port_apply row with its port and attachment lists, so one object serves as both
 * the save request and the detail answer; the row query leaves both lists null, and the service
 * fills them.
 */
package pams.function.guangzhou.port.bean;

import java.util.List;

import pams.function.guangzhou.port.entity.ApplyInfo;
import pams.function.guangzhou.port.entity.AttachmentInfo;

/**
 * 申请单及其端口、附件
 */
public class ApplyInfoBean extends ApplyInfo {

    private List<PortInfoBean> portList;

    private List<AttachmentInfo> attachmentList;

    public List<PortInfoBean> getPortList() { return portList; }

    public void setPortList(List<PortInfoBean> portList) { this.portList = portList; }

    public List<AttachmentInfo> getAttachmentList() { return attachmentList; }

    public void setAttachmentList(List<AttachmentInfo> attachmentList) { this.attachmentList = attachmentList; }
}
