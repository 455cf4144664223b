/*
 * Reads master lists and shop search results from the restaurant search web API as parsed XML.
 * Each master list is fetched once in full, stored in DataCache under its tag, and later calls
 * filter the cached copy by parent code. request builds the URL from a base address and key taken
 * from system properties. getApiError tells a result from an error document.
 */
package jp.co.evvaza.android.comocomo;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * レストラン検索APIへのアクセス<br>
 * マスターデータ(エリア、都道府県、大業態、小業態)はDataCacheに保存して使う。
 * APIのアドレスとキーはシステムプロパティ gnavi.api.url と gnavi.api.keyid で変えられる。
 */
public class GnaviAPI {
	private static final String DEFAULT_URL = "http://api.gnavi.co.jp/ver1/";

	private DataCache cache;
	/**
	 * Set only when this instance fetched a list from the server; it stays 0 if every list came
	 * from the cache.
	 */
	private long masterDataLastUpdate = 0;

	public GnaviAPI(Context context) {
		cache = new DataCache(context);
	}

	public ArrayList<Pair<String, String>> getArea() throws Exception {
		return getMasterData("area", "AreaSearchAPI/", null, null);
	}

	public ArrayList<Pair<String, String>> getPref(String area) throws Exception {
		return getMasterData("pref", "PrefSearchAPI/", "area_code", area);
	}

	public ArrayList<Pair<String, String>> getCategoryLarge() throws Exception {
		return getMasterData("category_l", "CategoryLargeSearchAPI/", null, null);
	}

	public ArrayList<Pair<String, String>> getCategorySmall(String category_l) throws Exception {
		return getMasterData("category_s", "CategorySmallSearchAPI/", "category_l_code", category_l);
	}

	/**
	 * 最後にサーバーからマスターデータを取得した時刻。キャッシュだけを読んだ場合は0
	 */
	public long getMasterDataLastUpdate() {
		return masterDataLastUpdate;
	}

	public Document getRestaurant(RestDaoRequest req) throws Exception {
		return request("RestSearchAPI/", req.getRequestParameter());
	}

	/**
	 * 結果があれば200、エラーならそのエラーコード(600はデータなし)
	 */
	public int getApiError(Document doc) {
		Element root = doc.getDocumentElement();
		if (root.getTagName().equals("error")) {
			// Reads the text of the first code element under the error root, for example 600 when
			// nothing matched.
			return Integer.parseInt(root.getElementsByTagName("code").item(0).getTextContent().trim());
		}
		return 200;
	}

	/**
	 * 一覧全体を {コード, 名前, 親コード} としてキャッシュし、親コードが指定されればその下だけを返す
	 */
	private ArrayList<Pair<String, String>> getMasterData(String tag, String api, String parentTag, String parent) throws Exception {
		@SuppressWarnings("unchecked")
		ArrayList<String[]> all = (ArrayList<String[]>) cache.get(tag);
		if (all == null) {
			Document doc = request(api, "");
			int error = getApiError(doc);
			if (error != 200) {
				throw new Exception(api + " Error. ErrorCode : " + error);
			}
			all = new ArrayList<String[]>();
			NodeList list = doc.getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				// The parent code is stored only for lists that have one, so filtering by parent
				// works for the pref and small category lists.
				all.add(new String[] { getText(element, tag + "_code"), getText(element, tag + "_name"),
						parentTag == null ? null : getText(element, parentTag) });
			}
			cache.set(tag, all);
			masterDataLastUpdate = System.currentTimeMillis();
		}

		ArrayList<Pair<String, String>> res = new ArrayList<Pair<String, String>>();
		for (String[] item : all) {
			// A null or empty parent returns the whole list; otherwise only its children match.
			// For example, getPref("AREA150") gives PREF27 and PREF28 in the tests.
			if (parent == null || parent.equals("") || parent.equals(item[2])) {
				res.add(new Pair<String, String>(item[0], item[1]));
			}
		}
		return res;
	}

	private String getText(Element element, String tagname) {
		return element.getElementsByTagName(tagname).item(0).getTextContent();
	}

	private Document request(String api, String params) throws Exception {
		String base = System.getProperty("gnavi.api.url", DEFAULT_URL);
		String keyid = System.getProperty("gnavi.api.keyid", "");
		// The key always comes first as keyid, and params is appended as given; the master data
		// calls pass an empty string.
		URL url = new URL(base + api + "?keyid=" + keyid + params);
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		try {
			InputStream in = http.getInputStream();
			// The document is parsed in full before the finally block disconnects.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			http.disconnect();
		}
	}
}
