package com.letv.session.service;

/**
 * cbase客户端 <br/>
 * 存储
 */
public interface ICbaseClient {

	/**
	 * 存储分布式数据
	 * @param key 
	 * @param time 数据存在的时间
	 * @param object 存储的数据值
	 */
	boolean set(String key ,int time , Object object);
	
	/**
	 * 根据key获取存储的对象
	 */
	<T> T get(String key);
	
	/**
	 * 根据key删除存储的对象
	 */
	boolean delete(String key);
}
