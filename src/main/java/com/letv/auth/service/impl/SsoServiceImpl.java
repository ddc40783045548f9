/*
 * Performs SSO login and logout for a web app, keeping the Authentication in the HTTP session and
 * an encrypted user-id token in a cookie. login first reuses an Authentication already in the
 * session. Otherwise it authenticates from the token cookie when the query starts with "url=" and
 * the cookie exists, and failing that it runs a supplied function, redirects to the SSO server, or
 * authenticates a CAS ticket. On success it refreshes the token cookie, clears the logout marker,
 * saves the login URL and registers the session. logout does the reverse and writes the
 * timestamped marker that SSOInterceptor checks.
 */
package com.letv.auth.service.impl;

import com.letv.auth.core.Authentication;
import com.letv.auth.core.AuthenticationFactory;
import com.letv.auth.exception.AuthenticationException;
import com.letv.auth.service.ISsoFunction;
import com.letv.auth.service.ISsoMaskProvider;
import com.letv.auth.service.ISsoService;
import com.letv.auth.util.AuthUtil;
import com.letv.auth.util.CookieUtils;
import com.letv.auth.util.EycpUtil;
import com.letv.session.service.ISessionShareService;
import com.letv.session.service.impl.DefaultSessionServiceImpl;
import com.letv.session.service.support.ContextEnviroment;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SsoServiceImpl implements ISsoService {
    private final  Logger logger = LoggerFactory
            .getLogger(getClass());

    private final ISsoMaskProvider ssoMask = new SsoMaskProviderImpl();
    private ISessionShareService sessionShareService;
    private final ContextEnviroment enviroment = ContextEnviroment
            .getInstance();

    /**
     * Delegates so that a null service is replaced by DefaultSessionServiceImpl.
     */
    public SsoServiceImpl() {
        this(null);
    }

    public SsoServiceImpl(ISessionShareService sessionShareService) {
        if (sessionShareService == null)
            this.sessionShareService = new DefaultSessionServiceImpl();
        else
            this.sessionShareService = sessionShareService;
    }

    @Override
    public Authentication login(HttpServletRequest _request,
            HttpServletResponse _response, String ret_url, String cas_ticket,Integer ssoType)
            throws AuthenticationException {
        return login(_request, _response, ret_url, cas_ticket, ssoType, null);
    }

    @Override
    public Authentication login(HttpServletRequest request,
            HttpServletResponse response, String ret_url, String cas_ticket,Integer ssoType,
            ISsoFunction function) throws AuthenticationException {

        // When the session already holds an Authentication, everything below is skipped and it is
        // returned as is, with no cookie refresh.
        Authentication auth = (Authentication) request.getSession()
                .getAttribute(enviroment.getAuth_name());
        String queryString = request.getQueryString();
        try {
            if (auth == null) {
                String token =
                    CookieUtils.getCookieValue(request.getCookies(),
                        enviroment.getCookieKey());

                // 判断是否存在token
                if (queryString == null ||
                    !queryString.startsWith("url=") || token == null) {
                    
                    if(function != null){
                        auth = function.apply(request, response, ret_url, cas_ticket);
                    } 
                    else if(cas_ticket == null||cas_ticket.trim().length()==0){
                        String ssoUrl =
                            new StringBuffer(AuthUtil
                                .getSsoUrl(ssoType)).append("?ret_url=").toString();

                        String ret_url_str =
                            request.getRequestURL().toString();

                        // The query is appended only when the caller passed a ret_url. It is
                        // URL-encoded once, so "a=1&b=2" becomes "a%3D1%26b%3D2" and stays inside
                        // the ret_url value.
                        if ((ret_url != null) && (queryString != null) &&
                            (!queryString.isEmpty())) {
                            queryString =
                                 URLEncoder.encode(queryString,
                                     "UTF-8");
                            ret_url_str +=
                                "?"+queryString;
                        }
                        ssoUrl += ret_url_str;
                        logger.debug("ssoUrl:"+ssoUrl);
    
                        response.sendRedirect(ssoUrl);
                    }else{
                        AuthenticationFactory factory =
                            AuthenticationFactory.getInstance();
                        auth =
                            factory.authenticateByTicket( cas_ticket );     
                    }
                }

                // 回调中存在token，则进行登陆操作
                else {
                    // An expired token yields null here and auth stays null. A malformed one
                    // throws, and the catch below logs it.
                    Integer userid = ssoMask.analysis(token);
                    if (userid != null) {

                        AuthenticationFactory factory =
                            AuthenticationFactory.getInstance();
                        auth=  factory.authenticate(userid);
                    }
                }

                if (auth != null) {
                    // The cookie is rewritten only when it is missing or does not decode to this
                    // user, which includes an expired token. A still-valid token for the same user
                    // keeps its original issue time.
                    if (token == null ||
                        !Integer.valueOf(auth.getUserId()).equals(ssoMask.analysis(token)))
                        CookieUtils.addCookieToClient(enviroment
                            .getCookieKey(),
                            ssoMask.provider(auth.getUserId()),
                            ContextEnviroment.EXPIRES_TIME,
                            enviroment.getCookieDomain(), response);
                    // Overwrites the logout marker with a null value and zero age, so the marker
                    // from an earlier logout does not outlive this login.
                    CookieUtils.addCookieToClient(
                        ContextEnviroment.SSO_INVALIDATE, null, 0,
                        enviroment.getCookieDomain(), response);
                    
                    //记录登录的url
                    keepLoginUrlToSession(request);
                    
                    // Registration runs last, only after a non-null auth and its cookies are in
                    // place.
                    sessionShareService.registSession(auth.getUserId(),
                        request, response);
                    
                }
            }
        } catch (Exception e) {
            logger.info(e.getMessage(), e);
        }

        return auth;
    }

    
    public void logout(HttpServletRequest request, HttpServletResponse response){
        // Drops the token cookie and stores the encrypted current time in milliseconds.
        // SSOInterceptor decrypts that time and compares it with a one-week window.
        CookieUtils.addCookieToClient(enviroment.getCookieKey(),null, 0,enviroment.getCookieDomain(), response);
        CookieUtils.addCookieToClient(ContextEnviroment.SSO_INVALIDATE,EycpUtil.encrypt(String.valueOf(System.currentTimeMillis())), ContextEnviroment.EXPIRES_TIME,enviroment.getCookieDomain(), response);
        sessionShareService.sessionInvalidate(request, response);

        // The session is read after sessionInvalidate. It is invalidated only when AuthUtil.logout
        // succeeds; a failure is just logged.
        try {
            Authentication auth = (Authentication) request.getSession()
                    .getAttribute(enviroment.getAuth_name());
            if(auth != null){
                AuthUtil.logout( auth.getUser() );    
                request.getSession().invalidate();
            }
        } catch (AuthenticationException e) {
            logger.info("在cas系统注销错误,"+e.getMessage()+e);
        }      
        
    }
    

    private void keepLoginUrlToSession(HttpServletRequest request){

        String server = request.getServerName();
        Integer port = request.getServerPort();
        
        if(null != port && !port.equals(80)){
            server +=":"+port;
        }
        
        String url = "http://"+server+request.getRequestURI();
        request.getSession().setAttribute(ContextEnviroment.LOGIN_URL,url);
    }
}
