/*
 * Stand-in for the store's in-app billing interface (IInAppBillingService of Google Play), which
 * can't be had. Only the members this app calls. The store's own service is not rebuilt: see
 * StandInBillingService, which answers unpaid.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService
	{
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		// null when no store is bound; otherwise the service object behind the binder
		public static IInAppBillingService asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A binder from another process gives null here; the AIDL-generated Stub wraps such a
			// binder in a proxy instead.
			return (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
