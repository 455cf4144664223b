/*
 * Fetches a search response through the inherited getRestaurant and checks its status through
 * getApiError. It then turns each rest element into a Rest and appends it to restlist, recording
 * the top-level hit count, page size and offset. restlist is created once in the constructor and
 * is only ever appended to. Calling getRestData again on the same instance therefore adds the new
 * records after the earlier ones. The getters return the live list and map, not copies.
 */
package jp.co.evvaza.android.comocomo;

import android.content.Context;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RestDao extends GnaviAPI {

	/**
	 * Kept as text exactly as the response gives them. They are null until a call returns status
	 * 200, and a later 600 call leaves them as they were.
	 */
	private String					total_hit_count; 				// total
	private String					hit_per_page; 					// hit data
	private String					page_offset; 					// offset
	private TreeMap<String, String>	resinfo						= new TreeMap<String, String>();
	private ArrayList<Rest>			restlist;

	public RestDao(Context context) {
		super(context);
		restlist = new ArrayList<Rest>();
	}

	/**
	 * Returns true for status 200 and 600 and throws an Exception carrying the code for any other
	 * status. The top-level counts are read without null checks, so a 200 response lacking one of
	 * those elements fails with a NullPointerException.
	 */
	public boolean getRestData(RestDaoRequest req) throws Exception {
		Document res = getRestaurant(req);

		int errorCode = getApiError(res);
		
		if (errorCode == 200 || errorCode == 600) {
			// 600 means no matching data. It returns success without touching restlist or the
			// counts.
			if (errorCode == 600) {
				// no data
				return true;
			}

			Element root = res.getDocumentElement();

			// topnodes
			total_hit_count = root.getElementsByTagName("total_hit_count").item(0).getFirstChild().getNodeValue();
			hit_per_page = root.getElementsByTagName("hit_per_page").item(0).getFirstChild().getNodeValue();
			page_offset = root.getElementsByTagName("page_offset").item(0).getFirstChild().getNodeValue();

			// rest
			NodeList list = root.getElementsByTagName("rest");
			// Each rest element becomes one Rest, appended in document order.
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);

				Rest tmprest = new Rest();
				tmprest.setId(getElementValue(element, "id"));
				tmprest.setName(getElementValue(element, "name"));
				tmprest.setLatitude(getElementValue(element, "latitude"));
				tmprest.setLongitude(getElementValue(element, "longitude"));
				tmprest.setCategory(getElementValue(element, "category"));
				tmprest.setUrl(getElementValue(element, "url"));
				
				// Nested blocks are looked up with getElementsByTagName, which searches all
				// descendants and takes the first match. If a block is absent, item(0) is null and
				// getElementValue(null, …) throws a NullPointerException.
				Element image_url = (Element) element.getElementsByTagName("image_url").item(0);
				tmprest.setImage_url_shop_image1(getElementValue(image_url, "shop_image1"));
				tmprest.setImage_url_shop_image2(getElementValue(image_url, "shop_image2"));
				tmprest.setImage_url_qrcode(getElementValue(image_url, "qrcode"));
				
				
				tmprest.setAddress(getElementValue(element, "address"));
				tmprest.setTel(getElementValue(element, "tel"));
				tmprest.setFax(getElementValue(element, "fax"));
				tmprest.setOpentime(getElementValue(element, "opentime"));
				tmprest.setHoliday(getElementValue(element, "holiday"));
				
				Element access = (Element) element.getElementsByTagName("access").item(0);
				tmprest.setAccess_line(getElementValue(access, "line"));
				tmprest.setAccess_station(getElementValue(access, "station"));
				tmprest.setAccess_station_exit(getElementValue(access, "station_exit"));
				tmprest.setAccess_walk(getElementValue(access, "walk"));
				tmprest.setAccess_note(getElementValue(access, "note"));
				
				Element pr = (Element) element.getElementsByTagName("pr").item(0);
				tmprest.setPr_pr_short(getElementValue(pr, "pr_short"));
				tmprest.setPr_pr_long(getElementValue(pr, "pr_long"));
				
				tmprest.setBudget(getElementValue(element, "budget"));
				tmprest.setEquipment(getElementValue(element, "equipment"));
				
				Element code= (Element) element.getElementsByTagName("code").item(0);
				tmprest.setCode_areacode(getElementValue(code, "areacode"));
				tmprest.setCode_areaname(getElementValue(code, "areaname"));
				tmprest.setCode_prefcode(getElementValue(code, "prefcode"));
				tmprest.setCode_prefname(getElementValue(code, "prefname"));

				// Collects every category_code_l under code, in order. An empty element has no
				// first child and throws here, unlike getElementValue, which returns null.
				NodeList code_category_code_l_list = code.getElementsByTagName("category_code_l");
				ArrayList<String> code_category_code_l = new ArrayList<String>();
				for(int j=0;j<code_category_code_l_list.getLength();j++){
					Element code_category_code_lElement = (Element) code_category_code_l_list.item(j);
					code_category_code_l.add(code_category_code_lElement.getFirstChild().getNodeValue());
				}
				tmprest.setCode_category_code_l(code_category_code_l);
				
				Element flags= (Element) element.getElementsByTagName("flags").item(0);
				
				tmprest.setFlags_mobile_site(getElementValue(flags, "mobile_site"));
				tmprest.setFlags_mobile_coupon(getElementValue(flags, "mobile_coupon"));
				tmprest.setFlags_pc_coupon(getElementValue(flags, "pc_coupon"));

				// shop directory taken from the PC page URL
				String shopurl = tmprest.getUrl();
				if(shopurl!=null && !shopurl.equals("")){
					// The greedy group keeps everything between the host and the last slash. A URL
					// ending in "/abc123/" gives "abc123", and one ending in "/a/b/c" gives "a/b".
					// A URL that does not match leaves shopdir null.
					Pattern pattern = Pattern.compile("^http://r.gnavi.co.jp/(.*)/.*$");
					Matcher matcher = pattern.matcher(shopurl);
				    if (matcher.find()) {
				    	tmprest.setShopdir(matcher.group(1));
				    }
				}
				restlist.add(tmprest);

			}

		} else {
			throw new Exception("RestSearchAPI Error. ErrorCode : " + errorCode);
		}
		return true;
	}

	/**
	 * Returns the text of the first child of the first descendant named tagname. It returns null
	 * when the tag is missing, the element is empty, or getNodeValue throws.
	 */
	private String getElementValue(Element element,String tagname) {
		String res = null;
        NodeList nodelist = element.getElementsByTagName(tagname);
        if (nodelist != null) {
	        Node node = nodelist.item(0);
			if (node != null) {
				Node firstChild = node.getFirstChild();
				if (firstChild != null) {
			        try {
						res =firstChild.getNodeValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
        }
        return res;
    }

	
	/**
	 * Same list object as getRestlist.
	 */
	public ArrayList<Rest> getRestList() {
		return restlist;
	}

	public TreeMap<String, String> getResInfo() {
		return resinfo;
	}

	public TreeMap<String, String> getResinfo() {
		return resinfo;
	}

	public ArrayList<Rest> getRestlist() {
		return restlist;
	}

	public String getTotal_hit_count() {
		return total_hit_count;
	}

	public String getHit_per_page() {
		return hit_per_page;
	}

	public String getPage_offset() {
		return page_offset;
	}



}
