// Stand-in for the Play Store's billing service, bound by the host. It answers unpaid: it owns no
// items, and a purchase only leads to the Play Store's own purchase screen (host UI), which here
// never pays. Only a test's own call to recordPurchase adds an owned item.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final ArrayList<String> skus = new ArrayList<String>();
    private final ArrayList<String> purchases = new ArrayList<String>();
    private final ArrayList<String> signatures = new ArrayList<String>();

    public PlayStoreBillingService(Context context) {
        this.context = context;
    }

    public void recordPurchase(String sku, String purchaseData) {
        skus.add(sku);
        purchases.add(purchaseData);
        signatures.add("");
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(skus));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
        return answer;
    }
}
