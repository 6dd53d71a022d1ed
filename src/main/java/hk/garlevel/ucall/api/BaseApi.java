/*
 * Common transport for the request classes. A subclass builds a JSON message, calls send, and
 * receives the reply body through onResponse. send posts to the current URL of the primary or
 * secondary server list, which the constructor picks, and rotates to the next URL when a post
 * fails or gets a non-200 status. post calls commitCurUrl on the list that answered. Each instance
 * owns the header object that subclasses stamp with an id before sending.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.UCallEngine;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApi {

	// 1 = primary server list, 2 = secondary server list
	private int mode = 1;

	/**
	 * Header shared by every message this instance sends; it is created with type "req",
	 * subclasses add "id" and send adds "seq".
	 */
	protected JSONObject request;

	protected UCallEngine engine;

	/**
	 * Chosen by subclasses that use the secondary server list, such as FeedbackApi.
	 */
	protected BaseApi() {
		engine = UCallApplication.getEngine();
		mode = 2;
		initRequest();
	}

	/**
	 * The byte value is never read; calling this overload is what selects mode 1.
	 */
	protected BaseApi(byte b) {
		engine = UCallApplication.getEngine();
		mode = 1;
		initRequest();
	}

	private void initRequest() {
		request = new JSONObject();
		try {
			request.put("type", "req");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns true only when the last post returned 0, meaning a 200 reply was passed to
	 * onResponse.
	 */
	protected final boolean send(JSONObject msg) {
		int result = 0;
		// With maxResend at 2, the inner loop runs once per pass, with seq 1.
		int maxResend = 2;
		String url;
		while (true) {
			String log = "send JSONObj:" + msg;
			AppUtil.reserveHook();

            // Checked at the start of every pass, including after a URL switch; with no network it
            // returns false without posting.
            if (! AppUtil.isNetworkConnected()){
                return false;
            }

			for (int i = 1; i < maxResend; i++) {
				try {
					msg.getJSONObject("header").put("seq", i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				url = "";
				if (mode == 1) {
					url = engine.getPrimaryServers().getCurUrl();
				} else if (mode == 2) {
					url = engine.getSecondaryServers().getCurUrl();
				}

				log = "Request url=" + url;
				AppUtil.reserveHook();
				// url must have the form "host:port"; the second piece is parsed as the port.
				String[] hostAndPort = url.split(":");

				result = post(hostAndPort[0], Integer.parseInt(hostAndPort[1]), msg);
				// post returns 0 on success, 1 on an I/O error or unsent package, and -200 on a
				// non-200 status; only 1 and -200 lead to a retry.
				if (result != 1 && result != -200) {
					break;
				}

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// After a failed post the active list moves to its next URL, and if switchToNextUrl
			// reports a switch, a new pass starts.
			if (result == 1 || result == -200) {
				boolean switched = false;
				if (mode == 1) {
					switched = UCallApplication.getEngine().getPrimaryServers().switchToNextUrl();
				} else if (mode == 2) {
					switched = UCallApplication.getEngine().getSecondaryServers().switchToNextUrl();
				}
				log = "flag:" + switched;
				AppUtil.reserveHook();
				if (switched) {
					continue;
				}
				// If no switch happened and the list is unfixed at index 0, it is marked fixed and
				// the loop makes one more pass. When that pass also runs out of URLs, fixed is
				// already true, so the loop breaks and send returns false.
				if (mode == 1 && (!engine.getPrimaryServers().fixed)
						&& engine.getPrimaryServers().getIndex() == 0) {
					engine.getPrimaryServers().fixed = true;
				} else {
					if (mode == 2 && (!engine.getSecondaryServers().fixed)
							&& engine.getSecondaryServers().getIndex() == 0) {
						engine.getSecondaryServers().fixed = true;
					} else {
						// 是否继续发送
						break;
					}
				}

			} else {
				break;
			}

		}

		if (result == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Each attempt opens a new HttpSocketClient with a 30-second connect timeout and the long read
	 * timeout.
	 */
	private int post(String ip, int port, JSONObject msg) {
		HttpSocketClient httpSocket = new HttpSocketClient(ip, port);
		int DEFAULT_HTTP_WEBSOCKET_TIMEOUT = 30000;
		httpSocket.setConnectTimeout(DEFAULT_HTTP_WEBSOCKET_TIMEOUT);
		httpSocket.useLongReadTimeout();
		try {
			if (httpSocket.sendPackage(msg.toString())) {
				int code = httpSocket.statusCode;
				if (code == 200) {
					byte[] datas = httpSocket.getData();
					// The body is decoded as UTF-8 before being handed to the subclass.
					String streamData = new String(datas, "utf-8");
					String log = "recv Body" + streamData;
					AppUtil.reserveHook();
					onResponse(streamData);
				} else {
					return -200;
				}
			}
			else {
				AppUtil.reserveHook();
				return 1;
			}
		} catch (IOException e) {
			String log = "IOException:" + e.getMessage();
			AppUtil.reserveHook();
			return 1;
		}

		// Reached only after a 200 reply; it calls commitCurUrl on the same list that supplied the
		// URL.
		if (mode == 1) {
			engine.getPrimaryServers().commitCurUrl();
		} else if (mode == 2) {
			engine.getSecondaryServers().commitCurUrl();
		}

		return 0;
	}

	protected abstract void onResponse(String streamData);

}
