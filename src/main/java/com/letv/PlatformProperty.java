/*
 * Loads platform.properties from the classpath on first request and exposes its platform name,
 * execution environment and cookie domain through one shared instance. getInstance builds the
 * instance lazily, build reads the file and rejects a missing or empty platform name or
 * environment, and the private constructor stores the values and logs them.
 */
package com.letv;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformProperty {
	
	private static final String PLATFORM_NAME = "PLATFORM_NAME";
	private static final String EXE_ENVIRONMENT = "EXE_ENVIRONMENT";
	private static final String COOKIE_DOMAIN = "COOKIE_DOMAIN";
	
	private static final String CONFIG_NAME = "platform.properties";
	private static final Logger logger = LoggerFactory.getLogger(PlatformProperty.class);
	
	private static PlatformProperty property;
	
	private String playformName;
	
	private String exeEnvironment;
	
	private String cookie_domain;
	
	private PlatformProperty(String playformName, String exeEnvironment, String cookie_domain) {
		this.playformName = playformName;
		this.exeEnvironment = exeEnvironment;
		this.cookie_domain = cookie_domain;
		
		logger.info("PlatformProperty is " + this);
	}
	
	
	private static PlatformProperty build() {
		Properties prop = new Properties();
		// Try-with-resources closes the stream. An IOException is only logged, so missing required
		// keys then surface through check rather than here.
		try (InputStream is = PlatformProperty.class.getClassLoader().getResourceAsStream(CONFIG_NAME)) {
			prop.load(is);
		} catch (IOException e) {
			logger.info("load config file error , the config name is " + CONFIG_NAME + ",{}", e);
		}
		String playformName = prop.getProperty(PLATFORM_NAME);
		// check throws before the instance is created, so getInstance propagates the exception,
		// leaves property null and retries on its next call.
		check(playformName);
		String exeEnvironment = prop.getProperty(EXE_ENVIRONMENT);
		check(exeEnvironment);
		// The cookie domain is not checked and may be null.
		String cookie_domain = prop.getProperty(COOKIE_DOMAIN);
		return new PlatformProperty(playformName, exeEnvironment, cookie_domain);
	}
	
	private static void check(String obj) {
		if(obj == null) {
			throw new NullPointerException( obj +  " property be not null");
		}
		if(obj.equals("")) {
			throw new NullPointerException(obj + " property be not null");
		}
	}
	
	public static synchronized PlatformProperty getInstance() {
		if(property == null) {
			property = build();
		}
		return property;
	}

	public String getExeEnvironment() {
		return exeEnvironment;
	}

	public String getPlayformName() {
		return playformName;
	}

	public String getCookie_domain() {
		return cookie_domain;
	}

	@Override
	public String toString() {
		return "PlatformProperty [playformName=" + playformName
				+ ", exeEnvironment=" + exeEnvironment + ", cookie_domain="
				+ cookie_domain + "]";
	}

	
	
}
