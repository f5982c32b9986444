package com.talnetix.app.remoteui.common.util;

/**
 * This class is an utility class for doing data valaidation stuff
 */
public class DataValidator {
	
	
	/* Check if the passed string is valid ipaddress */
	public static boolean isValidIPAddress(String ipaddress){
		String[] num = ipaddress.split("\\.");
		if(num.length != 4)
			return false;
		else{
			for(int i=0;i<num.length;i++){
				int add;
				try{
					add = Integer.parseInt(num[i]);
				}catch(NumberFormatException e){
					return false;
				}
				if(add<0 || add>255)
					return false;
			}
			return true;
		}
	}
	
}
