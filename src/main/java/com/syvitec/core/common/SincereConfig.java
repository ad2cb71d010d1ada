/*
 * Holds client settings with defaults: parameter names, charset, API version and three timeouts in
 * seconds, with accessors generated by Lombok @Data.
 */
package com.syvitec.core.common;

import lombok.Data;

/**
 * @Description 配置类
 */
@Data
public class SincereConfig {

    //默认的api版本,填1.0
    private String defaultVersion = "1.0";

    //系统的默认字符集,默认UTF-8
    private String charset = "UTF-8";

    //版本参数名,默认填version
    private String versionName = "version";

    //字符集参数名,默认填charset
    private String charsetName = "charset";

    public static String request_params = "request_params";
    public static String request_body = "request_body";

    //时间戳参数名,默认填timestamp
    private String timestampName = "timestamp";

    //响应数据格式参数名,默认填format
    private String formatName = "format";

    //连接超时时间,单位秒.默认60
    private int connectTimeoutSeconds = 60;

    //读取超时时间,单位秒.默认60
    private int readTimeoutSeconds = 60;

    //写入超时时间,单位秒.默认60
    private int writeTimeoutSeconds = 60;
}
