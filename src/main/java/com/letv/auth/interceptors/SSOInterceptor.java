/*
 * Spring MVC interceptor that ends the local login when a logout marker cookie shows the user
 * logged out elsewhere, then hands every request to the session-sharing service. preHandle reads
 * the login token cookie and the marker cookie. Only when the token is gone and the marker is
 * present does it decrypt the marker to a millisecond timestamp. If that timestamp is under a week
 * old, it logs out the session's user and redirects to the login URL saved in the session. In
 * every other case, and again in postHandle, processSession is called.
 */
package com.letv.auth.interceptors;

import com.letv.auth.core.Authentication;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.util.AuthUtil;
import com.letv.auth.util.CookieUtils;
import com.letv.auth.util.EycpUtil;
import com.letv.session.service.ISessionShareService;
import com.letv.session.service.impl.DefaultSessionServiceImpl;
import com.letv.session.service.support.ContextEnviroment;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class SSOInterceptor implements HandlerInterceptor{

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604800000, one week in milliseconds.
     */
    private final static long A_WEEK_MILLISECOND = 604800000L;
    private final ContextEnviroment enviroment = ContextEnviroment.getInstance();

    private static final Logger logger = LoggerFactory
            .getLogger(SSOInterceptor.class);
    
    /**
     * With required=false and no bean to inject, the default implementation from the initializer
     * is kept.
     */
    @Autowired(required=false)
    private ISessionShareService sessionShareService = new DefaultSessionServiceImpl();

    @Override
    public boolean preHandle(HttpServletRequest request,
            HttpServletResponse response, Object handler) throws Exception {
        
        String token = CookieUtils.getCookieValue(request.getCookies(),
                enviroment.getCookieKey());
        String sso = CookieUtils.getCookieValue(request.getCookies(),
                ContextEnviroment.SSO_INVALIDATE);
        
        // 本地无登录token但存在注销标记时，在有效期内同步注销并跳转回登录地址
        if(token==null&&sso!=null){
            
            Authentication auth = (Authentication) request.getSession().getAttribute(
                    enviroment.getAuth_name());
            
            long logoutTime;
            try {
                // The decrypted text must be a decimal number. A NumberFormatException is an
                // IllegalArgumentException, so an unparsable marker is caught here too.
                logoutTime = Long.valueOf(EycpUtil.decrypt(sso));
            } catch (IllegalArgumentException e) {
                // 无法解析的注销标记按已过期处理
                logoutTime = 0;
            }
            // A logout time of 0 makes the difference the full current epoch time, far above a
            // week, so the block is skipped. A marker written 8 days ago is skipped as well.
            if(System.currentTimeMillis()-logoutTime<=A_WEEK_MILLISECOND){
                try{
                    if(auth != null){
                        AuthUtil.logout( auth.getUser() );  
                        // The URL must be read before invalidate() discards the session's
                        // attributes. String.valueOf turns a missing attribute into the text
                        // "null".
                        String url = String.valueOf(request.getSession().getAttribute(ContextEnviroment.LOGIN_URL));
                        request.getSession().invalidate();
                        logger.info("redirect url is : "+ url);
                        response.sendRedirect(url);
                        // Returning false stops the chain, so the handler and processSession are
                        // not run.
                        return false;
                    }
                }catch(AuthenticationException e){
                    logger.info("在cas系统注销错误,"+e.getMessage()+e);
                    // After a failed remote logout the local session is still dropped, and the
                    // request falls through to processSession.
                    request.getSession().invalidate();
                }
            }
        }
        sessionShareService.processSession(request, response);

        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request,
            HttpServletResponse response, Object handler,
            ModelAndView modelAndView) throws Exception {
        sessionShareService.processSession(request, response);
    }

    @Override
    public void afterCompletion(HttpServletRequest request,
            HttpServletResponse response, Object handler, Exception ex)
            throws Exception {
    }

}
