/*
 * One row of t_port_attachment: attachmentId is the key getAttachmentInfo looks up, attachmentName
 * is the display name, and applyId is the owning application, set by the service when the
 * application is saved.
 */
package pams.function.guangzhou.port.entity;

/**
 * 申请单附件，对应表t_port_attachment
 */
public class AttachmentInfo {

    private String attachmentId;

    private String attachmentName;

    private String applyId;

    public String getAttachmentId() { return attachmentId; }

    public void setAttachmentId(String attachmentId) { this.attachmentId = attachmentId; }

    public String getAttachmentName() { return attachmentName; }

    public void setAttachmentName(String attachmentName) { this.attachmentName = attachmentName; }

    public String getApplyId() { return applyId; }

    public void setApplyId(String applyId) { this.applyId = applyId; }
}
