/*
 * Base class for controllers: it reads the logged-in Person from the session and writes results as
 * JSON straight to the servlet response. The success writer wraps data in a success envelope, the
 * failure writer sends a message in a failure envelope, and the page writer sends a
 * PageResponseBean unwrapped. All three go through write, which serializes with fastjson, logs the
 * text at debug level and sends it as UTF-8. forgePerson has to run before a subclass reads
 * person, or person stays null or keeps an earlier value.
 */
package pams.function.guangzhou.common.control;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.xdja.pams.common.bean.Person;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;

import pams.function.guangzhou.common.bean.PageResponseBean;

/**
 * 控制层公共父类：当前登录人员及JSON响应输出
 */
public class CommonControl {

    /** 当前登录人员 */
    protected Person person;

    /**
     * 从会话中取出当前登录人员
     */
    protected void forgePerson(HttpServletRequest request) {
        // Gives null when the session holds no person attribute; the cast fails if the attribute
        // has some other type.
        person = (Person) request.getSession().getAttribute("person");
    }

    /**
     * 输出成功响应 {"success":true,"data":...}
     */
    protected void writeResponseBeanSuccess(HttpServletResponse response, Logger log, Object data) {
        // JSONObject(true) keeps insertion order, so success is written before data.
        write(response, log, new JSONObject(true).fluentPut("success", true).fluentPut("data", data));
    }

    /**
     * 输出失败响应 {"success":false,"message":...}
     */
    protected void writeResponseBeanWrong(HttpServletResponse response, Logger log, String message) {
        write(response, log, new JSONObject(true).fluentPut("success", false).fluentPut("message", message));
    }

    /**
     * 输出分页响应 {"total":...,"rows":[...]}
     */
    protected void writePageResponseBeanSuccess(HttpServletResponse response, Logger log, PageResponseBean pageResponseBean) {
        write(response, log, pageResponseBean);
    }

    private void write(HttpServletResponse response, Logger log, Object result) {
        // WriteDateUseDateFormat writes Date fields such as createTime as formatted text rather
        // than epoch milliseconds.
        String json = JSON.toJSONString(result, SerializerFeature.WriteDateUseDateFormat);
        log.debug("响应内容:{}", json);
        response.setContentType("application/json;charset=UTF-8");
        try {
            // An IOException is only logged, not rethrown, so the calling controller sees no
            // failure.
            response.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log.error("输出响应失败", e);
        }
    }
}
