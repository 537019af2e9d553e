/*
 * 宿主平台登录的替身：/login.do?personId=… 把该人员放入会话的person属性。
 */
package com.xdja.pams.common.control;

import com.xdja.pams.common.bean.Person;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class LoginControl {

    @RequestMapping(value = "/login.do")
    public String login(HttpSession session, String personId) {
        Person person = new Person();
        person.setId(personId);
        session.setAttribute("person", person);
        return "redirect:/port/portControl/applyList.do";
    }
}
