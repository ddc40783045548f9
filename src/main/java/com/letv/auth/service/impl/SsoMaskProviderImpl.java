/*
 * Builds and checks the encrypted login token kept in a cookie. provider encrypts "userid,"
 * followed by a yyyyMMddHHmmss time and a three-digit random suffix. analysis decrypts it, strips
 * the suffix, parses the time, and returns the id only while the token is at most a week old. For
 * example, 1013 at a given second with suffix 457 encrypts "1013,<14 digits>457".
 */
package com.letv.auth.service.impl;

import com.letv.auth.service.ISsoMaskProvider;
import com.letv.auth.util.EycpUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SsoMaskProviderImpl implements ISsoMaskProvider{
    
    
    public final static String SIMPLE_DATE_FORMAT_NO_DASH   = "yyyyMMddHHmmss";
    private final static long A_WEEK_MILLISECOND = 604800000L;

    public Integer analysis(String token) {
        if(token==null)
        return null;
        String mask = EycpUtil.decrypt(token);
        // A plaintext with no comma is rejected here; a non-numeric id part fails later in
        // parseInt.
        String[] masks = mask.split(",");
        if(masks.length<2){
            throw new IllegalArgumentException("非法操作");
        }
        // 去掉末尾的三位随机数
        String dateStr =
            masks[1].substring(0, masks[1].length() - 3);
        Date date = parseDate(dateStr,SIMPLE_DATE_FORMAT_NO_DASH);
     
        // An expired token gives null rather than an exception, so callers treat it as "no user".
        if(new Date().getTime()-date.getTime()<=A_WEEK_MILLISECOND){
            return Integer.parseInt(masks[0]);
        }
        return null;
    }

    public String provider(Integer userid) {
        // The value falls in 100..999, so it always has exactly three digits, which is what
        // analysis strips.
        int random = (int)(Math.random()*900)+100;
        String retStr =
            userid + "," +
                getDateString(new Date(), SIMPLE_DATE_FORMAT_NO_DASH) + random;
        return EycpUtil.encrypt(retStr);
    }
    
    
    public static void main(String[] args){
        
        System.out.println(A_WEEK_MILLISECOND);
        ISsoMaskProvider sso = new SsoMaskProviderImpl();
        String eycp = sso.provider(1013);
        System.out.println(eycp);
        sso.analysis(eycp);
    }
    
    private Date parseDate(String dateString, String pattern) {
        try {
            DateFormat format = new SimpleDateFormat(pattern);
            return format.parse(dateString);
        } catch (ParseException ex) {
            // A parse failure surfaces as an unchecked exception, which SsoServiceImpl.login's
            // catch-all absorbs.
            throw new IllegalArgumentException("Invalid date string: " +
                dateString, ex);
        }
    }
    private String getDateString(Date date, String format) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

}
