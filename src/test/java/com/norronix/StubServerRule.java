/*
 * A JUnit rule that gets the stub backend and app storage ready before each test. before() starts
 * or reuses the default server, registers a media provider for MediaStore, and points ImageCache's
 * static folders at this test's external storage. server() hands the running server back to tests
 * that read its request log.
 */
package com.norronix;

import android.os.Environment;
import android.provider.MediaStore;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import stubs.media.MediaProvider;
import stubs.server.StubServer;
import unnamed.ImageCache;

/**
 * Starts the stub backend (stubs/stubs/server) once, on its default port, before a test runs, and
 * points {@code norronix.api.base} (ApiConfig's base URL) at it. Use as {@code @Rule}; the server
 * stays up for the rest of the test run. Each test also gets the app's files (the cached session
 * among them) in its own fresh storage: ImageCache sets its folders once per class loader. The
 * host's media provider is the stand-in stubs.media.MediaProvider, which the camera's file output needs.
 */
public class StubServerRule extends ExternalResource {

	/**
	 * This stays null when startDefault() did not start the server from this class loader.
	 */
	private StubServer server;

	@Override
	protected void before() throws Throwable {
		// startDefault() leaves a running server up for the rest of the run, so later tests reuse
		// it.
		server = StubServer.startDefault();
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// The folders are reset on every test, because ImageCache set them once and the external
		// storage directory is fresh for each test.
		ImageCache.rootDir = Environment.getExternalStorageDirectory() + "/weidaren/";
		ImageCache.longTermCacheDir = ImageCache.rootDir + "cache/longterm/";
		ImageCache.remoteImageCacheDir = ImageCache.rootDir + "cache/session/remote-image-cache";
		// The directories are created only after all three paths are set, since they are built
		// from the new root.
		ImageCache.createCacheDirs();
	}

	/** This class loader's server, or null when the one on the port was started from another. */
	public StubServer server() {
		// Tests that print or count requests must check for null first.
		return server;
	}
}
