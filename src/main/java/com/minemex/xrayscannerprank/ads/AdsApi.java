package com.minemex.xrayscannerprank.ads;

/**
 * The tests reach these hosts through http.proxyHost and http.proxyPort, which apply to plain http
 * URLs only.
 */
public class AdsApi {

	/** The ad list: {"config_id": ..., "adds": {"startup": [...], "exit": [...]}}. */
	public static final String Api_server = "http://appstats.example/getads.php";
	/** A click report, POST field slno. */
	public static final String Api_server_clicks = "http://appstats.example/saveclicks.php";
}
