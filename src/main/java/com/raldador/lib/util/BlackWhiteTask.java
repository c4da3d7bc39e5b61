/*
 * Fetches a schedule from the server on a background thread and sets the shared GLib.isBlack flag
 * from the server's timestamp. It uses the first info entry whose indexs list holds 0. A
 * special-day period in that entry's open or off lists takes priority over its weekend or workDay
 * time windows. A matching off window forces the flag false and, through the static
 * specialDayClose flag, suppresses the open windows for that pass.
 */
package com.raldador.lib.util;

import android.os.AsyncTask;
import android.util.Log;

import com.raldador.lib.GLib;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.net.GLibServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackWhiteTask extends AsyncTask<Void, Void, Void>{
  
   /**
    * isSpecialDayClose sets this flag and the next isSpecialDayBlack resets it, so a matching off
    * window wins over the open windows.
    */
   private static boolean specialDayClose = false;
	
   public void blackOrWhite(){
   }
	
	private class BlackWhiteCallback implements GLibHttpCallback{
		
		@Override
		public void onFinished(String result) {
			try {
			// An empty reply leaves GLib.isBlack unchanged.
			if(result.equals("")){
				return;
			}else{
				
				Log.e("GLibUp Black", "data = "+result);
				JSONObject info = new JSONObject(result);
				JSONArray infoatts = info.getJSONArray("info");
				if(infoatts.length()!=0){
					Log.e("GLibUp Black", "infoArray = "+infoatts);
				    long timestamp = info.getLong("timestamp");
				    String curDate = DateUtil.timestampToDate(timestamp);
				    String curTime=DateUtil.timestampToHour(timestamp);
				    Log.e("GLibUp Black", "serverDate = "+curDate+", serverHour = "+curTime);
					 JSONObject infoatt=null;
					boolean hascurdi=false;
					// The loop stops at the first entry whose indexs contains 0. If no entry does,
					// hascurdi stays false and the flag is left as it was.
					for(int i=0;i<infoatts.length();i++){
						infoatt=infoatts.getJSONObject(i);
						JSONArray indexsJson = infoatt.getJSONArray("indexs");
						Log.e("GLibUp Black", "indexsJson"+i+" = "+indexsJson);
					  for(int j=0;j<indexsJson.length();j++){
						  int index = indexsJson.getInt(j);
						  Log.e("GLibUp Black", "index = "+index);
						  if(index==0){
							  hascurdi=true;
							  break;
						  }
					  }
					  if(hascurdi){break;}
					}
					
					if(hascurdi){
				       
					if(!infoatt.isNull("open")||!infoatt.isNull("off")){
						JSONObject openPeriod = null;
						JSONObject offPeriod = null;
						
						if(!infoatt.isNull("open")){
							openPeriod = isSpecialDay(infoatt,curDate,"open");
						}
						if(!infoatt.isNull("off")){
							offPeriod = isSpecialDay(infoatt,curDate,"off");
						}
						
						// Neither special list covers today, so the code falls back to the weekday
						// or weekend schedule.
						if(openPeriod==null&&offPeriod==null){
							week(infoatt,curDate,curTime);
							Log.e("GLibUp Black", "week ");
							
						}else{
							
							// Off runs before open: a matching off window sets specialDayClose,
							// which makes isSpecialDayBlack skip the open times.
							if(offPeriod!=null){
							     isSpecialDayClose(offPeriod,curTime);
							}
							if(openPeriod!=null){
								isSpecialDayBlack(openPeriod,curTime);
							}
							Log.e("GLibUp Black", "special ");
						}
						  
				       }else{
					   week(infoatt,curDate,curTime); 
					}
					}
				    Log.e("GLib  Black", " black =  "+GLib.isBlack);
				}
				
			}
			} catch (JSONException e) {
				Log.e("JSON Exception", "msg : "+e.getMessage());
				e.printStackTrace();
			}
			
		}
		
		
		@Override
		public void onError(String msg) {
			Log.e("----CBLACK-----", msg);
			
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		BlackWhiteCallback callback = new BlackWhiteCallback();
		GLibServer server = GLibServer.getInstance();
		server.setKey("info");
		// BlackWhiteCallback parses the reply; doInBackground itself returns nothing.
		server.requestCmNoDialog(callback);
		
		return null;
	}
	
	/**
	 * The first window containing curTime sets isBlack true and stops the loop. Each non-matching
	 * window sets it false, so a list with no match ends false, while an empty list leaves it
	 * unchanged. A malformed entry is skipped.
	 */
	private static void isBlack(JSONArray json,String curTime){
		JSONObject subjson=null;
		for(int i=0;i<json.length();i++){
			try {
				subjson = json.getJSONObject(i);
				Log.e("BlackWhite", "json isBlack"+i+" = "+subjson.toString());
			    if(DateUtil.isBetweenTimes(curTime,subjson.getString("start"), subjson.getString("end"))){
			    	 GLib.isBlack = true;
					 break;
				 }else{
					  GLib.isBlack = false;
				 }
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Returns the first period whose start-to-end date range contains currentDate, or null when
	 * none does or the list cannot be read.
	 */
	private static JSONObject isSpecialDay(JSONObject json, String currentDate, String key){
		JSONObject per = null;
		try {
		JSONArray jsons = json.getJSONArray(key);
		for(int i=0;i<jsons.length();i++){
			 per = jsons.getJSONObject(i);
			  Log.e("BlackWhite", key+" = "+per.toString());
			  String startDate = per.getString("start");
			  String endDate = per.getString("end");
			  Log.e("BlackWhite", "SpecialDay ----startDate = "+startDate+",endDate = "+endDate);
			  if(DateUtil.isBetweenDate(currentDate,startDate, endDate)){
				  return per;
			    }
			}
		} catch (Exception e) {
			
		}
		return null;
	}
	
	private static void week(JSONObject json,String curDate, String curTime){
		 JSONArray jsons = null;
		try {
			if(DateUtil.isWeekend(curDate)){
				 jsons = json.getJSONArray("weekend");
				 isBlack(jsons, curTime);
			}else{
				jsons = json.getJSONArray("workDay");
				Log.e("GLibUp Black", "workDay "+jsons);
				isBlack(jsons, curTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 private static void isSpecialDayBlack(JSONObject per,String curTime){
		  try {
			if(!specialDayClose){
				JSONArray jsonarray = per.getJSONArray("times");
				isBlack(jsonarray, curTime);
			  }else{
				  // An off window matched on this pass, so the open times are skipped and isBlack
				  // stays false. The flag is cleared for the next run.
				  specialDayClose = false;
			  }
		} catch (Exception e) {
				
		}
		  
	  }
	  
	  private static void isSpecialDayClose(JSONObject per,String curTime){
		  try {
			JSONArray jsonarray = per.getJSONArray("times");
			JSONObject subjson = null;
			for(int i=0;i<jsonarray.length();i++){
				subjson = jsonarray.getJSONObject(i);
				Log.e("BlackWhite", "json isClose"+i+" = "+subjson.toString());
				if(DateUtil.isBetweenTimes(curTime, subjson.getString("start"), subjson.getString("end"))){
					GLib.isBlack = false;
		            specialDayClose = true;
		            break;
				}
			 }
		} catch (Exception e) {
				
		}
		  
	  }
		
	
}
