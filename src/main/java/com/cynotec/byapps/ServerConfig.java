/*
 * Holds build flags and chooses a base web address from the default locale. The locale checks run
 * first, and if they leave an empty string a shared default address is used.
 */
package com.cynotec.byapps;

import java.util.Locale;

/**
 *
 * 사용하고 있는 서버 변수들
 */
public class ServerConfig {
    
    public final static Boolean DEBUG_MODE = false;
    public final static Boolean USE_PRODUCTION = true;
    public final static Boolean SHOW_LOG = false;
    
    public static String getBaseUrl() {
		String url  = "";

    	if (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE)) {
    		url = "";
    	} else if (Locale.getDefault().equals(Locale.CHINA) || Locale.getDefault().equals(Locale.CHINESE)) {
    		url = "";
    	} else if (Locale.getDefault().equals(Locale.TAIWAN) || Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
    		url = "";
    	} else if (Locale.getDefault().equals(Locale.KOREA) || Locale.getDefault().equals(Locale.KOREAN)) {
    		url = "";
    	}
    	
    	// Empty means no locale branch supplied an address; e.g. a US locale matches none of the
    	// branches and arrives here with url still empty.
    	if (url.equals("")) {
    		url = "http://m.shop.example";
    	}
    	
    	return url;
    }

}
