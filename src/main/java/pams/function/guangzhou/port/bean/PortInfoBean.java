/*
 * One requested ip and port pair, both kept as text; applyId links it to its application and is
 * overwritten by the service on save.
 */
package pams.function.guangzhou.port.bean;

/**
 * 申请的端口，对应表t_port_info
 */
public class PortInfoBean {

    private String applyId;

    private String ip;

    private String port;

    public String getApplyId() { return applyId; }

    public void setApplyId(String applyId) { this.applyId = applyId; }

    public String getIp() { return ip; }

    public void setIp(String ip) { this.ip = ip; }

    public String getPort() { return port; }

    public void setPort(String port) { this.port = port; }
}
