/*
 * Stand-in for the store's billing service (Google Play's InAppBillingService), which can't be
 * had. It answers unpaid: getPurchases lists no purchase, getBuyIntent reports billing unavailable
 * and consumePurchase "not owned". Only a test's own call to recordPurchaseForTest puts a purchase
 * in it. Activity_Plantilla binds the intent "com.android.vending.billing.InAppBillingService.BIND"
 * with package "com.android.vending"; a test hands that bind this service's binder.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends Service
{
	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	// sku -> purchaseToken of the purchases a test recorded
	private static final Map<String, String> compras = new LinkedHashMap<String, String>();

	// The only way a purchase gets in: a test's own call.
	public static synchronized void recordPurchaseForTest(String sku)
	{
		compras.put(sku, "token-" + sku);
	}

	public static synchronized void clear()
	{
		compras.clear();
	}

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub()
	{
		// apiVersion and packageName are ignored in all three calls, whereas the Play Store
		// answers an unsupported version or a wrong package with an error code.
		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			Bundle respuesta = new Bundle();
			synchronized (StandInBillingService.class)
			{
				// No store to pay in: never a BUY_INTENT
				respuesta.putInt("RESPONSE_CODE", compras.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_BILLING_UNAVAILABLE);
			}
			return respuesta;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			ArrayList<String> items = new ArrayList<String>();
			ArrayList<String> datos = new ArrayList<String>();
			ArrayList<String> firmas = new ArrayList<String>();
			synchronized (StandInBillingService.class)
			{
				if ("inapp".equals(type))
				{
					for (Map.Entry<String, String> compra : compras.entrySet())
					{
						items.add(compra.getKey());
						datos.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + compra.getKey()
								+ "\",\"purchaseState\":0,\"purchaseToken\":\"" + compra.getValue() + "\"}");
						// Signatures are left empty, while the Play Store returns a signature for
						// each purchase's data.
						firmas.add("");
					}
				}
			}
			Bundle respuesta = new Bundle();
			respuesta.putInt("RESPONSE_CODE", RESULT_OK);
			respuesta.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
			respuesta.putStringArrayList("INAPP_PURCHASE_DATA_LIST", datos);
			respuesta.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", firmas);
			return respuesta;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
		{
			synchronized (StandInBillingService.class)
			{
				// values() is a view: removing from it drops the recorded purchase
				return compras.values().remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
