<%@ page pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>我的申请</title></head><body>
<%@ include file="common.jspf" %>
<table border="1"><thead><tr><th>申请原因</th><th>状态</th><th>审核意见</th><th>申请时间</th></tr></thead><tbody id="rows"></tbody></table>
<p>共 <span id="total"></span> 条</p>
<script>
fillRows('getApplyList.do' + location.search, a => cells([link(a), STATUS[a.status], esc(a.auditOpinion), esc(a.createTime)]));
</script>
</body></html>
