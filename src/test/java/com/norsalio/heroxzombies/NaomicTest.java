/*
 * Launches the app's launcher activity on top of the stub billing, ad, Unity Ads and engine
 * classes, then drives the static naomic entry points and checks four things: the calls that reach
 * the native shadow, the billing client's fields, the ad views and the started intents. Every test
 * begins with launch(), so the first two recorded native calls always come from startup. Private
 * fields are read through ReflectionHelpers because neither the activity nor the stubs expose
 * them. The shadow's list and naomic's static fields outlive a single test, so tests depend on
 * launch() resetting them.
 */
package com.norsalio.heroxzombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NaomicTest {
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    /** Starts the manifest's launcher activity as Android does. */
    @Before
    public void launch() throws Exception {
        // received is static, so without clearing it would carry calls from earlier tests and
        // break the size and index checks below.
        ShadowNaomic.received.clear();
        // The fixed ID is what start() expects to see forwarded as GetUUID(device-42).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norsalio.heroxzombies");
        // The class comes from the manifest's launcher intent rather than being named here; if the
        // manifest declares no launcher, the intent is null and setup fails.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window exists and
        // start() can check that the banner is attached.
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = controller.get();
    }

    @Test
    public void start() {
        // Startup must send exactly these two native calls, in this order; en matches
        // Robolectric's default English locale.
        assertEquals(List.of("GetUUID(device-42)", "GetLanguage(en)"), ShadowNaomic.received);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(naomic.mAdView.isAttachedToWindow());
    }

    @Test
    public void destroyEndsBillingAndLetsGoOfTheActivityAndItsAds() {
        // The client is taken before destroy so the test can check that this same instance had
        // endConnection called, which clears the stub's connected flag.
        BillingClient client = ReflectionHelpers.getField(activity, "mBillingClient");
        controller.pause().stop().destroy();
        assertFalse(ReflectionHelpers.<Boolean>getField(client, "connected"));
        assertNull(naomic.appActivity);
        // Both the public appActivity and the private static activity field must be released.
        assertNull(ReflectionHelpers.getStaticField(naomic.class, "activity"));
        assertNull(naomic.mAdView);
        assertNull(naomic.mInterstitialAd);
    }

    @Test
    public void buyingAnItemTheStoreAnswersUnpaidGrantsNothing() {
        naomic.OnRequest(5);
        // Index 5 gives item06 while index 12 gives item101, so the mapping is no fixed offset and
        // each test pins one table entry.
        assertEquals("com.norsalio.heroxzombies.item06", ReflectionHelpers.getField(activity, "m_skuId"));
        // The stub answers the flow as cancelled, so no Purchases call may follow the two startup
        // calls.
        assertEquals(2, ShadowNaomic.received.size());
        BillingClient client = ReflectionHelpers.getField(activity, "mBillingClient");
        assertTrue(client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
    }

    @Test
    public void aPaidAnswerGrantsThatIndexAndConsumesThePurchase() {
        naomic.OnRequest(12);
        String sku = ReflectionHelpers.getField(activity, "m_skuId");
        assertEquals("com.norsalio.heroxzombies.item101", sku);
        BillingClient client = ReflectionHelpers.getField(activity, "mBillingClient");
        List<Purchase> owned = ReflectionHelpers.getField(client, "owned");
        Purchase purchase = new Purchase(sku, "token-1");
        // The test plays the store: it puts the purchase into the stub's owned list and reports it
        // as paid through the listener the activity registered.
        owned.add(purchase);
        PurchasesUpdatedListener store = ReflectionHelpers.getField(client, "listener");
        store.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(purchase));
        assertEquals("Purchases(12)", ShadowNaomic.received.get(2));
        // The activity must consume by token; the stub's consumeAsync then removes the purchase
        // from owned.
        assertTrue(owned.isEmpty());
    }

    @Test
    public void anIndexOutsideTheTableBuysNothing() {
        naomic.OnRequest(18);
        naomic.OnRequest(-1);
        // Neither 18 (past the end) nor -1 (below the start) may set m_skuId, so it stays null
        // from launch.
        assertNull(ReflectionHelpers.getField(activity, "m_skuId"));
    }

    @Test
    public void showBanner() {
        // GONE first, so the test proves OnShowBanner makes the banner visible rather than finding
        // it already visible.
        naomic.mAdView.setVisibility(View.GONE);
        naomic.OnShowBanner(0);
        assertEquals(View.VISIBLE, naomic.mAdView.getVisibility());
    }

    @Test
    public void hideBanner() {
        naomic.OnHideBanner();
        assertEquals(View.INVISIBLE, naomic.mAdView.getVisibility());
    }

    @Test
    public void interstitialIsShownWhenLoadedAndTheNextOneRequested() {
        // naomic's own listener is kept so the wrapper can still pass the close on; its reload is
        // what makes isLoaded true again.
        AdListener own = ReflectionHelpers.getField(naomic.mInterstitialAd, "listener");
        int[] closed = {0};
        naomic.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0]++;
                own.onAdClosed();
            }
        });
        naomic.OnInterstitial();
        // The stub's show() clears loaded and calls onAdClosed, so one close plus loaded again
        // means naomic showed the ad and requested the next.
        assertEquals(1, closed[0]);
        assertTrue(naomic.mInterstitialAd.isLoaded());

        ReflectionHelpers.setField(naomic.mInterstitialAd, "loaded", false);
        // With nothing loaded, OnInterstitial must not call show(), so the close count stays at 1.
        naomic.OnInterstitial();
        assertEquals(1, closed[0]);
    }

    @Test
    public void videoPlaysThroughUnityAds() {
        List<String> calls = new ArrayList<>();
        // The proxy replaces the listener the app passed to UnityAds.init. The stub's show() plays
        // only after init, so this also proves that startup called init.
        UnityAds.setListener((IUnityAdsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IUnityAdsListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        naomic.OnVideo();
        assertTrue(calls.contains("onVideoCompleted"));
    }

    @Test
    public void storePageOpensTheAppsMarketDetails() {
        naomic.OnMarket("com.example.game");
        // getNextStartedActivity gives null if nothing was started, which fails the test here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.game", started.getDataString());
    }
}
