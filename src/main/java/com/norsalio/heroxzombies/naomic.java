/*
 * Hosts the cocos2d-x game activity and bridges it to AdMob ads, Unity Ads and Google Play in-app
 * billing. onCreate hands the device ID and language to native code, builds the banner and
 * interstitial, starts Unity Ads and connects a BillingClient. Static entry points reach the live
 * instance through static fields and post their work to the UI thread. A purchase runs from
 * OnRequest (index to SKU) through buyItem and the billing flow to onPurchasesUpdated, where
 * handlePurchase maps the SKU back to the same index for the native Purchases call. onCreate must
 * have run on the task-root instance before any static entry point is used.
 */
package com.norsalio.heroxzombies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class naomic extends Cocos2dxActivity implements IUnityAdsListener {
    /**
     * Item indices shared by both directions of the purchase bridge: OnRequest turns an index into
     * a SKU, and handlePurchase turns the SKU back into the same index for Purchases. For example,
     * 6 buys item11, and a completed item11 purchase reports 6. Any new item needs matching
     * entries in both methods.
     */
    private static final int HANDLER_ITEM01						= 0;
    private static final int HANDLER_ITEM02						= 1;
    private static final int HANDLER_ITEM03						= 2;
    private static final int HANDLER_ITEM04						= 3;
    private static final int HANDLER_ITEM05						= 4;
    private static final int HANDLER_ITEM06						= 5;
    private static final int HANDLER_ITEM11						= 6;
    private static final int HANDLER_ITEM12						= 7;
    private static final int HANDLER_ITEM13						= 8;
    private static final int HANDLER_ITEM14						= 9;
    private static final int HANDLER_ITEM15						= 10;
    private static final int HANDLER_ITEM16						= 11;
    private static final int HANDLER_ITEM101					= 12;
    private static final int HANDLER_ITEM102					= 13;
    private static final int HANDLER_ITEM103					= 14;
    private static final int HANDLER_ITEM104					= 15;
    private static final int HANDLER_ITEM105					= 16;
    private static final int HANDLER_ITEM20						= 17;
    private static final int HANDLER_SHOW_DIALOG 				= -1;

    private static final String c_strAdMobAppID                 = "YOUR_ADMOB_APP_ID";
    private static final String c_strAdMobBannerID              = "YOUR_ADMOB_BANNER_ID";
    private static final String c_strAdMobInterstitialID        = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String c_strAdMobVideoID               = "YOUR_ADMOB_VIDEO_ID";
    private static final String c_strUnityGameID                = "YOUR_UNITY_GAME_ID";

    private RelativeLayout mLayout;
    private String m_ToastMessage;
    /**
     * Both statics point at the same instance after onCreate: OnRequest uses appActivity, and the
     * other static entry points use activity.
     */
    public static naomic appActivity;
    private static Activity webActivity;
    private static Cocos2dxActivity activity;
    private boolean earnedCurrency = false;
    /**
     * Native callback that receives the HANDLER_ITEM index of a completed purchase.
     */
    public static native void Purchases(int index);
    public static native void GetUUID(String uuid);
    public static native void GetLanguage(String language);

    // Interstitial Ad
    static InterstitialAd mInterstitialAd;
    // Banner Ad
    static AdView mAdView;
    // In App Billing
	private BillingClient mBillingClient;
    /**
     * SKU of the most recent buyItem call, kept so that the failure branches of onPurchasesUpdated
     * know which item to consume.
     */
    String m_skuId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // A non-root instance returns here before assigning the statics or creating ads and
        // billing. The first instance stays the target of every static entry point.
        if (!isTaskRoot()) {return;}

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        appActivity = this;
        activity = this;
        // Pass the device ID to the native side.
        String deviceIDs = GetDevicesUUID(getBaseContext());
        System.out.println("UniqueDeviceIDActivity: " + deviceIDs);
        GetUUID(deviceIDs);
        GetLanguage(Locale.getDefault().getLanguage());
        MobileAds.initialize(this, c_strAdMobAppID);
        mLayout = new RelativeLayout(this);
        // This overlay layout is added on top of the game view and holds the banner.
        addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(c_strAdMobBannerID);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("16131aa87952aaa3").build();
        mAdView.loadAd(adRequest);
        mLayout.addView(mAdView);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(c_strAdMobInterstitialID);
        // Reloading as soon as an interstitial closes means a later OnInterstitial usually finds
        // an ad ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() 
            {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
        // The activity is both the init listener and the set listener, so all Unity Ads callbacks
        // below come back here.
        UnityAds.init(this, c_strUnityGameID, this);
        UnityAds.setListener(this);

        // In App Billing
		initInAppBillingService();
    }

	/**
	 * All Unity Ads callbacks are empty, so a finished or skipped video has no effect on the game.
	 */
	@Override
	public void onShow() {
        
    }
 
    @Override
    public void onVideoStarted() {
 
    }
	
    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
 
    }

    @Override
    public void onHide() {
        
    }

    @Override
    public void onFetchCompleted() {
        
    }

    @Override
    public void onFetchFailed() {
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null)
        	mAdView.destroy();
        if (mBillingClient != null)
            mBillingClient.endConnection();
        // Only the instance that owns the statics clears them. Destroying a duplicate non-root
        // instance leaves the live instance's references in place.
        if (appActivity == this) {
            appActivity = null;
            activity = null;
            mAdView = null;
            mInterstitialAd = null;
        }
    }
    
    // In App Billing
    public void initInAppBillingService() {
		// On an OK result with a list, each purchase goes to handlePurchase. On user cancellation
		// or any other code, the last requested SKU (m_skuId) is consumed instead, which clears
		// any owned copy of it.
		mBillingClient = BillingClient.newBuilder(getContext()).setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
				if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
					for (Purchase purchase : purchases) {
						handlePurchase(purchase);
					}
				}
				else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
					// Handle an error caused by a user cancelling the purchase flow.
					consumeItem(m_skuId);
				}
				else {
					consumeItem(m_skuId);
					// Handle any other error codes.
				}
			}
		}).build();
		// Both connection callbacks are empty, so purchase calls do not wait for or check the
		// setup result.
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
			}
			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}
	
	public void buyItem(String skuId) {
		m_skuId = skuId;
		// Consuming any owned copy of the SKU first lets the same consumable item be bought again.
		// Consumption is asynchronous, and the flow is launched without waiting for it.
		consumeItem(skuId);
		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSku(skuId).setType(BillingClient.SkuType.INAPP).build();
		mBillingClient.launchBillingFlow(this, billingFlowParams);
	}
	
	/**
	 * Queries the client's cached in-app purchases and starts an asynchronous consume for every
	 * purchase whose SKU equals skuId. If nothing matches, nothing happens, and the listener
	 * ignores every result.
	 */
	public void consumeItem(String skuId) {
		ConsumeResponseListener listener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(String outToken, @BillingClient.BillingResponse int responseCode) {
			}
		};
		
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        for (Purchase purchase : purchases) {
        	// compareTo returning 0 means the two strings are equal.
        	if (purchase.getSku().compareTo(skuId) == 0) {
				mBillingClient.consumeAsync(purchase.getPurchaseToken(), listener);
            }
        }
    }
	
	/**
	 * Each matching SKU reports its index to native code. An unknown SKU reports nothing, but it
	 * is still consumed on the last line so it can be bought again.
	 */
	public void handlePurchase(Purchase purchase) {
		String sku = purchase.getSku();
		if (sku.equals("com.norsalio.heroxzombies.item01")) {Purchases(HANDLER_ITEM01);}
		if (sku.equals("com.norsalio.heroxzombies.item02")) {Purchases(HANDLER_ITEM02);}
		if (sku.equals("com.norsalio.heroxzombies.item03")) {Purchases(HANDLER_ITEM03);}
		if (sku.equals("com.norsalio.heroxzombies.item04")) {Purchases(HANDLER_ITEM04);}
		if (sku.equals("com.norsalio.heroxzombies.item05")) {Purchases(HANDLER_ITEM05);}
		if (sku.equals("com.norsalio.heroxzombies.item06")) {Purchases(HANDLER_ITEM06);}
		if (sku.equals("com.norsalio.heroxzombies.item11")) {Purchases(HANDLER_ITEM11);}
		if (sku.equals("com.norsalio.heroxzombies.item12")) {Purchases(HANDLER_ITEM12);}
		if (sku.equals("com.norsalio.heroxzombies.item13")) {Purchases(HANDLER_ITEM13);}
		if (sku.equals("com.norsalio.heroxzombies.item14")) {Purchases(HANDLER_ITEM14);}
		if (sku.equals("com.norsalio.heroxzombies.item15")) {Purchases(HANDLER_ITEM15);}
		if (sku.equals("com.norsalio.heroxzombies.item16")) {Purchases(HANDLER_ITEM16);}
		if (sku.equals("com.norsalio.heroxzombies.item101")) {Purchases(HANDLER_ITEM101);}
		if (sku.equals("com.norsalio.heroxzombies.item102")) {Purchases(HANDLER_ITEM102);}
		if (sku.equals("com.norsalio.heroxzombies.item103")) {Purchases(HANDLER_ITEM103);}
		if (sku.equals("com.norsalio.heroxzombies.item104")) {Purchases(HANDLER_ITEM104);}
		if (sku.equals("com.norsalio.heroxzombies.item105")) {Purchases(HANDLER_ITEM105);}
		if (sku.equals("com.norsalio.heroxzombies.item20")) {Purchases(HANDLER_ITEM20);}
		consumeItem(sku);
    }

    // Interstitial Ad
    final void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("F48384E724ABA389").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The TelephonyManager serves only as a presence check. With the service present, the result
     * is the Settings.Secure ANDROID_ID for this device and user.
     */
    private String GetDevicesUUID(Context mContext) {
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return "";
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    @Override
    public void onResume() {
        // Unity Ads is pointed back at this activity on every resume, so ads are shown over the
        // current instance.
        UnityAds.changeActivity(this);
        UnityAds.setListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Runs on the UI thread because the billing flow is launched from there. Values outside the
     * HANDLER_ITEM range fall to the default case and buy nothing.
     */
    public static void OnRequest(final int value) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (value) {
                    case HANDLER_ITEM01:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item01");
                        break;
                    case HANDLER_ITEM02:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item02");
                        break;
                    case HANDLER_ITEM03:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item03");
                        break;
                    case HANDLER_ITEM04:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item04");
                        break;
                    case HANDLER_ITEM05:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item05");
                        break;
                    case HANDLER_ITEM06:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item06");
                        break;
                    case HANDLER_ITEM11:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item11");
                        break;
                    case HANDLER_ITEM12:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item12");
                        break;
                    case HANDLER_ITEM13:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item13");
                        break;
                    case HANDLER_ITEM14:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item14");
                        break;
                    case HANDLER_ITEM15:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item15");
                        break;
                    case HANDLER_ITEM16:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item16");
                        break;
                    case HANDLER_ITEM101:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item101");
                        break;
                    case HANDLER_ITEM102:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item102");
                        break;
                    case HANDLER_ITEM103:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item103");
                        break;
                    case HANDLER_ITEM104:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item104");
                        break;
                    case HANDLER_ITEM105:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item105");
                        break;
					case HANDLER_ITEM20:
						naomic.appActivity.buyItem("com.norsalio.heroxzombies.item20");
						break;
                    default:
                        break;
                }
            }
        });
    }

    public static void OnMarket(final String value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + value)));
            }
        });
    }

    /**
     * The banner argument is not read. The call only makes the one banner created in onCreate
     * visible, and nothing happens if it is null.
     */
    public static void OnShowBanner(final int banner) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null)
                {
                    mAdView.setVisibility(View.VISIBLE);
                    System.out.println("OnShowBanner.");
                }
            }
        });
    }

    public static void OnHideBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null)
                {
                    // INVISIBLE hides the banner but keeps its space in the overlay layout.
                    mAdView.setVisibility(View.INVISIBLE);
                    System.out.println("OnHideBanner.");
                }
            }
        });
    }

    public static void OnInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no interstitial has finished loading, the call does nothing. The game is not
                // told whether an ad was shown.
                if (mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                    System.out.println("OnInterstitial.");
                }
            }
        });
    }

    public static void OnVideo() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A video is shown only when both Unity Ads checks pass. Otherwise the request is
                // dropped silently.
                if (UnityAds.canShow() && UnityAds.canShowAds())
                    UnityAds.show();
            }
        });
    }
}
