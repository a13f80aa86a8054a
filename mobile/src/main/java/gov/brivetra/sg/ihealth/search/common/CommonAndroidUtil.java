/*
 * Static helpers for the Android side: pixel scaling, a hashed device id, Map and Iterable
 * conversion to org.json types, null-tolerant JSON field readers that can pass a value through
 * BGSimpleCrypto.decrypt with the CommonConstants seed, salt and round count, address geocoding,
 * and opening a link in another app. The only state kept is the random fallback id. Log has an
 * empty body, so its calls have no effect.
 */
package gov.brivetra.sg.ihealth.search.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonAndroidUtil {
 
	public static int convertDPtoPX(Context appContext, int dp) {
		float scale = appContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}
	
	private static final String TAG = "CommonAndroidUtil";
	/**
	 * Set at most once per process, by the first call that finds no ANDROID_ID; later calls reuse
	 * it, but a new process draws a new one.
	 */
	private static String sRandomId;
    
    public static String getDeviceId(Context context) {
    	String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	Log(TAG, "androidId1: " + androidId);
    	if(androidId == null || androidId.length() == 0) {
    		// one random id for the whole run, so that the device id stays the same
    		if(sRandomId == null) {
    			sRandomId = String.valueOf(new Random().nextLong());
    		}
    		androidId = sRandomId;
    	}
    	
    	// Callers get the SHA-1 hex form, not the raw or random id.
    	androidId = getHash(androidId);
    	Log(TAG, "androidId2: " + androidId);
    	
    	return androidId;
    }
    
    public static String getHash(String stringToHash) {
        MessageDigest digest=null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            
            e1.printStackTrace();
        }
        byte[] result=null;
        try {
            // Hashes the UTF-8 bytes; a null input throws NullPointerException here.
            result = digest.digest(stringToHash.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
           
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            // %02X writes each byte as two uppercase hex digits, so the 20-byte SHA-1 digest
            // becomes 40 chars; byte -1, for example, becomes FF.
            sb.append(String.format("%02X", b));   
        }
        return sb.toString();

    }
    
    /**
     * Converts recursively: a Map becomes a JSONObject keyed by each key's toString(), an Iterable
     * becomes a JSONArray, and anything else, null included, is returned unchanged; a Map of "a"
     * to a List of 1 and 2 becomes {"a":[1,2]}. Java arrays are not Iterable and pass through
     * untouched.
     */
    public static Object toJSON(Object object) throws JSONException 
    {
        if (object instanceof Map) 
        {
            JSONObject json = new JSONObject();
            Map map = (Map) object;
            for (Object key : map.keySet()) {
                json.put(key.toString(), toJSON(map.get(key)));
            }
            return json;
        } 
        else if (object instanceof Iterable) 
        {
            JSONArray json = new JSONArray();
            for (Object value : ((Iterable)object)) {
                json.put(toJSON(value));
            }
            return json;
        } 
        else 
        {
            return object;
        }
    }
    
    /**
     * A null, missing or empty field gives 0.0, and so does text Double.valueOf can't parse, after
     * the stack trace is printed: "12.5" gives 12.5, "abc" gives 0.0. With needDecrypt the text is
     * decrypted before parsing.
     */
    public static double getDoubleFromJSONField(JSONObject jObj, String key, boolean needDecrypt) 
    		throws JSONException {
		
		double value = 0.0;
		String strVal = convertJSONNullToString(jObj,key,needDecrypt);
		if(strVal == null || strVal.length() == 0) {
			value = 0.0;
		}
		else {
			try {
				value = Double.valueOf(strVal);
			} catch(NumberFormatException numEx) {
				numEx.printStackTrace();
			}
		}
		
		return value;
	}
    
    public static String convertJSONNullToString(JSONObject jObj, String key) 
	throws JSONException {

    	return convertJSONNullToString(jObj, key, false);
    }
    
    public static JSONArray convertJSONNullToJSONArray(JSONObject jObj, String key) 
    		throws JSONException {
		
		JSONArray jArr;
		// isNull is true for both a missing key and an explicit JSON null, so either way the
		// caller gets an empty array; a present non-array value makes getJSONArray throw
		// JSONException.
		if(jObj.isNull(key)) {
			jArr = new JSONArray();
		}
		else {
			jArr = jObj.getJSONArray(key);
		}
		return jArr;
	}
    
    /**
     * Never returns null: missing, null and empty fields all become "". Decryption runs only on a
     * non-empty value when decrypt is true, with CommonConstants.BGSIMPLE_CRYPTO_MULTIPLIER as the
     * round count.
     */
    public static String convertJSONNullToString(JSONObject jObj, String key, 
    		boolean decrypt) throws JSONException {
    	String str;
    	if(jObj.isNull(key)) {
    		str = "";
    	} else {
    		str = jObj.getString(key);
    		if(str == null || str.length() == 0) {
    			str = "";
    		}
    		else {
    			if(decrypt) {
    				str = BGSimpleCrypto.decrypt(str,
    						CommonConstants.BGSIMPLE_CRYPTO_SEED, 
    						CommonConstants.BGSIMPLE_CRYPTO_SALT, CommonConstants.BGSIMPLE_CRYPTO_MULTIPLIER);
    			}
    		}
    	}
    	return str;
    }
    
    public static void Log(String tag, String message) {
    }
    
    /**
     * Returns {latitude, longitude} of the first geocoder match, or {0.0, 0.0} when there is no
     * match or the lookup throws, so a caller can't tell a failure from those coordinates.
     */
    public static Double[] getLocationFromAddress(Context applicationContext, String postalCode, 
    		String blkNo, String bldgName, String streetName, String prefixName) {
    	Double[] arr = {0.0,0.0};
		
		Geocoder geoCoder = new Geocoder(applicationContext);
		String strAddress = "";
		// A non-blank postal code alone forms the query; the other parts are then ignored.
		if(!CommonValidator.isBlankOrNull(postalCode)) {
			strAddress = "Singapore " + postalCode;
		}
		else {
			if(CommonValidator.isBlankOrNull(blkNo) && 
					CommonValidator.isBlankOrNull(streetName) && 
					CommonValidator.isBlankOrNull(bldgName)) {
				if(!CommonValidator.isBlankOrNull(prefixName)) {
					strAddress = prefixName + " Singapore";
				}
				else {
					strAddress = "Singapore";
				}
			}
			else {
				// Parts are added in the order block, street, building, each followed by a space:
				// blkNo "12" and streetName "Main St" with no building give "12 Main St
				// Singapore".
				if(!CommonValidator.isBlankOrNull(blkNo)) {
					strAddress += blkNo + " ";
				}
				
				if(!CommonValidator.isBlankOrNull(streetName)) {
					strAddress += streetName + " ";
				}
				
				if(!CommonValidator.isBlankOrNull(bldgName)) {
					strAddress += bldgName + " ";
				}
				
				strAddress += "Singapore";
			}
		}
		Log(TAG, "getLocationIfNotAvailable: " + strAddress);
		
		try {
			// Asks for at most one result.
			List <Address> list = geoCoder.getFromLocationName(
				strAddress, 1);
			Log(TAG, "Addresses null?: " + (list == null));
			if(list != null) {
				Log(TAG, "Addresses size: " + list.size());
			}
			if(list != null && list.size() > 0) {
				Address addressObj = list.get(0);
				double latVal = addressObj.getLatitude();
				double longVal = addressObj.getLongitude();
				
				Log(TAG, "latVal: " + latVal + " longVal: " + longVal);
				arr[0] = latVal;
				arr[1] = longVal;
			}
		} catch (Exception e) {
			CommonAndroidUtil.Log(TAG, "Geocoding exception: " + 
						e.getLocalizedMessage());
			e.printStackTrace();
		}
		
		return arr;
    }
    
    /**
     * Uri.parse does not check the string; if no installed app can handle the view intent, a long
     * toast naming the link is shown and nothing is thrown.
     */
    public static void openURL(String urlStr,Context context){
    	Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(urlStr);
		intent.setData(uri);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Can't open link: " + urlStr, Toast.LENGTH_LONG).show();
		}
    }
    
}
