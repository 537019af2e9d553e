<%@ page pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>我的端口</title></head><body>
<%@ include file="common.jspf" %>
<table border="1"><thead><tr><th>IP</th><th>端口</th><th>申请单</th></tr></thead><tbody id="rows"></tbody></table>
<p>共 <span id="total"></span> 条</p>
<script>
fillRows('getPortList.do' + location.search, p => cells([esc(p.ip), esc(p.port), link(p, '详情')]));
</script>
</body></html>
