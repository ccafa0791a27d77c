package com.dorvivo.hm003ss;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Pass-through shadows (listed in robolectric.properties) that let the real TabHost create the
 * tab activities, which Robolectric's own tab shadows only fake.
 */
public final class TabShadows
{
	private TabShadows()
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
			return false;
		}
	}
}
