/*
 * Formats milliseconds as zero-padded minutes:seconds, e.g. 125000 gives "02:05"; negatives give
 * "00:00", and minutes are not capped at two digits.
 */
package com.garberia.quitsmoking;

public class StringUtil {
	public static String timeToString(long time){
		String info = "00:00";
		if(time>=0){
			StringBuffer sb = new StringBuffer();
			long min = time/60000;
			sb.append(min<10?"0"+min:min);
			sb.append(":");
			long sec = (time%60000)/1000;
			sb.append(sec<10?"0"+sec:sec);
			info = sb.toString();
		}
		return info;
	}
}
