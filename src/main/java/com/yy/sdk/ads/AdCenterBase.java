/*
 * Base for an ad network SDK: it routes script "ADOP" calls to the AdBase for the named adType and
 * reports the supported types in its SDK info. Subclasses supply getAd and may fill ads, the
 * supported types and splash support; every entry in ads receives activity pause and resume.
 */
package com.yy.sdk.ads;

import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base广告类
 * 
 */
public abstract class AdCenterBase extends ICommonSDK {
	/**
	 * Returns null for an unsupported type, which callFunction logs and ignores.
	 */
	public abstract AdBase getAd(String adType);
	/**
	 * Only the ads listed here receive onPauseOrResume.
	 */
	protected ArrayList<AdBase> ads = new ArrayList<AdBase>();
	public void fillSupportTypes(JSONArray adTypes) {
	}
	
	public SplashAd getSplashAd(){
		return null;
	}
	
	public String getSplashCode(){
		return null;
	}
	@Override
	public boolean callFunction(String funName, String args) {
		// Any ADOP call returns true, even for a missing ad, an unknown op or bad JSON, so it
		// counts as handled; other function names return false.
		if (funName.compareTo("ADOP") == 0) {
			YYSDKCenter.adLogD("ADCenterBase",this.getSDKName() + "." + funName + ":" + args);
			try {
				JSONObject argJson = new JSONObject(args);
				String adTypeName = argJson.getString("adType");
				AdBase ad = getAd(adTypeName);
				if (ad == null) {
					YYSDKCenter.adLogE("ADCenterBase","ad type not support:" + adTypeName);
					return true;
				}
				String opName = argJson.getString("opName");
				// create needs no work here, since getAd already returned the ad.
				if (opName.compareTo("create") == 0){
					return true;
				}
				if (opName.compareTo("show") == 0) {
					ad.setJsShow(true);
				} else if (opName.compareTo("preload") == 0) {
					ad.preload();
				} else if (opName.compareTo("hide") == 0) {
					ad.setJsShow(false);
				} else if (opName.compareTo("setcode") == 0) {
					String code = argJson.getString("args");
					ad.setAdCode(code);
				} else if (opName.compareTo("setaddata") == 0) {
					String addData = argJson.getString("args");
					ad.setAddData(addData);
				} else if (opName.compareTo("setADRect") == 0) {
					// args is itself a JSON string; alignFlags defaults to 0 when absent.
					JSONObject params = new JSONObject(argJson.getString("args"));
					ad.setRect( params.getInt("left"),
									params.getInt("top"),
									params.getInt("width"),
									params.getInt("height"),
									params.has("alignFlags") ? params.getInt("alignFlags"):0);
				} else {
					YYSDKCenter.adLogE("ADCenterBase", "callFunction: opName not support:" + opName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public void getSDKInfo(JSONObject outInfo) {
		try {
			JSONArray adTypes = new JSONArray();
			fillSupportTypes(adTypes);
			outInfo.put("supportADTypes", adTypes);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
    public void onGameActivityPauseOrResume(boolean isPause) {
        for (int i = 0; i < ads.size(); i++){
            AdBase ad = ads.get(i);
            ad.onPauseOrResume(isPause);
		}
	}
}
