<%@ page pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>发起申请</title></head><body>
<%@ include file="common.jspf" %>
<p>申请原因<br><textarea id="reason"></textarea></p>
<table border="1"><thead><tr><th>IP</th><th>端口</th></tr></thead><tbody id="ports"></tbody></table>
<p><button onclick="addPort()">添加端口</button></p>
<p>附件 <input type="file" id="file" onchange="upload()"> <span id="files"></span></p>
<p><button onclick="save()">提交</button> <span id="msg"></span></p>
<script>
var attachmentList = [];
function addPort() { ports.insertAdjacentHTML('beforeend', cells(['<input class="ip">', '<input class="port">'])); }
addPort();
function upload() {
    var data = new FormData();
    data.append('multipartFile', file.files[0]);
    fetch('uploadFile.do', {method: 'POST', body: data}).then(r => r.json()).then(d => {
        if (!d.success) { msg.textContent = d.message; return; }
        attachmentList.push({attachmentId: d.data, attachmentName: file.files[0].name});
        files.textContent = attachmentList.map(f => f.attachmentName).join(', ');
        file.value = '';
    });
}
function save() {
    var portList = [...ports.rows].map(tr => ({ip: tr.querySelector('.ip').value, port: tr.querySelector('.port').value})).filter(p => p.ip || p.port);
    postJson('saveApply.do', {applyReason: reason.value, portList, attachmentList}).then(d => d.success ? location.href = 'applyList.do' : msg.textContent = d.message);
}
</script>
</body></html>
