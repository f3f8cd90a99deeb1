/*
 * Static bridge that forwards user details, tags, extras, breadcrumbs and JavaScript errors to the
 * Sentry SDK. One static User object collects id, name, email, IP and extra fields across calls,
 * and each user setter pushes the whole object again through Sentry.setUser. JavaScript errors are
 * de-duplicated by the MD5 hex of reason plus data, so each distinct pair is captured at most once
 * per process.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import io.sentry.core.Breadcrumb;
import io.sentry.core.Sentry;
import io.sentry.core.protocol.User;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SentryUtils {

    private static User user;
    /**
     * The same map instance is passed to setOthers on every change, so earlier keys stay until
     * removed.
     */
    private static Map<String, String> userOtherMap = new HashMap<>();
    /**
     * Holds the MD5 of each reported error; entries are never removed, so it grows by one for each
     * distinct error.
     */
    private static Map<String, Integer> jsErrMD5Map = new HashMap<>();

    public static void setUserBaseInfo(String id, String userName) {
        if (user == null) {
            user = new User();
        }
        user.setId(id);
        user.setUsername(userName);

        Sentry.setUser(user);
    }

    public static void addUserEmailInfo(String email){
        if (user == null) {
            user = new User();
        }
        user.setEmail(email);

        Sentry.setUser(user);
    }

    public static void addUserIpInfo(String ip){
        if (user == null) {
            user = new User();
        }
        user.setIpAddress(ip);

        Sentry.setUser(user);
    }

    /**
     * With isAdd false the key is removed and value is ignored.
     */
    public static void addUserOtherInfo(String key,String value,boolean isAdd){
        if (user == null) {
            user = new User();
        }

        if(isAdd){
            userOtherMap.put(key, value);
        }else{
            userOtherMap.remove(key);
        }

        user.setOthers(userOtherMap);

        Sentry.setUser(user);
    }

    public static void setTagInfo(String key,String value,boolean isAdd){
        if(isAdd){
            Sentry.setTag(key, value);
        }else{
            Sentry.removeTag(key);
        }
    }

    public static void setExtraInfo(String key,String value,boolean isAdd){
        if(isAdd){
            Sentry.setExtra(key,value);
        }else{
            Sentry.removeExtra(key);
        }
    }

    public static void addBreadcrumb(String message){
        Sentry.addBreadcrumb(message);
    }

    public static void addBreadcrumbWithData(String message,String data,String type){
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setMessage(message);

        // The literal text "null" means no value was given, so type or data is left unset.
        if(!type.equals("null")){
            breadcrumb.setType(type);
        }
        if(!data.equals("null")){
            try {
                // data must be a JSON object string; each value is stored with getString, so
                // numbers become text, and a parse error is logged while the breadcrumb is still
                // sent with any keys already copied.
                JSONObject dataObj = new JSONObject(data);
                Iterator<String> keys = dataObj.keys();
                String key;
                while (keys.hasNext()) {
                    key =  keys.next();
                    breadcrumb.setData(key, dataObj.getString(key));
                }
            }catch (JSONException e){
                Log.v("addBreadcrumb", "error");
            }
        }

        Sentry.addBreadcrumb(breadcrumb);
    }

    public static void jsError(String reason,String data){
        String str = reason + "\n" + data;
        String md5 = getMD5(str);
        // Only the first occurrence of a reason/data pair reaches captureException; repeats are
        // dropped.
        if(jsErrMD5Map.get(md5) == null){
            jsErrMD5Map.put(md5, 1);

            Sentry.captureException(new Throwable(str));
        }
    }

    public static String getMD5(String str){
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexStr = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255, e.g. -1 becomes
                // 255 and prints "ff"; values below 16 get a leading 0, e.g. 10 gives "0a", so
                // each of the 16 bytes adds two hex digits.
                int number = digest[i];
                if(number < 0){
                    number += 256;
                }
                if(number < 16){
                    hexStr.append("0");
                }
                hexStr.append(Integer.toHexString(number));
            }
            return hexStr.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A null result becomes a single null key in jsErrMD5Map, so after one such error
            // later ones that also hash to null are skipped.
            return null;
        }
    }
}
