/*
 * Calls a remote API that is guarded by an access token. The constructor fetches a token at once
 * with client credentials. execute puts that token into each request's header, sends the request
 * through SincereRequest and parses the JSON reply. A reply whose status is 100 yields its data
 * object mapped onto the request's response class, and any other status throws OpResultException.
 * On status 801, execute fetches a new token, replaces the stored one and retries once.
 */
package com.syvitec.core.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvitec.core.common.SincereConfig;
import com.syvitec.core.exception.OpResultException;
import com.syvitec.core.request.BaseRequest;
import com.syvitec.core.request.OpenAuthTokenAppRequest;
import com.syvitec.core.response.BaseResponse;
import com.syvitec.core.response.OpenAuthTokenAppResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SincereClient {
    private static final Log log = LogFactory.getLog(SincereClient.class);

    /**
     * Shared by every client made with the public constructor.
     */
    private static final SincereConfig DEFAULT_CONFIG = new SincereConfig();

    private final String url;
    private final String grant_type = "client_credentials";

    private final String accessKeyId;

    private final String accessKeySecret;

    /**
     * Not final: replaced whenever execute gets status 801.
     */
    private String accessToken;

    private final SincereRequest sincereRequest;

    public SincereClient(String url, String accessKeyId, String accessKeySecret) {
        this(url, accessKeyId, accessKeySecret, DEFAULT_CONFIG);
    }

    private SincereClient(String url, String accessKeyId, String accessKeySecret, SincereConfig sincereConfig) {
        if (sincereConfig == null) {
            throw new IllegalArgumentException("config is null");
        }
        this.url = url;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        // Built before the token call, since getToken sends through sincereRequest; url is already
        // set by this point too.
        sincereRequest = new SincereRequest(sincereConfig);
        accessToken = getToken(accessKeyId, accessKeySecret);
    }

    private String getToken(String accessKeyId, String accessKeySecret) {
        OpenAuthTokenAppRequest request = new OpenAuthTokenAppRequest();
        Map<String, String> params = new HashMap<>();
        //认证方式,填固定值,client_credentials
        params.put("grant_type", grant_type);
        //app_id
        params.put("client_id", accessKeyId);
        //app_secret
        params.put("client_secret", accessKeySecret);
        request.setParams(params);

        // The token call uses the same send and parse path, so a non-100 status throws here and
        // the constructor fails.
        String resp = doExecute(url, request);
        OpenAuthTokenAppResponse response = parseResponse(resp, request);
        log.info("get token response: user_id=" + response.getUser_id() + ", error=" + response.getError()
                + ", error_description=" + response.getError_description());
        // If the reply has no data field, parseResponse gives an empty response and this returns
        // null.
        return response.getApp_auth_token();
    }

    public <RES extends BaseResponse> RES execute(BaseRequest<RES> request) {
        request.getHeader().put("accessToken", accessToken);
        String resp = doExecute(url, request);
        try {
            return parseResponse(resp, request);
        } catch (OpResultException e) {
            // 801: token失效,重新获取token后重试一次
            if (Objects.equals(801, e.getStatus())) {
                accessToken = getToken(accessKeyId, accessKeySecret);
                request.getHeader().put("accessToken", accessToken);
                resp = doExecute(url, request);
                return parseResponse(resp, request);
            } else {
                throw e;
            }
        }
    }

    protected <RES extends BaseResponse> String doExecute(String url, BaseRequest<RES> request) {
        return sincereRequest.request(url, request);
    }

    protected <RES extends BaseResponse> RES parseResponse(String resp, BaseRequest<RES> request) {
        JSONObject resJson = JSON.parseObject(resp);
        // A missing status reads as null, which never equals 100, so it throws with a null status.
        if (!Objects.equals(100, resJson.getInteger("status"))) {
            throw OpResultException.of(resJson.getInteger("status"), resJson.getString("msg"));
        }
        // A missing or null data field yields an empty instance of the request's response class.
        if (null == resJson.get("data")) {
            return new JSONObject().toJavaObject(request.getResponseClass());
        }
        // Data must be a JSON object; an array or a plain value throws status 805.
        if (!Objects.equals(JSONObject.class, resJson.get("data").getClass())) {
            throw OpResultException.of(805, "response illegal");
        }
        JSONObject dataJson = (JSONObject) resJson.get("data");
        return dataJson.toJavaObject(request.getResponseClass());
    }
}
