/*
 * Contract for logging a user in through SSO, using the session, a token cookie, a CAS ticket or a
 * custom callback, and for logging out.
 */
package com.letv.auth.service;

import com.letv.auth.core.Authentication;
import com.letv.auth.exception.AuthenticationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ISsoService {
    
    /**
     * 
     * @param _request  
     * @param _response
     * @param ret_url  请求的uri  http://xxx.xxx.xxxx/abc
     * @param cas_ticket 
     * @param ssoType sso类型 见cas支持的常量
     * @param function 如果对登录认证有特殊操作，请使用此接口
     * @return
     * @throws AuthenticationException
     */
    public Authentication login(HttpServletRequest _request,
            HttpServletResponse _response, String ret_url, String cas_ticket,Integer ssoType, ISsoFunction function) throws AuthenticationException ;
    
    /**
     * Same as the six-argument login without a custom function; the implementation passes null.
     */
    public Authentication login(HttpServletRequest _request,
            HttpServletResponse _response, String ret_url, String cas_ticket,Integer ssoType) throws AuthenticationException ;
    
    /**
     * Ends the login for this browser; the implementation also writes the logout marker cookie.
     */
    public void logout(HttpServletRequest request, HttpServletResponse response);

}
