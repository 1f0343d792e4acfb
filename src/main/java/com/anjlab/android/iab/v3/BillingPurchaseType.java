/*
 * Enumerates two purchase kinds, a one-time purchase and a subscription.
 */
package com.anjlab.android.iab.v3;

public enum BillingPurchaseType {
	
	OneTime,
	Subscription

}
