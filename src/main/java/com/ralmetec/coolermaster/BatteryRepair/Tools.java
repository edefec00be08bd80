/*
 * Static helpers shared by the battery screens: a context supplied by MainActivity, the health
 * label read by CellView, and a latch that turns false when the last saved time is less than a
 * week before CellView.calendar.
 */
package com.ralmetec.coolermaster.BatteryRepair;

import android.content.Context;
import android.content.SharedPreferences;

public class Tools {

	static Context context;
	static boolean farDay = true;
	public static String batteryHealth = "Good";
		
	public Tools() {}
	
	public static void SetContext(Context c) {
		context = c;
	}
	
	public static boolean CheckFarDay() {
		// 7 * 1000 * 60 * 60 * 24 is 604,800,000 ms, within int range; with nothing saved the
		// stored time is 0, so the flag stays true.
		if (farDay && ((CellView.calendar.getTimeInMillis() - GetLastTimeFromSharePr()) < 7 * 1000 * 60 * 60 * 24)) {// 1 week
			farDay = false;
		}
		return farDay;
	}
	
	public static void SaveTime() {
		SharedPreferences save = context.getSharedPreferences("TimeSaver", Context.MODE_PRIVATE);
    	long time = CellView.calendar.getTimeInMillis();
    	SharedPreferences.Editor edit = save.edit();
    	edit.putLong("Time", time);
    	// commit applies clear before the puts, so the new time is still written.
    	edit.clear();
    	edit.commit();
	}

	public static boolean IsFarDay() {
		if (farDay && ((CellView.calendar.getTimeInMillis() - GetLastTimeFromSharePr()) < 7 * 1000 * 60 * 60 * 24)) {
			// Once false, the flag stays false for the rest of the process.
			farDay = false;
		}
		return farDay;
	}

	static long GetLastTimeFromSharePr() {
		SharedPreferences save = context.getSharedPreferences("TimeSaver", Context.MODE_PRIVATE);
    	return save.getLong("Time", 0);
	}
}
