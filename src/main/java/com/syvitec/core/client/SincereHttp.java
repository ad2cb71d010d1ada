/*
 * Sends each call through one OkHttpClient whose timeouts and body charset come from the config.
 * request() turns params into query parameters and adds a JSON body unless the method is GET or
 * HEAD. It copies the non-null headers, runs the call synchronously and returns the reply body as
 * text.
 */
package com.syvitec.core.client;

import com.syvitec.core.common.RequestMethod;
import com.syvitec.core.common.SincereConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SincereHttp {

	/**
	 * Built once and shared by every call, so the three timeouts, each in seconds, cannot change
	 * per request.
	 */
	private final OkHttpClient client;

	private final MediaType jsonType;

	public SincereHttp(SincereConfig sincereConfig) {
		client = new OkHttpClient.Builder()
				.connectTimeout(sincereConfig.getConnectTimeoutSeconds(), TimeUnit.SECONDS)
				.readTimeout(sincereConfig.getReadTimeoutSeconds(), TimeUnit.SECONDS)
				.writeTimeout(sincereConfig.getWriteTimeoutSeconds(), TimeUnit.SECONDS)
				.build();
		// RequestBody.create encodes the body text with this charset; MediaType.get throws if the
		// resulting type cannot be parsed.
		jsonType = MediaType.get("application/json; charset=" + sincereConfig.getCharset());
	}

	/**
	 * header must not be null, while params and body may be.
	 */
	public String request(String url, Map<String, String> header, Map<String, String> params, String body,
			RequestMethod requestMethod) throws IOException {
		// HttpUrl.get throws IllegalArgumentException on a malformed url, and params are added
		// after any query the url already has.
		HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
		if (params != null) {
			params.forEach(urlBuilder::addQueryParameter);
		}
		// GET and HEAD carry no body; the other methods send the body, or an empty one.
		RequestBody requestBody = requestMethod == RequestMethod.GET || requestMethod == RequestMethod.HEAD
				? null : RequestBody.create(jsonType, body == null ? "" : body);
		// OkHttp's method() rejects a body on GET and HEAD and requires one on POST, PUT and
		// PATCH, which the choice above meets.
		Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(requestMethod.name(), requestBody);
		// a null value, such as a missing token, leaves the header out
		header.forEach((name, value) -> {
			if (value != null) {
				builder.header(name, value);
			}
		});
		// The body is returned whatever the HTTP status code, and the response is closed after
		// reading; a connection failure or timeout comes out as IOException.
		try (Response response = client.newCall(builder.build()).execute()) {
			return response.body().string();
		}
	}
}
