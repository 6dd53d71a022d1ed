/*
 * Fetches server lists from a fixed address. fetchServers builds one signed get-serverlist
 * request, sends it through an HttpSocketClient up to twice with a pause after each failure, and
 * returns the shared ServerResponse. This class does not extend BaseApi: it builds its own header
 * and parses the reply inline in sendRequest, storing the iserver and infoserver arrays found
 * under servers.value. A reply missing those keys leaves the earlier contents of the response in
 * place.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.download.AppUtil;

public final class ServerListRequest {

	private ServerResponse resp = new ServerResponse(this);

	/**
	 * Returns -200 on a non-200 status and 1 on IOException or when sendPackage returns false. It
	 * returns 0 on success and on a parse error. Only -200 and 1 cause a retry in fetchServers.
	 */
	private int sendRequest(String ip, int port, JSONObject requestJson) {
		int result = 0;
		// A new client is made for each attempt, configured with a 10000 ms connect timeout and
		// its long read timeout.
		HttpSocketClient httpSocket = new HttpSocketClient(ip, port);
		httpSocket.setConnectTimeout(10000);
		httpSocket.useLongReadTimeout();
		try {			
			if (httpSocket.sendPackage(requestJson.toString())) {
				if (httpSocket.statusCode == 200) {
					byte[] bodyBytes = httpSocket.getData();
					String body = new String(bodyBytes, "utf-8");
					String recvMsg = "recv Body" + body;
					AppUtil.debugLog();
					
		            try {
		                JSONObject jbody = new JSONObject(body).getJSONObject("body");
		                JSONObject jdata = jbody.getJSONObject("data");
		                if (jdata.has("result")) {
		                    resp.result = jdata.getString("result");
		                }
		                if (jdata.has("desc")) {
		                    resp.desc = jdata.getString("desc");
		                }

		                JSONObject servers = null;
		                if (jdata.has("servers")) {
		                	servers = jdata.getJSONObject("servers");
		                }
		                JSONObject value = null;
		                if(servers!=null) {
		                	if(servers.has("value")) {
		                		value = servers.getJSONObject("value");
		                	}
		                }
		                // iserver and infoserver are stored as raw JSONArrays, and each is set
		                // only when present, so one can update while the other keeps its old
		                // value.
		                if(value!=null) {
		                	if (value.has("iserver")) {
		                		resp.iServerArr = value.getJSONArray("iserver");
			                }
		                	if (value.has("infoserver")) {
		                		resp.infoServerArr = value.getJSONArray("infoserver");
			                }
		                }
		            } catch (Exception e) {
		                String errMsg = "Exception:" + e.getMessage();
		                AppUtil.debugLog();
		            }
		            
				} else {
					result = -200;
				}
			} else {
                AppUtil.debugLog();
				result = 1;
			}
		} catch (IOException e) {
			String errMsg = "GetServerList IOException:" + e.getMessage();
			AppUtil.debugLog();
			result = 1;
		}

		return result;
	}

	/**
	 * Static, and built once per fetchServers call. It makes its own header with type req, a new
	 * sequence id and seq fixed at 1, instead of using an inherited header.
	 */
	private static JSONObject buildServerListJson(String names[]) {
		JSONObject rootNode = null;
		try {
			JSONObject jdata = new JSONObject();
			AppInfo info = UCallApplication.getEngine().getAppInfo();
			jdata.put("method", "get-serverlist");
			jdata.put("unumber", info.getUNumber());
			jdata.put("soft", info.getPackageName());
			JSONArray reqArr = new JSONArray();
			JSONObject jDicts = new JSONObject();
			for (String name : names) {
				reqArr.put(name);
			}
			jDicts.put("name", reqArr);
			
			// The requested names go under servers.name, and the reply is read back from
			// servers.value.
			jdata.put("servers", jDicts);

			JSONObject jbody = new JSONObject();
			jbody.put("type", "query-service");
			// The sign is computed after servers is added, so the name list is covered by it.
			jbody.put("sign", NDKUtil.signEncodeSimple(jdata.toString()));
			jbody.put("data", jdata);

			rootNode = new JSONObject();
			JSONObject request = new JSONObject();
			request.put("type", "req");
			request.put("id", CallManager.nextSequence());
			request.put("seq", 1);
			rootNode.put("header", request);
			rootNode.put("body", jbody);
		} catch (JSONException e) {
			e.printStackTrace();
			rootNode = null;
		}

		return rootNode;
	}

	public ServerResponse fetchServers(String names[]) {
		// Built once before the loop, so a retry resends identical text with the same id and sign.
		JSONObject requestJson = buildServerListJson(names);

		int ret = 0;
		int wait_time = 2;
		// The address is split at the colon into a host and a port, and parseInt turns the second
		// part into the port number.
		String address = "servers.example:9600";
		String addrs[] = address.split(":");
		// one retry after a pause when the request failed with I/O error or non-200 status
		for (int i = 0; i < 2; i++) {
			ret = sendRequest(addrs[0], Integer.parseInt(addrs[1]), requestJson);
			if (ret == 1 || ret == -200) {
				try {
					// wait_time 2 gives a 2000 ms pause. The pause follows every failed try, the
					// second included, so two failures spend at least 4 s sleeping before resp is
					// returned.
					Thread.sleep(wait_time * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}

		return resp;
	}

}
