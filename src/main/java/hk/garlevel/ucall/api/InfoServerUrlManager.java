/*
 * Keeps an ordered list of info-server addresses and tracks which one is in use, persisting both
 * in the "InfoServerUrl" preferences. The list always starts with a built-in default, followed by
 * unique entries from a stored JSON array. loadUrlList rebuilds the list, and selectCurrentUrl
 * then finds the current address's index, falling back to the first entry. Callers rotate with
 * switchToNextUrl and call commitCurUrl once an address works, so the saved choice moves only on
 * commit. fetchServerUrls asks the server list service for fresh addresses and replaces the stored
 * list.
 */
package hk.garlevel.ucall.api;

import android.content.Context;
import android.content.SharedPreferences;

import hk.garlevel.ucall.download.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** 信息服务器地址管理 */
public final class InfoServerUrlManager {

    /**
     * Host:port text with no scheme; filled from preferences or the built-in default.
     */
    private String curUrl;

    private int curIndex;

    private String urlListJson;

    /**
     * Address last saved as working; switchToNextUrl compares against it to report whether
     * rotation has moved away from it.
     */
    private String lastSucUrl;

    /**
     * Set by switchToNextUrl and cleared by commitCurUrl, so a commit writes to preferences only
     * after a switch.
     */
    private boolean urlChanged;

    private List urlList;

    public boolean fixed;

    private SharedPreferences prefs;

    /**
     * Order matters here: the saved JSON and the current address are read first, so loadUrlList
     * can build the list and then locate curUrl in it.
     */
    public InfoServerUrlManager(Context context) {
        curUrl = "";
        curIndex = 0;
        urlListJson = "";
        lastSucUrl = "";
        urlChanged = false;
        urlList = new ArrayList();
        fixed = false;
        this.prefs = context.getSharedPreferences("InfoServerUrl", Context.MODE_PRIVATE);
        this.urlListJson = this.prefs.getString("serverUrlList", "");

        String loadMsg = "InfoServerManager--Load: serverUrlList=" + this.urlListJson;
        AppUtil.reserveHook();

        this.curUrl = this.prefs.getString("curServerUrl", "");

        String info = "curServerUrl=" + this.curUrl;
        AppUtil.reserveHook();
        // An empty saved address means none was stored yet, so the built-in default is used.
        if (0 == this.curUrl.length()) {
            this.curUrl = "203.0.113.1:9500";
        }

        this.lastSucUrl = this.curUrl;
        this.loadUrlList();
    }

    /**
     * Persists the JSON text and rebuilds the list from it immediately; an empty string leaves
     * only the default entry.
     */
    private void saveUrlList(String serverUrlList) {
       
        String listMsg = "InfoServerManager--serverUrlList:" + serverUrlList;
        AppUtil.reserveHook();
        

        this.urlListJson = serverUrlList;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("serverUrlList", this.urlListJson);
        editor.commit();
        this.loadUrlList();
    }

    /**
     * The do-while body always runs once and returns, so it behaves as a plain block.
     */
    private void loadUrlList() {
        this.urlList.clear();
        // The default always sits at index 0, so the list is never empty and selectCurrentUrl can
        // fall back to it.
        this.urlList.add("203.0.113.1:9500");
        do {
            String urlString;
            JSONArray serverArr;
            int i;
            boolean find;

            try {
                if (urlListJson.length() > 0) {
                    serverArr = new JSONArray(this.urlListJson);

                    for (i = 0; i < serverArr.length(); i++) {
                        // Entries are trimmed and stripped of quotes, blanks are dropped and
                        // duplicates are skipped by linear search. For example, ["a","a"," ","b"]
                        // adds a and then b after the default.
                        urlString = serverArr.getString(i).trim().replace("\"", "");
                        if (urlString.length() > 0) {
                            find = false;

                            for (int j = 0; j < this.urlList.size(); j++) {
                                if (((String) this.urlList.get(j)).equals(urlString)) {
                                    find = true;
                                    break;
                                }
                            }

                            if (!find) {
                                this.urlList.add(urlString);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Malformed JSON stops parsing but keeps the entries added so far, and selection
                // still runs afterwards.
                String errorMsg = "processUrlList--JSONException:" + e.getMessage();
                AppUtil.reserveHook();
            }

            String allMsg = "InfoServerManager--serverUrlAll:" + this.urlList;
            AppUtil.reserveHook();
            this.selectCurrentUrl();
            return;
        } while (true);
    }

    /**
     * If curUrl is no longer in the list, the first entry becomes current and is saved and
     * recorded as last good, so a stale saved address is never kept.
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

        String indexMsg = "InfoServerManager--index_CurServerUrl:" + this.curIndex;
        AppUtil.reserveHook();
    
    }

    /**
     * Clears the stored list so only the default remains; the rebuild in saveUrlList then finds
     * the default at index 0.
     */
    public final void resetToDefault() {

        this.curUrl = "203.0.113.1:9500";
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
     * Does nothing unless an address was switched to since the last commit.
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
     * Advances cyclically: with 3 entries at index 2 it wraps to 0. Returns true only when the new
     * address differs from the last saved good one, so returning to it after a full lap gives
     * false. An empty list also gives false.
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
            String switchMsg = "lastSucServerUrl" + this.lastSucUrl + ",curServerUrl" + this.curUrl;
            AppUtil.reserveHook();
            changed = !this.lastSucUrl.equals(this.curUrl);
        }
        return changed;  
    }

    /**
     * Returns 0 when a new list was stored and 1 otherwise. Only entries containing "http:" are
     * kept; they are lowercased and have the prefix and quotes removed, so "Http:h:1" becomes
     * "h:1".
     */
    public final int fetchServerUrls() {
         ServerResponse resp =
             (new ServerListRequest()).fetchServers(new String[] {
                 "infoserver"});
         String respMsg = "InfoServerManager--resp=" + resp.toString();
         AppUtil.reserveHook();
        
         // A failed request, a missing array, an empty array or a parse error leaves the stored
         // list untouched and returns 1.
         if ("success".equals(resp.result) && resp.infoServerArr != null && resp.infoServerArr.length() > 0) {

               try {
                    JSONArray urlArray = new JSONArray();

                    for (int i = 0; i < resp.infoServerArr.length(); i++) {
                        String url = resp.infoServerArr.getString(i).toLowerCase();
                        String httpPrefix = "http:";
                        if (url.indexOf(httpPrefix) >= 0) {
                            url = url.trim();
                            url = url.replace(httpPrefix, "");
                            url = url.replace("\"", "");
                            urlArray.put(url);
                        }
                    }
                    this.saveUrlList(urlArray.toString());
                    // Index 0 is always the built-in default after loadUrlList, so a successful
                    // fetch makes the default current again.
                    this.curUrl = (String) this.urlList.get(0);
                    SharedPreferences.Editor editor = this.prefs.edit();
                    editor.putString("curServerUrl", this.curUrl);
                    editor.commit();
                    this.lastSucUrl = this.curUrl;
                    this.curIndex = 0;
                    AppUtil.reserveHook();
                    return 0;
                } catch (Exception exception) {
                    String errorMsg = "regetServerUrlList Exception:" + exception.getMessage();
                    AppUtil.reserveHook();
                }

            
        }
        AppUtil.reserveHook();
        
        return 1;
    }
}
