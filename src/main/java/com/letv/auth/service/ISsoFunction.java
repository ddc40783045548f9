/*
 * Callback that SsoServiceImpl.login runs instead of its own redirect or ticket handling; whatever
 * it returns becomes the login result.
 */
package com.letv.auth.service;

import com.letv.auth.core.Authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ISsoFunction {
    
    public Authentication apply(HttpServletRequest _request,
        HttpServletResponse _response, String ret_url, String cas_ticket );

}
