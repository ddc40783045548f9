package com.letv.session.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * sesssion共享服务
 */
public interface ISessionShareService {

	/**
	 * 注册session <br/>
	 * <pre>
	 * cookie默认的为新增
	 * session序列化到分布式中
	 * </pre>
	 * @param userid 回写1级域名cookie值，使用userid存储数据
	 * @param request
	 * @param response
	 */
	void registSession(Integer userid,HttpServletRequest request, HttpServletResponse response);

	/**
	 * 处理session <br/>
	 * <pre>
	 * 如果session中不存在认证信息，则判断是否存在token携带cookie。
	 * 如果存在cookie，反序列化session对象，并且重新标记status
	 * 
	 * 调用controller时存在session,则判断是否发生session变化
	 * 如果有发生变化，缓存中的session,若不存在则序列化
	 * 若有存在，则与request覆盖
	 * </pre>
	 * @param request 获取session
	 * @param response 
	 */
	HttpSession processSession(HttpServletRequest request,HttpServletResponse response);
	/**
	 * 销毁
	 * <pre>删除分布式中存储的session对象attribute代理的key</pre>
	 * @param request
	 * @param response 未使用
	 */
	void sessionInvalidate(HttpServletRequest request,HttpServletResponse response);
	
	
}
