package com.syvitec.core.response;

/**
 * @Description 返回类型VOID
 */
public class ResponseForVoid extends BaseResponse {
}
