/*
 * Robolectric shadows that the host configuration puts in place of the library's own, for the tab
 * classes, the SDK sandbox check and toasts. Each nested class works alone. The empty ones declare
 * no @Implementation methods, so calls to them reach the framework code, while the other two each
 * replace one static method.
 */
package com.dorvivo.hm003ss;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Fixes of the host (listed in robolectric.properties): pass-through shadows that let the real
 * TabHost create the tab activities, which Robolectric's own tab shadows only fake, and toasts
 * with their view.
 */
public final class HostShadows
{
	/**
	 * Private constructor: the class only groups nested shadow classes and is never instantiated.
	 */
	private HostShadows()
	{
	}

	// A fix of the host: the real TabActivity runs instead of Robolectric's faked one.
	@Implements(TabActivity.class)
	public static class PassTabActivity extends ShadowActivity
	{
	}

	// A fix of the host: the real TabHost runs and starts each tab's activity.
	@Implements(TabHost.class)
	public static class PassTabHost extends ShadowViewGroup
	{
	}

	// A fix of the host: the real TabSpec keeps its indicator and content.
	@Implements(TabHost.TabSpec.class)
	public static class PassTabSpec
	{
	}

	// A fix of the host: no SDK sandbox runs here, so no tab intent is a sandbox activity's.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox
	{
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
		{
			// The answer is constant, and neither the context nor the intent is read.
			return false;
		}
	}

	// A fix of the host: Toast.makeText as Android gives it to an app targeting SDK 22, with its text view.
	@Implements(Toast.class)
	public static class LegacyToast extends ShadowToast
	{
		/**
		 * Only the resource-id overload is replaced; makeText with a CharSequence keeps the
		 * library's shadow.
		 */
		@Implementation
		protected static Toast makeText(Context context, int text, int duration)
		{
			// The library's shadow builds and records the toast, so
			// ShadowToast.getTextOfLatestToast still sees it.
			Toast toast = ShadowToast.makeText(context, text, duration);
			// The view is set afterwards, so a later getView() on this toast returns a TextView
			// instead of nothing.
			toast.setView(new TextView(context));
			return toast;
		}
	}
}
