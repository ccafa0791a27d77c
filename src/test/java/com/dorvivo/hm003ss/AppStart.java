/*
 * A single Robolectric test walks the startup chain screen by screen. Host.next starts each
 * activity the previous one asked for, together with its services, and the loop stops at the first
 * Activity_Plantilla. The visible texts of every screen reached are printed. A chain that stops
 * before the player fails with an AssertionError instead of looping forever.
 */
package com.dorvivo.hm003ss;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, the way Android would: `mvn -B test -Dtest=AppStart`.
 * The host's part comes from Host (backend stand-in behind the proxy setting, store stand-in,
 * media durations, the app's data folder). It launches Activity_Inicial, follows the started
 * screens until the player shows (accepting the terms on a first run, as a user would), prints
 * each screen's name and visible texts, and draws the player screen into target/player.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Host.prepare();
		Activity screen = Robolectric.buildActivity(Activity_Inicial.class).setup().get();
		show(screen);
		while (!(screen instanceof Activity_Plantilla))
		{
			// The click runs before Host.next, so the screen the terms screen starts in response
			// is the one picked up.
			if (screen instanceof Activity_Bienvenido_Terminos)
				screen.findViewById(R.id.bt_acepto_terminos).performClick();
			screen = Host.next();
			if (screen == null)
				throw new AssertionError("no screen followed");
			show(screen);
		}
		View decor = screen.getWindow().getDecorView();
		// Uses the size Robolectric laid out; the quality value 100 has no effect for PNG, which
		// is lossless.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/player.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Player screen drawn into " + png.getAbsolutePath());
	}

	private static void show(Activity screen)
	{
		List<String> texts = new ArrayList<String>();
		texts(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts);
	}

	private static void texts(View view, List<String> texts)
	{
		// A hidden view is skipped with its whole subtree. Buttons extend TextView, so their
		// labels are listed too, depth-first in child order.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), texts);
	}
}
