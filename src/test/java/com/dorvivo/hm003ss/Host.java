/*
 * Test-side environment shared by the Robolectric tests. prepare sets up the backend, the billing
 * binding, media durations and the cache folder before each test. next, startServices, drain,
 * awaitTasks and hold let a test step the app's activities, services and AsyncTasks forward by
 * hand. The backend is reached through the http.proxyPort system property, which offline swaps for
 * a closed port. State is static, so the backend started by the first prepare serves every later
 * test in the JVM.
 */
package com.dorvivo.hm003ss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import backend.BackendStandIn;

import com.android.vending.billing.StandInBillingService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a run under Robolectric, what Android, the store and the network give the
 * app: the backend stand-in (a fresh copy of its data under target/), the store stand-in bound
 * for the billing intent (no connection left from an earlier test), a duration for every media
 * source, the app's data folder, and the services and activities that the app starts.
 */
final class Host
{
	static final File DATA = new File("target/backend-data");
	static final File LOG = new File("target/backend-stats.log");
	/**
	 * Absolute path where the tests look for the app's cache files.
	 */
	static final File CACHE = new File("/data/data/com.dorvivo.hm003ss/cache");
	/**
	 * Started once per JVM on the first prepare and left running; later calls only reset its data.
	 */
	private static BackendStandIn backend;

	private Host()
	{
	}

	static void prepare() throws IOException
	{
		if (backend == null)
		{
			// Integer.getInteger reads the http.proxyPort system property, so the backend listens
			// on the port the app's requests are sent to.
			backend = new BackendStandIn(Integer.getInteger("http.proxyPort"), DATA, LOG);
			backend.start();
		}
		resetBackend();
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		StandInBillingService.clear();
		// Nulled so the player has to bind again and receives the binder registered below for this
		// test.
		Activity_Plantilla.mService = null;
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", StandInBillingService.class.getName()),
				Robolectric.setupService(StandInBillingService.class).onBind(bind));
		// Every media source reports 180000 ms, three minutes, with no preparation delay, so any
		// source the app sets can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		CACHE.mkdirs();
	}

	/** The backend's data as shipped in stubs/server/data, and an empty statistics log. */
	static void resetBackend() throws IOException
	{
		Path from = new File("stubs/server/data").toPath();
		if (DATA.exists())
		{
			try (Stream<Path> paths = Files.walk(DATA.toPath()))
			{
				// Reverse order puts a path's contents before the path itself, e.g.
				// "target/backend-data/HM003ss/a.png" before "target/backend-data/HM003ss", so
				// each folder is empty when it is deleted.
				paths.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
			}
		}
		try (Stream<Path> paths = Files.walk(from))
		{
			// Files.walk yields a folder before its contents, so createDirectories runs before the
			// files inside it are copied.
			for (Path p : (Iterable<Path>) paths::iterator)
			{
				Path to = DATA.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The statistics log is absent at the start of each test.
		LOG.delete();
	}

	/** Sets one value of the app's configuration on the backend. */
	static void configure(String key, String value) throws IOException
	{
		File file = new File(DATA, "HM003ss/configuracion.properties");
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(file))
		{
			properties.load(in);
		}
		properties.setProperty(key, value);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// Properties.store rewrites the whole file, dropping comments and the original order
			// of the keys.
			properties.store(out, null);
		}
	}

	/** Creates the services that the app asked to start, as Android would. */
	@SuppressWarnings("unchecked")
	static void startServices() throws ClassNotFoundException
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null)
		{
			// Robolectric lists bound intents too: the store's has no component, the store stand-in answers it.
			if (intent.getComponent() == null)
				continue;
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			// Each started intent builds a new service instance; startCommand passes flags 0 and
			// start id 1.
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
	}

	/** Starts the next activity that the app asked for, with the services it started first. */
	@SuppressWarnings("unchecked")
	static Activity next() throws ClassNotFoundException
	{
		// Idling first runs posted work such as onPostExecute, which may start the next activity
		// or services.
		shadowOf(Looper.getMainLooper()).idle();
		// Services are created before the activity, so a service started together with it, such as
		// ServicioMusica from Activity_PreCarga, already exists when the activity is created.
		startServices();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			return null;
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume and lays out the views; idling again runs what they
		// posted.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	}

	/** Lets the app's tasks started so far end and delivers their results. */
	static void drain() throws Exception
	{
		awaitTasks();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the app's tasks started so far to end, without delivering their results. */
	static void awaitTasks() throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this runnable runs only after
		// every task queued before it. A task run on another executor is not waited for, and the
		// 20 second limit turns a hung task into a failure.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	/** Holds the app's tasks started from now on until the returned latch is counted down. */
	static CountDownLatch hold()
	{
		CountDownLatch hold = new CountDownLatch(1);
		// Blocks the serial executor, so every task queued after it waits. After 60 seconds it
		// gives up and the queue moves on.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try
			{
				hold.await(60, TimeUnit.SECONDS);
			}
			catch (InterruptedException e)
			{
			}
		});
		return hold;
	}

	interface Step
	{
		void run() throws Exception;
	}

	/** Runs the step with the network gone: the app's requests meet a closed port. */
	static void offline(Step step) throws Exception
	{
		String port = System.getProperty("http.proxyPort");
		// Port 0 binds a free port; closing the socket at the end of the try leaves nothing
		// listening there, so requests are refused.
		try (ServerSocket closed = new ServerSocket(0))
		{
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try
		{
			step.run();
		}
		finally
		{
			// Restored in finally, even when the step throws.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** The class of the next activity the app started, or null. */
	static String nextScreen()
	{
		// Removes the intent from Robolectric's queue without starting the activity, so a
		// following next() sees the one after it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
