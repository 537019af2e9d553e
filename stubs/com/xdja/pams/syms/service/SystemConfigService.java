/*
 * 宿主平台的替身：系统参数服务，读取宿主的参数表t_system_config。
 */
package com.xdja.pams.syms.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SystemConfigService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public String getValueByCode(String code) {
        return jdbcTemplate.queryForList("select \"VALUE\" from t_system_config where code = ?", String.class, code)
                .stream().findFirst().orElse(null);
    }
}
