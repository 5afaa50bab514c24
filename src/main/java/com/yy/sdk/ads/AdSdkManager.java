/*
 * Singleton ICommonSDK that registers itself with YYSDKCenter and, when the game activity is
 * created, picks one ad SDK and code for the splash ad and shows it. The choice tries three
 * sources in order: a stored OpenScreenConfigs JSON, a weighted random pick among SDKs whose
 * channel config holds a splash code, and the first SDK that reports its own splash code. The
 * chosen SDK's SplashAd is prepared, then shown after a 3-second delay on first run, or at once
 * otherwise.
 */
package com.yy.sdk.ads;

import com.yy.ChannelHelper;
import com.yy.GameActivity;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告SDK Manager
 * 用来集中管理所有的广告SDK
 *
 */
public class AdSdkManager extends ICommonSDK {
    //-----------------------------variable------------------------------------------------------------//
    private static AdSdkManager instance;

    //-----------------------------function------------------------------------------------------------------//
    public static void init(){
        // Later calls keep the first instance.
        if (instance == null){
            instance = new AdSdkManager();
        }
    }

    public AdSdkManager() {
        YYSDKCenter.onAddCommonSDK(this);
    }

	/**
	 * Builds a year-month-day key with no zero padding; Calendar months start at 0, hence the +1.
	 */
	private String todayDate(){
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		return  y + "-" + m + "-" + d;
	}
    @Override
    public String getSDKName() {
        return "ADSDKManager";
    }

    @Override
    public void onGameActivityCreate() {
        // The JSON holds sdk, code and optionally a per-day code keyed by todayDate().
        String config = YYSDKCenter.getKey("OpenScreenConfigs", null);
        String code = null;
        AdCenterBase selectedAdCenter = null;
		if (config != null){
			try {
				JSONObject configJson = new JSONObject(config);
				String sdkName = configJson.getString("sdk");
				code = configJson.getString("code");
                String today = todayDate();
				// A code stored under today's key overrides the default code.
				if (configJson.has(today)) code = configJson.getString(today);
				ICommonSDK sdk = YYSDKCenter.findSDK(sdkName);
				if (sdk != null && sdk instanceof AdCenterBase){
					selectedAdCenter = (AdCenterBase)sdk;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

        if (selectedAdCenter == null || code == null || code.length() == 0) {
            YYSDKCenter.logD("ADSDKManager", "open screen no confg");
            Vector<AdWeightEntry> arr = new Vector<AdWeightEntry>();
            int totalWeight = 0;
            for (int j = 0; j < YYSDKCenter.sCommonSDKs.size(); j++) {
                ICommonSDK c = YYSDKCenter.sCommonSDKs.get(j);
                if (c instanceof AdCenterBase) {
                    AdCenterBase adCenter = (AdCenterBase) c;
                    SplashAd splashAd = adCenter.getSplashAd();
                    if (splashAd != null) {
                        // The key is the splash ad type plus "Code", read from this SDK's section
                        // of the channel config.
                        String channelCode = ChannelHelper.getString(GameActivity.sGameActivity, c.getSDKName(), splashAd.getAdType() + "Code");
                        if (channelCode != null && channelCode.length() > 0) {
                            // An entry with weight 0 is never picked unless every weight is 0.
                            int weight = ChannelHelper.getInt(GameActivity.sGameActivity, c.getSDKName(), "weight");
                            AdWeightEntry entry = new AdWeightEntry();
                            entry.adCenter = adCenter;
                            entry.weight = weight;
                            entry.code = channelCode;
                            arr.add(entry);
                            totalWeight += weight;
                        } 
                    }
                }
            }
            if (arr.size() > 0) {
                YYSDKCenter.logD("ADSDKManager", "scfg ad len: " + arr.size());
                // Example: weights 1 and 3 give a total of 4; pick 0 selects the first entry,
                // while pick 1 to 3 drops by 1 to 0 to 2 and selects the second.
                int pick = (int) (Math.random() * totalWeight);
                for (int j = 0; j < arr.size(); j++) {
                    AdWeightEntry en = arr.get(j);
                    // When every weight is 0, pick is 0 and the first entry is taken.
                    if (pick < en.weight || totalWeight == 0) {
                        selectedAdCenter = en.adCenter;
                        code = en.code;
                        break;
                    }
                    pick -= en.weight;
                }
            }
        }
        // Last fallback: the first ad SDK in sCommonSDKs order with a splash ad and a non-empty
        // getSplashCode.
        if (selectedAdCenter == null || code == null || code.length() == 0) {
            for (int j = 0; j < YYSDKCenter.sCommonSDKs.size(); j++) {
                ICommonSDK c = YYSDKCenter.sCommonSDKs.get(j);
                if (c instanceof AdCenterBase) {
                    AdCenterBase adCenter = (AdCenterBase) c;
                    SplashAd splashAd = adCenter.getSplashAd();
                    if (splashAd != null) {
                        String splashCode = adCenter.getSplashCode();
                        if (splashCode != null && splashCode.length() > 0) {
                            selectedAdCenter = adCenter;
                            code = splashCode;
                            break;
                        }
                    }
                }
            }
        }
        if (selectedAdCenter != null && code != null && code.length() > 0) {
            final SplashAd splash = selectedAdCenter.getSplashAd();
            final String finalCode = code;
            if (splash != null) {
                splash.prepareSplash();
                // On first run the show waits 3 seconds; the Timer runs on its own thread, so it
                // cancels itself and posts the show to the UI thread.
                if (YYSDKCenter.isFirstRun()) {
                    final Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            t.cancel();
                            GameActivity.sGameActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    splash.showWithCode(finalCode);
                                }
                            });
                        }
                    }, 3000);
                } else {
                    // Otherwise the splash is shown at once, on the thread running
                    // onGameActivityCreate.
                    splash.showWithCode(finalCode);
                }
            }
        }
    }
}
