/*
 * Exposes numbered extension functions to the game. Function 105 takes the adult flag and age held
 * in this singleton, sends them as JSON to an optional callback, writes them into the current user
 * info and forwards that info to plugins. The flag and age must be set through setAdultChannel and
 * setAgeChannel before 105 runs, or the defaults false and 0 are reported. Every entry point
 * ignores codes it does not handle.
 */
package com.quicksdk.apiadapter.sanxianggame;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {

    /**
     * Copied from ActivityAdapter.tag when the singleton is built, so a tag set later is not seen
     * here.
     */
    private String tag = ActivityAdapter.tag;

    @Override
    public String callFunction(Activity activity, int funcType) {
        Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        switch (funcType) {
            case 107: {
                break;
            }
            case 105: {
                getVerifiedInfo(activity, null);
                break;
            }
            default: {
                break;
            }
        }

        return "";
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);
        switch (funcType) {
            case 107: {
                return true;
            }
            case 105: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    /**
     * Set from outside through setAdultChannel; read only when function 105 runs.
     */
    private boolean adultChannel;
    /**
     * Age in years as given to setAgeChannel; it is reduced to a bucket only when written into the
     * user info.
     */
    private int ageChannel;


    public void setAdultChannel(boolean adultChannel) {
        this.adultChannel = adultChannel;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }

    public void setAgeChannel(int ageChannel) {
        this.ageChannel = ageChannel;
        Log.d(tag, "ageChannel=======" + ageChannel);
    }

    /**
     * Does nothing before login or after logout, when there is no user info. The JSON goes to the
     * callback before the user info is updated. Age is stored as a bucket: 20 becomes "18" and 16
     * becomes "0". The updated info is then passed to the plugins under 10086.
     */
    private void getVerifiedInfo(Activity activity, BaseCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        // Takes local copies of both fields so the JSON and the user info are built from the same
        // values.
        boolean realName = adultChannel;
        int age = ageChannel;
        // resumeGame is always true and other is always empty in the JSON.
        boolean resumeGame = true;
        String other = "";
        if (UserAdapter.getInstance().getUserInfo(activity) == null) {
            return;
        }
        // A JSONException leaves the object partly filled, and the method carries on with it.
        try {
            jsonObject.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
            jsonObject.put("age", age);
            jsonObject.put("realName", realName);
            jsonObject.put("resumeGame", resumeGame);
            jsonObject.put("other", other);
        } catch (JSONException e) {
        }

        Log.d(tag, jsonObject.toString());
        // The callback is null when reached through callFunction or callFunctionWithParams, so
        // only callFunctionWithParamsCallBack delivers the JSON.
        if (callBack != null) {
            callBack.onSuccess(jsonObject);
        }
        // The real-name flag is stored as "1" for true and "0" for false.
        UserAdapter.getInstance().getUserInfo(activity).setRealName(realName ? "1" : "0");
        UserAdapter.getInstance().getUserInfo(activity).setAge(age >= 18 ? "18" : "0");
        // forward the updated user info to the plugins
        Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType,
                                       Object... params) {
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        switch (funcType) {
            case 105: {
                getVerifiedInfo(activity, null);
                break;
            }
            default: {
                break;
            }
        }
    }


    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType,
                                               BaseCallBack callbackListener, Object... params) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        switch (funcType) {
            case 105: {
                getVerifiedInfo(activity, callbackListener);
                break;
            }
            default: {
                break;
            }
        }
    }
}
