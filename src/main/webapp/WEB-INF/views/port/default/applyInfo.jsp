<%@ page pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>申请单详情</title></head><body>
<%@ include file="common.jspf" %>
<table border="1" id="info"></table>
<h3>端口</h3>
<table border="1"><thead><tr><th>IP</th><th>端口</th></tr></thead><tbody id="ports"></tbody></table>
<h3>附件</h3>
<ul id="files"></ul>
<script>
fetch('getApplyInfo.do' + location.search).then(r => r.json()).then(d => {
    var a = d.data;
    if (!a) { info.innerHTML = cells(['申请单不存在']); return; }
    info.innerHTML = [['申请原因', a.applyReason], ['申请人', a.creatorId], ['状态', STATUS[a.status]], ['审核意见', a.auditOpinion], ['申请时间', a.createTime]]
        .map(v => cells([v[0], esc(v[1])])).join('');
    ports.innerHTML = a.portList.map(p => cells([esc(p.ip), esc(p.port)])).join('');
    files.innerHTML = a.attachmentList.map(f => '<li><a href="downloadFile.do?attachmentId=' + encodeURIComponent(f.attachmentId) + '">' + esc(f.attachmentName) + '</a></li>').join('');
});
</script>
</body></html>
