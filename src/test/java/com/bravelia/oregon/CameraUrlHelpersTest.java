/*
 * Tests three static helpers of TrafficApplication: rewriting a camera URL from its tagged rtsp
 * form, reading an image URL from a web response, and decrypting hex text. The web response comes
 * from a throwaway local HTTP server, so no outside host is contacted.
 */
package com.bravelia.oregon;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.commons.codec.binary.Hex;
import org.cryptonode.jncryptor.AES256JNCryptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraUrlHelpersTest {

	@Test
	public void imageUrlTurnsRtspToHttpAndFillsTheHostTag() {
		// The rtsp scheme turns into http, and the <wsdot> tag turns into a host taken from the
		// app's resources.
		assertEquals("http://images.wsdot.wa.gov/cam/i5.jpg", TrafficApplication.getCameraImageUrl(
				RuntimeEnvironment.getApplication().getResources(), "rtsp://<wsdot>/cam/i5.jpg"));
	}

	/** Serves body at /pa on a local server and returns what getPACameraImageUrl reads from it. */
	private String readFromLocalServer(final String body) throws IOException {
		// Port 0 lets the system choose a free port, which is read back through getAddress when
		// the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pa", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] bytes = body.getBytes("UTF-8");
				// In HttpServer a length of -1 means no body, while 0 would mean a chunked body of
				// unknown length. An empty body therefore has to use -1.
				exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		try {
			return TrafficApplication.getPACameraImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/pa");
		} finally {
			// Stopping in finally frees the port even when the helper throws.
			server.stop(0);
		}
	}

	@Test
	public void paImageUrlIsTheFirstLineOfTheResponse() throws Exception {
		assertEquals("http://127.0.0.1/cams/pa1.jpg", readFromLocalServer("http://127.0.0.1/cams/pa1.jpg\nsecond line\n"));
		// An empty response gives an empty string, not null.
		assertEquals("", readFromLocalServer(""));
	}

	@Test
	public void decryptStringReadsSpacedHexPayloadAndGivesEmptyOnBadHex() throws Exception {
		// The payload is made in the JNCryptor AES-256 format, which decryptString must read back.
		byte[] payload = new AES256JNCryptor().encryptData("camera text".getBytes("UTF-8"), "YOUR_PASSWORD".toCharArray());
		String hex = Hex.encodeHexString(payload);
		StringBuilder spaced = new StringBuilder("<");
		// The hex is cut into groups of 8 characters followed by a space. For example, 20 hex
		// characters become groups of 8, 8 and 4. The groups are wrapped in angle brackets.
		for (int i = 0; i < hex.length(); i += 8) {
			spaced.append(hex, i, Math.min(i + 8, hex.length())).append(' ');
		}
		assertEquals("camera text", TrafficApplication.decryptString(spaced.append('>').toString()));
		// Text that is not hex gives an empty string instead of throwing.
		assertEquals("", TrafficApplication.decryptString("not hex"));
	}
}
