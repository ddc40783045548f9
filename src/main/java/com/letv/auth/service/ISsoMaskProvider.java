/*
 * Turns a user id into an encrypted token, and analysis turns it back.
 */
package com.letv.auth.service;

public interface ISsoMaskProvider {
    
    /**
     * 根据用户id生成加密的登录token
     * @param userid
     * @return
     */
    public String provider(Integer userid);
    
    public Integer analysis(String token);

}
