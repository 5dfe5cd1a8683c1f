package com.minemex.xrayscannerprank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionUtil {

	/** Makes an HTTP GET and returns the body; any failure, an error status among them, comes as CustomException. */
	public static String getData(String url) throws CustomException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// HttpURLConnection throws IOException here for a status of 400 or above, so an
				// error status surfaces as CustomException rather than as a body.
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
				// The body is decoded as UTF-8 whatever charset the response declares.
				return body.toString("UTF-8");
			} finally {
				// Runs on success and on failure alike.
				connection.disconnect();
			}
		} catch (IOException e) {
			throw new CustomException(e);
		}
	}
}
