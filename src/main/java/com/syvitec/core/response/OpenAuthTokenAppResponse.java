/*
 * Token payload read from the reply's data object; fastjson maps its keys onto these snake_case
 * fields.
 */
package com.syvitec.core.response;

import lombok.Data;

@Data
public class OpenAuthTokenAppResponse extends BaseResponse {
    /**
     * 授权码
     */
    private String app_auth_token;
    /**
     * 域编码
     */
    private String user_id;
    /**
     * 刷新授权码
     */
    private String app_refresh_token;
    /**
     * 失败时错误码
     */
    private String error;
    /**
     * 失败时错误信息描述
     */
    private String error_description;
}
