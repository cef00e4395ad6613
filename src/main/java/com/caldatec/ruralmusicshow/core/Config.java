/*
 * Holds app-wide constants: the API base path, the image host and the session id key name.
 */
package com.caldatec.ruralmusicshow.core;

/**
 * App常量配置
 * 
 */
public class Config {
	public static final String SERVICE_PATH = "http://www.app-server.example/index.php/api/apk";

	public static final String SESSIONID = "sessionid";
	public static final String IMAGE_PATH ="http://www.app-server.example";

}
