<%@ page pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>审核列表</title></head><body>
<%@ include file="common.jspf" %>
<table border="1"><thead><tr><th>申请原因</th><th>申请人</th><th>申请时间</th><th>审核意见</th></tr></thead><tbody id="rows"></tbody></table>
<p>共 <span id="total"></span> 条待审核</p>
<script>
fillRows('getAuditList.do?status=0&' + location.search.slice(1), a => cells([link(a), esc(a.creatorId), esc(a.createTime),
    '<input data-id="' + esc(a.applyId) + '"> <button onclick="audit(this, \'1\')">通过</button> <button onclick="audit(this, \'2\')">驳回</button>']));
function audit(button, status) {
    var input = button.parentNode.querySelector('input');
    postJson('saveAudit.do', {applyId: input.dataset.id, status, auditOpinion: input.value}).then(d => d.success ? location.reload() : alert(d.message));
}
</script>
</body></html>
