/*
 * Fetches named dictionary values. getDict sends a signed get-dict request listing the wanted
 * names and returns the shared DictResp. onResponse reads the reply's dicts.name and dicts.value
 * arrays as parallel lists and stores the values for servicetel and recommend, ignoring every
 * other name. This class declares no constructor, so its implicit one calls BaseApi's no-argument
 * constructor.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.download.AppUtil;

public final class DictRequest extends BaseApi {
	
	private DictResp resp = new DictResp(this);
	
	/**
	 * names must not be null, because the for-each would throw NullPointerException, which the
	 * JSONException catch does not handle. An empty array sends an empty name list.
	 */
	private JSONObject buildDictJson(String names[]) {
		JSONObject rootNode = null;
		try {

			JSONObject jdata = new JSONObject();
			AppInfo info = UCallApplication.getEngine().getAppInfo();
			jdata.put("method", "get-dict");
			jdata.put("unumber", info.getUNumber());
			jdata.put("soft", info.getPackageName());
			JSONArray reqArr = new JSONArray();
			JSONObject jDicts = new JSONObject();
			for (String name : names) {
				reqArr.put(name);
			}
			jDicts.put("name", reqArr);
			
			jdata.put("dicts", jDicts);

			JSONObject jbody = new JSONObject();
			jbody.put("type", "info-service");
			jbody.put("sign", NDKUtil.signEncodeSimple(jdata.toString()));
			jbody.put("data", jdata);

			rootNode = new JSONObject();
			request.put("id", CallManager.nextSequence());
			rootNode.put("header", request);
			rootNode.put("body", jbody);
		} catch (JSONException e) {
			String errMsg = "JSONException:" + e.getMessage();
			AppUtil.debugLog();
			rootNode = null;
		}

		return rootNode;
	}
	
	public DictResp getDict(String names[]) {
		super.send(buildDictJson(names));
		return resp;
	}
	
	@Override
    protected void onResponse(String res) {
        try {
        	JSONObject jbody = new JSONObject(res).getJSONObject("body");
            JSONObject jdata = jbody.getJSONObject("data");
            if (jdata.has("result")) {
                resp.result = jdata.getString("result");
            }
            if (jdata.has("desc")) {
                resp.desc = jdata.getString("desc");
            }
            
            // If dicts, name or value is missing, serviceTel and recommendContent are left
            // unchanged.
            JSONObject jdicts = null;
            if (jdata.has("dicts")) {
            	jdicts = jdata.getJSONObject("dicts");
            }
            JSONArray nameArr = null;
            if(jdicts!=null){
            	if(jdicts.has("name")){
            		nameArr = jdicts.getJSONArray("name");
            	}
            }
            JSONArray valueArr = null;
            if(jdicts!=null){
            	if(jdicts.has("value")){
            		valueArr = jdicts.getJSONArray("value");
            	}
            }
            // Pairs name i with value i up to the shorter array. For example, names [servicetel,
            // recommend, other] with two values reads only i = 0 and 1. A repeated name keeps the
            // later value.
            if(nameArr!=null && valueArr!=null){
            	for (int i=0; i<nameArr.length() && i<valueArr.length(); i++) {
            		String dictName =  nameArr.getString(i);
            		if("servicetel".equals(dictName)){
            			resp.serviceTel = valueArr.getString(i);
            		}else if("recommend".equals(dictName)){
            			resp.recommendContent = valueArr.getString(i);
            		}
            	}
            }
            
        } catch (Exception e) {
            String errMsg = "Exception:" + e.getMessage();
            AppUtil.debugLog();
        }
    }
}
