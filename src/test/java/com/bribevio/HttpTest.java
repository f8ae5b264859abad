/*
 * Checks HttpRequest against a local HTTP server and unreachable addresses. A 300 KiB response
 * must reach the engine as one OnHttpRequestComplete carrying every byte. A malformed URL and a
 * refused connection must each give exactly one OnHttpRequestError.
 */
package com.bribevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class HttpTest
{
	@Test
	public void getHandsTheWholeBodyToTheEngine() throws Exception
	{
		// The fixed seed gives the same 307200-byte body on every run.
		byte[] body = new byte[300 * 1024];
		new Random(1).nextBytes(body);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				// The body follows the headers a moment later, as over a slow network.
				out.flush();
				Thread.sleep(200);
				out.write(body);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		});
		server.start();
		try
		{
			AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);
			NativeEngine.calls.clear();
			// The assertions come right after the call, so the completion callback must already
			// have run when HttpRequest returns, despite the 200 ms delay.
			activity.HttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/data");
			assertEquals(Collections.singletonList("OnHttpRequestComplete(" + body.length + " bytes)"), NativeEngine.calls);
			assertArrayEquals(body, NativeEngine.httpBytes);
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void aBadUrlOrARefusedConnectionIsAnError() throws Exception
	{
		int closedPort;
		// Binding port 0 and then closing the socket gives a free local port with no listener, so
		// connecting to it is refused.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		AndroidActivity activity = Robolectric.setupActivity(AndroidActivity.class);
		NativeEngine.calls.clear();

		activity.HttpRequest("not a url");
		activity.HttpRequest("http://127.0.0.1:" + closedPort + "/");

		assertEquals(Arrays.asList("OnHttpRequestError", "OnHttpRequestError"), NativeEngine.calls);
	}
}
