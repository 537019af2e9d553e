create table t_system_config (code varchar primary key, "VALUE" varchar);
create table t_port_apply (apply_id varchar primary key, creator_id varchar, apply_reason varchar,
    status varchar, audit_opinion varchar, create_time timestamp);
create table t_port_info (apply_id varchar, ip varchar, port varchar);
create table t_port_attachment (attachment_id varchar primary key, attachment_name varchar, apply_id varchar);
insert into t_system_config values ('PORT_AUDIT_FILE_PATH', 'port-files');
