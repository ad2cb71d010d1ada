/*
 * HTTP verbs a request can declare for its call.
 */
package com.syvitec.core.common;

public enum RequestMethod {
	GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE
}
