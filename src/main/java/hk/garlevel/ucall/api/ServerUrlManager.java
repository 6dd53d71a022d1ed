/*
 * Keeps an ordered list of HTTP server addresses and tracks which one is in use, persisting both
 * in the "IHttpServerUrl" preferences. Three built-in addresses always lead the list, followed by
 * unique entries from a stored JSON array. loadUrlList rebuilds the list and selectCurrentUrl
 * re-finds the current index. Callers rotate with switchToNextUrl and save a working choice with
 * commitCurUrl. fetchServerUrls replaces the stored list with addresses from the server list
 * service.
 */
package hk.garlevel.ucall.api;

import android.content.Context;
import android.content.SharedPreferences;

import hk.garlevel.ucall.download.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** 服务器地址管理 */
public final class ServerUrlManager {

    private String curUrl;

    private int curIndex;

    /**
     * JSON array text as last saved; the source for entries after the built-ins.
     */
    private String urlListJson;

    /**
     * Address last saved as working; compared against after each switch.
     */
    private String lastSucUrl;

    /**
     * True between a switch and the next commit, so commitCurUrl writes only when something
     * changed.
     */
    private boolean urlChanged;

    private List urlList;

    public boolean fixed;

    private SharedPreferences prefs;

    /**
     * Reads saved state before loadUrlList so the rebuilt list can locate the saved current
     * address.
     */
    public ServerUrlManager(Context context) {
        curUrl = "";
        curIndex = 0;
        urlListJson = "";
        lastSucUrl = "";
        urlChanged = false;
        urlList = new ArrayList();
        fixed = false;
        this.prefs = context.getSharedPreferences("IHttpServerUrl", Context.MODE_PRIVATE);
        this.urlListJson = this.prefs.getString("serverUrlList", "");

        String loadMsg = "Load: serverUrlList=" + this.urlListJson;
        AppUtil.reserveHook();
        this.curUrl = this.prefs.getString("curServerUrl", "");

        // An empty saved address means nothing was stored, so the first built-in is used.
        if (0 == this.curUrl.length()) {
            this.curUrl = "203.0.113.1:9000";
        }

        this.lastSucUrl = this.curUrl;
        this.loadUrlList();
    }

    /**
     * Writes the JSON text to preferences and rebuilds the list at once, so index and current
     * address stay consistent with it.
     */
    private void saveUrlList(String serverUrlList) {
       
        String listMsg = "IHttpServerManager--serverUrlList:" + serverUrlList;
        AppUtil.reserveHook();
        

        this.urlListJson = serverUrlList;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("serverUrlList", this.urlListJson);
        editor.commit();
        this.loadUrlList();
    }

    /**
     * The do-while always runs once and returns; it acts as a plain block.
     */
    private void loadUrlList() {
        this.urlList.clear();
        // 添加默认地址列表
        this.urlList.add("203.0.113.1:9000");
        // The built-ins come first, so stored addresses equal to them are skipped as duplicates,
        // and index 0 is always the first built-in.
        this.urlList.add("203.0.113.2:9000");
        this.urlList.add("203.0.113.3:9000");

        do {

            String urlString;
            JSONArray serverArr;
            boolean repeat;
            try {
                if (urlListJson.length() > 0) {
                    serverArr = new JSONArray(this.urlListJson);

                    for (int i = 0; i < serverArr.length(); i++) {
                        // Each entry is trimmed and stripped of quotes; empty results and repeats
                        // are not added.
                        urlString = serverArr.getString(i).trim().replace("\"", "");
                        if (urlString.length() > 0) {
                            repeat = false;

                            for (int j = 0; j < this.urlList.size(); j++) {
                                if (((String) this.urlList.get(j)).equals(urlString)) {
                                    repeat = true;
                                    break;
                                }
                            }

                            if (!repeat) {
                                this.urlList.add(urlString);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // A JSON error keeps whatever entries were added before it, and selection still
                // runs.
                ex.printStackTrace();
            }

            String allMsg = "IHttpServerManager--serverUrlAll:" + this.urlList;
            AppUtil.reserveHook();

            this.selectCurrentUrl();
            return;
        } while (true);
    }

    /**
     * Falls back to index 0 and saves that address when curUrl is not in the list, for example
     * after the stored list was replaced.
     */
    private void selectCurrentUrl() {
        int i;
        boolean found = false;
        for (i = 0; i < this.urlList.size(); i++) {
            String url = (String) this.urlList.get(i);
            if (this.curUrl.equals(url)) {
                this.curIndex = i;
                found = true;
                break;
            }
        }

        if (!found) {
            this.curUrl = (String) this.urlList.get(0);
            this.curIndex = 0;
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("curServerUrl", this.curUrl);
            editor.commit();
            this.lastSucUrl = this.curUrl;
        }
      
        String indexMsg = "IHttpServerManager--index_CurServerUrl:" + this.curIndex;
        AppUtil.reserveHook();
        
    }

    /**
     * Drops stored addresses so only the three built-ins remain, with the first one current.
     */
    public final void resetToDefault() {
        AppUtil.reserveHook();
        this.curUrl = "203.0.113.1:9000";
        this.lastSucUrl = this.curUrl;
        this.saveUrlList("");
    }

    public final int getIndex() {
        return this.curIndex;
    }

    public final String getCurUrl() {
        return this.curUrl;
    }

    /**
     * Saves curUrl only if switchToNextUrl moved it since the last commit.
     */
    public final void commitCurUrl() {
        if (this.urlChanged) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("curServerUrl", this.curUrl);
            editor.commit();
            this.lastSucUrl = this.curUrl;
            this.urlChanged = false;
        }
    }

    /**
     * Cycles through the list, wrapping from the last index to 0: with 4 entries, index 3 goes to
     * 0. Returns false when the new address equals the last saved good one or the list is empty.
     */
    public final boolean switchToNextUrl() {
        boolean changed = false;
        if (this.urlList != null && this.urlList.size() != 0) {
            String newUrl = "";

            if (this.curIndex >= this.urlList.size() - 1) {
                newUrl = (String) this.urlList.get(0);
                this.curIndex = 0;
            } else {
                newUrl = (String) this.urlList.get(this.curIndex + 1);
                this.curIndex++;
            }
            this.urlChanged = true;
            changed = true;
            this.curUrl = newUrl;
            
            changed = !this.lastSucUrl.equals(this.curUrl);
        }

         return changed;
    }

    /**
     * Returns 0 when a new list was stored and 1 otherwise; any exception is swallowed and also
     * gives 1.
     */
    public final int fetchServerUrls() {
         ServerResponse response =
        		 (new ServerListRequest()).fetchServers(new String[] { 
        		 		"iserver"});
         String respMsg = "IHttpServerManager--resp=" + response.toString();
         AppUtil.reserveHook();
        
         // An empty array is treated like a failure, so the existing list is kept.
         if ("success".equals(response.result) && response.iServerArr != null) {
               int count = response.iServerArr.length();

              if (count > 0) {
                  try {
                        JSONArray urlArray = new JSONArray();
                        for (int i = 0; i < response.iServerArr.length(); i++) {
                            String url = response.iServerArr.getString(i).toLowerCase();
                            String httpPrefix = "http:";
                            if (url.indexOf(httpPrefix) >= 0) {
                                url = url.trim();
                                url = url.replace(httpPrefix, "");
                                url = url.replace("\"", "");
                                urlArray.put(url);
                            }
                        }
                        this.saveUrlList(urlArray.toString());
                        // After the rebuild, index 0 is the first built-in, so a successful fetch
                        // makes it current and saves it as last good.
                        this.curUrl = (String) this.urlList.get(0);
                        SharedPreferences.Editor editor = this.prefs.edit();
                        editor.putString("curServerUrl", this.curUrl);
                        editor.commit();
                        this.lastSucUrl = this.curUrl;
                        this.curIndex = 0;
                        return 0;
                    } catch (Exception exception) {
                    	
                    }

            }
        }

        
        return 1;
    }
}
