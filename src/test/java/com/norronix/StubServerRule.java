package com.norronix;

import org.junit.rules.ExternalResource;

import stubs.server.StubServer;

/**
 * Starts the stub backend (stubs/stubs/server) once, on its default port, before a test runs, and
 * points {@code norronix.api.base} (ApiConfig's base URL) at it. Use as {@code @Rule}; the server
 * stays up for the rest of the test run.
 */
public class StubServerRule extends ExternalResource {

	private StubServer server;

	@Override
	protected void before() throws Throwable {
		server = StubServer.startDefault();
	}

	/** This class loader's server, or null when the one on the port was started from another. */
	public StubServer server() {
		return server;
	}
}
