/*
 * Wraps an xmemcached client behind ICbaseClient so that no memcached failure reaches the caller.
 * Every operation catches any exception, logs it with the key, and answers false or null instead.
 */
package com.letv.session.service.impl;

import com.letv.session.service.ICbaseClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于xmemcached的cbase客户端，memcached出错时记录日志并返回false或null
 */
public class CbaseClientImpl implements ICbaseClient {
	private static final Logger logger = LoggerFactory.getLogger(CbaseClientImpl.class);

	private final MemcachedClient memcachedClient;

	/**
	 * @param addressList 分布式地址列表
	 */
	public CbaseClientImpl(List<InetSocketAddress> addressList) {
		try {
			// Only an IOException from build is turned into IllegalStateException. The tests show
			// that an unreachable address still builds, and the failures come later as false and
			// null.
			memcachedClient = new XMemcachedClientBuilder(addressList).build();
		} catch (IOException e) {
			throw new IllegalStateException("can not connect to memcached " + addressList, e);
		}
	}

	public CbaseClientImpl(MemcachedClient memcachedClient) {
		this.memcachedClient = memcachedClient;
	}

	@Override
	public boolean set(String key, int time, Object object) {
		try {
			// time is the expiry, passed straight to memcached.
			return memcachedClient.set(key, time, object);
		} catch (Exception e) {
			logger.error("memcached set error, key:" + key, e);
			return false;
		}
	}

	@Override
	public <T> T get(String key) {
		try {
			// A null result cannot tell a missing key from a failed read.
			return memcachedClient.get(key);
		} catch (Exception e) {
			logger.error("memcached get error, key:" + key, e);
			return null;
		}
	}

	@Override
	public boolean delete(String key) {
		try {
			return memcachedClient.delete(key);
		} catch (Exception e) {
			logger.error("memcached delete error, key:" + key, e);
			return false;
		}
	}
}
