/*
 * Exercises the port module end to end through Spring MVC, with the real dispatcher configuration
 * and database. Helpers build GET or JSON POST requests to /port/portControl and log a person in
 * through the login stub so the session carries them. Each answer is parsed as JSON. The tests
 * cover page forwards, an applicant's own paged list, the save, audit and list cycle, refusals
 * that answer success false, and upload then download in both cluster modes. Each test uses its
 * own person ids so its rows stay apart from those of other tests.
 */
package pams.function.guangzhou.port;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.setup.MockMvcBuilders.webAppContextSetup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.*;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/dispatcher-servlet.xml")
public class PortModuleTest {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private MockHttpServletResponse perform(MockHttpSession session, MockHttpServletRequestBuilder request) throws Exception {
        // Makes sure the port-files folder, which the refusals test sets back as the upload path,
        // exists before any request.
        new File("port-files").mkdirs();
        // A null session is replaced by a fresh empty one, so the request runs with no logged-in
        // person.
        request.session(session == null ? new MockHttpSession() : session);
        return webAppContextSetup(context).build().perform(request).andReturn().getResponse();
    }

    private JSONObject call(MockHttpSession session, MockHttpServletRequestBuilder request) throws Exception {
        return JSON.parseObject(perform(session, request).getContentAsString());
    }

    private JSONObject call(MockHttpSession session, String url, String... params) throws Exception {
        // Exactly one param means a posted JSON body; otherwise the request is a GET and params
        // are read as name, value pairs, e.g. "pageSize", "1", "page", "2" gives pageSize=1 and
        // page=2.
        MockHttpServletRequestBuilder request = params.length == 1 ? post("/port/portControl/" + url).contentType("application/json")
                .content(params[0]) : get("/port/portControl/" + url);
        for (int i = 1; i < params.length; i += 2) {
            request.param(params[i - 1], params[i]);
        }
        return call(session, request);
    }

    private MockHttpSession login(String personId) throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The login stub puts the person into this session; the redirect it answers with is
        // ignored.
        perform(session, get("/login.do").param("personId", personId));
        return session;
    }

    private String saveApply(MockHttpSession session, String port, String attachment) throws Exception {
        // The body is lenient fastjson with unquoted keys and single quotes. applyReason is r plus
        // the port, which the list test reads back, and an empty attachment string gives an empty
        // attachment list.
        return call(session, "saveApply.do", "{applyReason:'r" + port + "',portList:[{ip:'127.0.0.1',port:'" + port
                + "'}],attachmentList:[" + attachment + "]}").getString("data");
    }

    private JSONObject audit(String applyId, String status) throws Exception {
        // Audits without a session; auditOpinion is ok plus the status, e.g. ok1 for approval.
        return call(null, "saveAudit.do", "{applyId:'" + applyId + "',status:'" + status + "',auditOpinion:'ok" + status + "'}");
    }

    @Test
    public void pagesForwardToTheirJsp() throws Exception {
        for (String page : new String[] {"approvalList", "applyList", "startApply", "applyInfo", "portList"}) {
            String jsp = "/WEB-INF/views/port/default/" + page + ".jsp";
            // The forwarded URL shows which JSP the view resolver chose, and the file check proves
            // that JSP really exists.
            assertEquals(jsp, perform(null, get("/port/portControl/" + page + ".do")).getForwardedUrl());
            assertTrue(new File("src/main/webapp" + jsp).isFile());
        }
    }

    @Test
    public void applyListShowsOwnNewestFirstAndPages() throws Exception {
        MockHttpSession p1 = login("lister");
        saveApply(p1, "1", "");
        // The pause gives the second application a later createTime, so newest-first order is
        // certain.
        Thread.sleep(5);
        saveApply(p1, "2", "");
        saveApply(login("other"), "3", "");
        // Only lister's two applications count. With pageSize 1 and page 2 the offset is (2-1)*1 =
        // 1, which skips the newer r2 and returns r1.
        JSONObject list = call(p1, "getApplyList.do", "pageSize", "1", "page", "2");
        assertEquals(2, list.getIntValue("total"));
        assertEquals(1, list.getJSONArray("rows").size());
        assertEquals("r1", list.getJSONArray("rows").getJSONObject(0).getString("applyReason"));
    }

    @Test
    public void savedApplicationIsAuditedAndItsPortsListed() throws Exception {
        MockHttpSession p1 = login("auditee");
        String approved = saveApply(p1, "443", "");
        String rejected = saveApply(p1, "22", "");
        JSONObject data = call(null, "getApplyInfo.do", "applyId", approved).getJSONObject("data");
        assertEquals("auditee", data.getString("creatorId"));
        assertEquals("0", data.getString("status"));
        assertEquals("443", data.getJSONArray("portList").getJSONObject(0).getString("port"));
        // A pageSize of 1000 lets every pending application, from any person, fit on one page.
        String pending = call(null, "getAuditList.do", "status", "0", "pageSize", "1000").getString("rows");
        assertTrue(pending.contains(approved) && pending.contains(rejected));

        audit(approved, "1");
        audit(rejected, "2");
        pending = call(null, "getAuditList.do", "status", "0", "pageSize", "1000").getString("rows");
        assertFalse(pending.contains(approved) || pending.contains(rejected));
        assertEquals("ok1", call(null, "getApplyInfo.do", "applyId", approved).getJSONObject("data").getString("auditOpinion"));

        JSONObject ports = call(p1, "getPortList.do");
        // Only the approved 443 counts; the rejected 22 is excluded by the approved-status filter.
        assertEquals(1, ports.getIntValue("total"));
        assertEquals("443", ports.getJSONArray("rows").getJSONObject(0).getString("port"));
    }

    @Test
    public void refusalsAnswerSuccessFalseWithMessage() throws Exception {
        MockHttpSession p1 = login("refused");
        String applyId = saveApply(p1, "8080", "");
        // Each call must be refused: a blank body, an empty port list, an unknown application, the
        // invalid status 3, a blank attachment id and an attachment id with no record.
        for (JSONObject answer : new JSONObject[] {call(p1, "saveApply.do", " "), call(p1, "saveApply.do", "{portList:[]}"),
                audit("none", "1"), audit(applyId, "3"), call(p1, "downloadFile.do", "attachmentId", " "),
                call(p1, "downloadFile.do", "attachmentId", "2026-01-01_none")}) {
            assertFalse(answer.getBooleanValue("success"));
            assertNotNull(answer.getString("message"));
        }
        // An unknown application is not answered with a message check, only with no data.
        assertNull(call(p1, "getApplyInfo.do", "applyId", "none").get("data"));
        // Points the upload folder at a path that does not exist, so the upload must fail with the
        // folder-missing message; the finally block restores port-files for the other tests.
        String sql = "update t_system_config set \"VALUE\" = ? where code = 'PORT_AUDIT_FILE_PATH'";
        jdbcTemplate.update(sql, "no-such-folder");
        try {
            JSONObject answer = call(p1, multipart("/port/portControl/uploadFile.do").file(new MockMultipartFile("multipartFile", new byte[1])));
            assertEquals("端口审批文件目录在服务端中不存在", answer.getString("message"));
        } finally {
            jdbcTemplate.update(sql, "port-files");
        }
    }

    @Test
    public void uploadThenDownloadInBothModes() throws Exception {
        MockHttpSession p1 = login("uploader");
        try {
            for (String mode : new String[] {"0", "1"}) {
                // The JVM property overrides system.properties through SystemConfig, so each mode
                // runs once.
                System.setProperty("cluster.switch", mode);
                byte[] bytes = ("附件" + mode).getBytes("UTF-8");
                String attachmentId = call(p1, multipart("/port/portControl/uploadFile.do")
                        .file(new MockMultipartFile("multipartFile", "a.txt", null, bytes))).getString("data");
                saveApply(p1, "9", "{attachmentId:'" + attachmentId + "',attachmentName:'说明.txt'}");
                MockHttpServletResponse download = perform(p1, get("/port/portControl/downloadFile.do").param("attachmentId", attachmentId));
                assertArrayEquals(bytes, download.getContentAsByteArray());
                // The display name, not the stored a.txt, is sent, percent-encoded as UTF-8.
                assertEquals("attachment;filename=%E8%AF%B4%E6%98%8E.txt", download.getHeader("Content-Disposition"));
                // Walks the process's open file descriptors: no open file path may contain the
                // attachment id past its first 11 characters, so the download must leave no file
                // open.
                for (File fd : new File("/proc/self/fd").listFiles()) {
                    assertFalse(fd.getCanonicalPath().contains(attachmentId.substring(11)));
                }
            }
        } finally {
            // Cleared so the mode does not carry over into other tests.
            System.clearProperty("cluster.switch");
        }
    }
}
