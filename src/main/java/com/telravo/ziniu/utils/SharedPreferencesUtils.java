/*
 * Keeps several small private SharedPreferences stores ("user_info", "hxjb_salestate",
 * "headerInfo", "appConfigInfo", "adentityIndex", "isupdate"), each with static write, read and
 * remove helpers, plus three string helpers for placeholder filling, blank checks and key=value
 * parsing. Each write opens its store, puts the values into one editor and saves them with a
 * synchronous commit(). Each remove clears every key in its store, not single entries. The class
 * holds no state of its own, so callers pass a Context on every call, and a key written under one
 * store name is only visible to reads of that same name.
 */
package com.telravo.ziniu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telravo.ziniu.model.base.HeaderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * All members are static, so the class is used without creating an instance.
 */
public class SharedPreferencesUtils {
    
    public static String fillStringByArgs(String str, String... arr) { 
        // Only a single digit between braces matches, so "{0}" through "{9}" are replaced and
        // "{10}" is left untouched; an index past the end of arr throws
        // ArrayIndexOutOfBoundsException.
        Matcher m = Pattern.compile("\\{(\\d)\\}").matcher(str);    
        while (m.find()) { 
            // replace swaps every copy of the matched token at once, so
            // fillStringByArgs("{0}/{1}/{0}", "a", "b") gives "a/b/a"; a later find of the same
            // token replaces nothing more.
            str = str.replace(m.group(), arr[Integer.parseInt(m.group(1))]); 
        } 
        return str; 
    } 
    
    public static boolean isBlank(String str) {       
        // Only null and "" count as blank; a string of spaces such as " " is not blank.
        return str == null || ("").equals(str);   
    }  
    
    //从字符串中获取参数
    public static List<NameValuePair> getParamFromString(String param){
        // Each key and value is a run without '?' or '&', so "a?x=1&y=2" yields (x,1) and (y,2),
        // while "k=" with an empty value yields no pair and values are not URL-decoded.
        Matcher m = Pattern.compile("([^?&]+)=([^?&]+)").matcher(param);    
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        while (m.find()) { 
            // Because the key group is greedy, "k=v=w" splits at the last '=' into key "k=v" and
            // value "w".
            list.add(new BasicNameValuePair(m.group(1), m.group(2)));
        } 
        return list;
    }
    
    /**
     * 写入用户数据
     * @param context 上下文(this)
     * @param strName 用户名
     */ 
    public static void writeSharedPreferences(Context context, String strName, String strPassword,String access_token,String userId,String macAddress){
        // All five keys are saved together by the single commit() below, so a reader never sees
        // only part of one write.
        SharedPreferences user = context.getSharedPreferences("user_info", Context.MODE_PRIVATE); 
        SharedPreferences.Editor userEditor = user.edit();   
        userEditor.putString("NAME", strName);   
        userEditor.putString("PASSWORD", strPassword);   
        userEditor.putString("ACCESSTOKEN", access_token); 
        userEditor.putString("USERID", userId);  
        userEditor.putString("MACADDRESS", macAddress);
        userEditor.commit();   
    }
    
    /**
     * 从Preferences中清除用户数据
     * @param context 上下文(this) 
     */
    public static void removeSharedPreferences(Context context){
        SharedPreferences user = context.getSharedPreferences("user_info", Context.MODE_PRIVATE); 
        SharedPreferences.Editor userEditor = user.edit();
        // clear() removes every key in "user_info", not only the five written above.
        userEditor.clear().commit();
    }
    /**
     * 写入售房用户数据
     * @param context 上下文(this)
     * @param strSTATE 状态
     */ 
    public static void writeSaledetaHint(Context context, String strSTATE){
        // Holds a single "STATE" key, read back by readsaledetagint and wiped by removeSaledetas.
        SharedPreferences saledeta = context.getSharedPreferences("hxjb_salestate", Context.MODE_PRIVATE); 
        SharedPreferences.Editor saleEditor = saledeta.edit();   
        
        saleEditor.putString("STATE", strSTATE);  
        
        saleEditor.commit();   
    }
    /**
     * 读取售房用户数据
     * @param context 上下文(this)
     */ 
    public static String readsaledetagint(Context context){
        SharedPreferences saledeta = context.getSharedPreferences("hxjb_salestate", Context.MODE_PRIVATE); 
        String readsaledeta = saledeta.getString("STATE", "");
        // A missing key and a stored "" both come back as null, so callers cannot tell them apart.
        if (isBlank(readsaledeta)) {
            readsaledeta=null;
        }
        return readsaledeta;
    }
    /**
     * 从Preferences中清除售房数据
     * @param context 上下文(this)
     */
    public static void removeSaledetas(Context context){
        SharedPreferences saledetas = context.getSharedPreferences("hxjb_salestate", Context.MODE_PRIVATE); 
        SharedPreferences.Editor userEditor = saledetas.edit();
        userEditor.clear().commit();
    }
    
    //保存公共头文件信息
    public static void writeSharedPreferencesheaderInfo(Context context,HeaderInfo headerInfo){
        // Any exception, for example from a null headerInfo, is caught, so nothing is committed
        // and the call returns normally.
        try {
            SharedPreferences hinfo = context.getSharedPreferences("headerInfo", Context.MODE_PRIVATE); 
            SharedPreferences.Editor headerInfoEditor = hinfo.edit();   
            headerInfoEditor.putString("MID", headerInfo.getMid());  
            headerInfoEditor.putString("GPS_MAPID", headerInfo.getGps_mapid());
            headerInfoEditor.putString("MACADDR", headerInfo.getMacaddr()); 
            headerInfoEditor.putString("NETTYPE", headerInfo.getNettype());  
            headerInfoEditor.putString("VERSION", headerInfo.getVersion());
            headerInfoEditor.putString("PRIMARYKEY", headerInfo.getPrimarykey()); 
            headerInfoEditor.putString("DEVICETYPE", headerInfo.getDevicetype());  
            headerInfoEditor.putString("LAT", headerInfo.getLat());
            headerInfoEditor.putString("LON", headerInfo.getLon()); 
            headerInfoEditor.putString("USERID", headerInfo.getUserid());  
            headerInfoEditor.putString("APPID", headerInfo.getAppid());
            headerInfoEditor.putString("DYNAMIC_CODE", headerInfo.getDynamic_code()); 
            headerInfoEditor.commit();
        } catch (Exception e) {
            
        }
    }
    
    //获取公共头文件信息
    public static HeaderInfo readSharedPreferencesheaderInfo(Context context){
        // The key names here must match the ones used by writeSharedPreferencesheaderInfo; a key
        // never written reads back as "".
        SharedPreferences hinfo = context.getSharedPreferences("headerInfo", Context.MODE_PRIVATE); 
        
        String mid=hinfo.getString("MID", "");
        String gps_mapid=hinfo.getString("GPS_MAPID", "");
        String macaddr=hinfo.getString("MACADDR", "");
        String nettype=hinfo.getString("NETTYPE", "");
        String version=hinfo.getString("VERSION", "");
        String primarykey=hinfo.getString("PRIMARYKEY", "");
        String devicetype=hinfo.getString("DEVICETYPE", "");
        
        String lat=hinfo.getString("LAT", "");
        String lon=hinfo.getString("LON", "");
        String userid=hinfo.getString("USERID", "");
        String appid=hinfo.getString("APPID", "");
        String dynamic_code=hinfo.getString("DYNAMIC_CODE", "");
        // A HeaderInfo is built on every call, so the result is never null even if the store is
        // empty; every field is then "".
        HeaderInfo hInfo=new HeaderInfo();
        hInfo.setMid(mid);
        hInfo.setGps_mapid(gps_mapid);
        hInfo.setMacaddr(macaddr);
        hInfo.setNettype(nettype);
        hInfo.setVersion(version);
        hInfo.setPrimarykey(primarykey);
        hInfo.setDevicetype(devicetype);
        hInfo.setLat(lat);
        hInfo.setLon(lon);
        hInfo.setUserid(userid);
        hInfo.setAppid(appid);
        hInfo.setDynamic_code(dynamic_code);
        return hInfo;
    }
    
    
    //删除公共头文件信息
    public static void removeSharedPreferencesheaderInfo(Context context){
        SharedPreferences hinfo = context.getSharedPreferences("headerInfo", Context.MODE_PRIVATE); 
        SharedPreferences.Editor headerInfoEditor = hinfo.edit();
        // Clears the whole "headerInfo" store, so a later read returns a HeaderInfo whose fields
        // are all "".
        headerInfoEditor.clear().commit();
    }
    
    //保存app配置信息的索引
    public static void writeSharedPreferencesAppConfigInfo(Context context,String appConfigInfo){
        
        try {
            SharedPreferences hinfo = context.getSharedPreferences("appConfigInfo", Context.MODE_PRIVATE); 
            SharedPreferences.Editor headerInfoEditor = hinfo.edit();   
            // Overwrites any earlier index in "APPCONFIGINDEX"; a thrown exception is caught and
            // nothing is saved.
            headerInfoEditor.putString("APPCONFIGINDEX", appConfigInfo);
            headerInfoEditor.commit();
        } catch (Exception e) {
            
        }
        
    }
    
    //获取app配置信息的索引
    public static String readSharedPreferencesAppConfigInfo(Context context){
        SharedPreferences hinfo = context.getSharedPreferences("appConfigInfo", Context.MODE_PRIVATE); 
        // Returns "" when no index has been saved or after removeSharedPreferencesAppConfigInfo.
        return hinfo.getString("APPCONFIGINDEX", "");
    }
    
    
    //删除app配置信息的索引
    public static void removeSharedPreferencesAppConfigInfo(Context context){
        SharedPreferences hinfo = context.getSharedPreferences("appConfigInfo", Context.MODE_PRIVATE); 
        SharedPreferences.Editor headerInfoEditor = hinfo.edit();
        headerInfoEditor.clear().commit();
    }
    
    //保存广告页信息的索引
    public static void writeSharedPreferencesAdentityIndex(Context context,String adentityInfo){
        
        try {
            SharedPreferences adinfo = context.getSharedPreferences("adentityIndex", Context.MODE_PRIVATE); 
            SharedPreferences.Editor adInfoEditor = adinfo.edit();   
            // Same pattern as the app config index, kept in its own "adentityIndex" store so
            // clearing one does not touch the other.
            adInfoEditor.putString("ADENTITYINDEX", adentityInfo);
            adInfoEditor.commit();
        } catch (Exception e) {
            
        }
        
    }
    
    //获取广告页配置信息的索引
    public static String readSharedPreferencesAdentityIndex(Context context){
        SharedPreferences hinfo = context.getSharedPreferences("adentityIndex", Context.MODE_PRIVATE); 
        // Returns "" when nothing has been saved.
        return hinfo.getString("ADENTITYINDEX", "");
    }
    
    //删除广告页信息的索引
    public static void removeSharedPreferencesAdentityIndex(Context context){
        SharedPreferences adentityInfo = context.getSharedPreferences("adentityIndex", Context.MODE_PRIVATE); 
        SharedPreferences.Editor adInfoEditor = adentityInfo.edit();
        adInfoEditor.clear().commit();
    }
    
  //保存是否显示apk安装箱vaule
    public static void writeSharedPreferencesUpdate(Context context,String isupdate){
        
        try {
            SharedPreferences isupdateinfo = context.getSharedPreferences("isupdate", Context.MODE_PRIVATE); 
            SharedPreferences.Editor isupdateEditor = isupdateinfo.edit();   
            // UpdateApp.showNoticeDialog writes "1" here each time it shows the update notice.
            isupdateEditor.putString("ISUPDATE", isupdate);
            isupdateEditor.commit();
        } catch (Exception e) {
            
        }
        
    }
    
    //获取是否显示vaule
    public static String readSharedPreferencesUpdate(Context context){
        SharedPreferences hinfo = context.getSharedPreferences("isupdate", Context.MODE_PRIVATE); 
        // Returns "" until a value is written, so "" here means the update notice has not been
        // recorded since the last clear.
        return hinfo.getString("ISUPDATE", "");
    }
    
    //删除是否显示vaule
    public static void removeSharedPreferencesUpdate(Context context){
        SharedPreferences isupdateinfo = context.getSharedPreferences("isupdate", Context.MODE_PRIVATE); 
        SharedPreferences.Editor isupdateEditor = isupdateinfo.edit();
        // Clears the "isupdate" store, so the next read returns "".
        isupdateEditor.clear().commit();
    }
}
