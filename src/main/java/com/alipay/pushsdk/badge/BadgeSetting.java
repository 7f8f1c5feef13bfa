/*
 * Stores badge preferences in PushPrefs: whether badges are cleared automatically, kept as an int
 * under "badge_clear_disable", and the activity class name used when setting the badge.
 */
package com.alipay.pushsdk.badge;

import app.push2.PushPrefs;

import android.content.Context;

/**
 * 角标配置
 */
public class BadgeSetting {

    /**
     *是否清除角标
     */
    public  static boolean isAutoClearEnabled(Context context){
        String key="badge_clear_disable";
        int value= PushPrefs.getInstance(context).getInt(key);

        // Only a stored 0 means enabled; setAutoClearBadges writes 1 to disable.
        return  value==0;
    }

    public  static  String getBadgeActivityClass(Context context){
        String key="badge_activity_class";
        return PushPrefs.getInstance(context).getString(key);
    }

    public  static  void  setBadgeActivityClassName(Context context,String className){
        String key="badge_activity_class";
        PushPrefs.getInstance(context).putString(key,className);
    }

    public  static  void setAutoClearBadges(Context context,boolean clear){
        String key="badge_clear_disable";
        // The stored value is inverted: clear=true writes 0 and clear=false writes 1.
        int value=1;
        if(clear){
            value=0;
        }
        PushPrefs.getInstance(context).putInt(key,value);

    }
}
