/*
 * Collects search criteria and turns the ones that are set into a query-string fragment through
 * getRequestParameter. Every pair in that fragment starts with "&", so the caller supplies the
 * base URL and first separator. Unset strings are skipped by null checks and unset numbers by zero
 * checks, so a coordinate of exactly 0 cannot be sent. locationAddress, locationProvider and
 * accuracy are carried along but never added to the parameters.
 */
package jp.co.evvaza.android.comocomo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class RestDaoRequest implements Serializable {

	private static final long serialVersionUID = -1879213662443663111L;

	private String					area					;		//エリア
	private String					pref					;		//都道府県
	private String					category_l				;		//大業態
	private String					category_s				;		//小業態
	private String					freeword				;		//フリーワード
	private ArrayList<String>		shopids					;		//shopids


	private String					locationAddress			;		//locationAddress
	private String					locationProvider		;		//locationProvider
	private float					accuracy				;		//accuracy
	/**
	 * Page number counted from 1, not an item offset; getRequestParameter converts it.
	 */
	private int						pageOffset				= 1;	// offset
	private double					latitude				= 0;	// 緯度
	private double					longitude				= 0;	// 経度
	/**
	 * Both coordinate modes default to 2. Because coordinates_mode is non-zero, it is sent on
	 * every request unless it is set to 0.
	 */
	private int						input_coordinates_mode	= 2;	//測地系
	private int						coordinates_mode		= 2;	//返す測地系（2=世界測地系）
	private int						range;		//半径
	private TreeMap<String, String>	equipments;	// Equipments

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPref() {
		return pref;
	}

	public void setPref(String pref) {
		this.pref = pref;
	}

	public String getCategory_l() {
		return category_l;
	}

	public void setCategory_l(String categoryL) {
		category_l = categoryL;
	}

	public String getCategory_s() {
		return category_s;
	}

	public void setCategory_s(String categoryS) {
		category_s = categoryS;
	}

	public int getPageOffset() {
		return pageOffset;
	}

	/**
	 * An unparsable or null string is ignored, so "abc" leaves the previous page number in place.
	 */
	public void setPageOffset(String pageOffset) {
		try {
			this.pageOffset = Integer.parseInt(pageOffset);
		} catch (Exception e) {
		}
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getCoordinates_mode() {
		return coordinates_mode;
	}

	public void setCoordinates_mode(int coordinatesMode) {
		coordinates_mode = coordinatesMode;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public TreeMap<String, String> getEquipments() {
		return equipments;
	}

	public void setEquipments(TreeMap<String, String> equipments) {
		this.equipments = equipments;
	}

	public int getInput_coordinates_mode() {
		return input_coordinates_mode;
	}

	public void setInput_coordinates_mode(int inputCoordinatesMode) {
		input_coordinates_mode = inputCoordinatesMode;
	}

	public String getFreeword() {
		return freeword;
	}

	public void setFreeword(String freeword) {
		this.freeword = freeword;
	}

	public ArrayList<String> getShopids() {
		return shopids;
	}

	public void setShopids(ArrayList<String> shopids) {
		this.shopids = shopids;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public String getLocationProvider() {
		return locationProvider;
	}

	public void setLocationProvider(String locationProvider) {
		this.locationProvider = locationProvider;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}


	/**
	 * Fixed page size, used to convert a page number into the item offset of that page's first
	 * record.
	 */
	public int getMaxElementsCount(){
		return 10;
	}

	public String getRequestParameter(){
		String params = "";

		// area, pref and the category codes are appended without URL encoding.
		if (area != null)					params += "&area=" + area;
		if (pref != null)					params += "&pref=" + pref;

		if (category_l != null)				params += "&category_l=" + category_l;
		if (category_s != null)				params += "&category_s=" + category_s;

		if (latitude != 0   )				params += "&latitude=" + latitude;
		if (longitude != 0  )				params += "&longitude=" + longitude;

		// input_coordinates_mode and range are sent only when both coordinates are non-zero; range
		// is also skipped when it is 0.
		if ((latitude != 0  ) && (longitude != 0   ) && (input_coordinates_mode != 0  ))
											params += "&input_coordinates_mode=" + input_coordinates_mode;
		if (coordinates_mode != 0  )		params += "&coordinates_mode=" + coordinates_mode;
		if ((latitude != 0  ) && (longitude != 0   ) && (range != 0))
											params += "&range=" + range;
		// Page 1 gives offset 1, which is omitted, and page 3 gives 10*2+1 = 21. Page 0 would give
		// -9, which is sent as is.
		int offset = (getMaxElementsCount() * (getPageOffset() - 1)) + 1;
		if (offset != 1){
		 params += "&offset="+offset;
		}

		// Only the map keys are used, joined in TreeMap's sorted order with a trailing space. For
		// example, {a, b} becomes "a b " and then "a+b+" after encoding.
		if ((equipments != null) && (equipments.size() > 0)) {
			String e ="";
			for (Map.Entry<String, String> ent : equipments.entrySet()) {
				e += ent.getKey() + " ";
			}
			params += "&equipment=" + urlenc(e);
		}
		if (freeword != null  && !freeword.equals("")) {
			params += "&freeword=" + urlenc(freeword);
		}

		// IDs are joined with commas, the trailing comma is dropped, and the IDs are not encoded.
		// For example, [1, 2] gives "&id=1,2".
		if ((shopids != null) && (shopids.size() > 0)) {
			String v = "";
			for (String tmp : shopids) {
				v+=tmp+",";
			}
			v = v.substring(0,v.length()-1);
			params += "&id=" + v;
		}

		return params;
	}

	/**
	 * Returns "" for null input or if UTF-8 encoding is unavailable, so the parameter is still
	 * appended, but with an empty value.
	 */
	private String urlenc(String s) {
		String encdata = "";
        if(s!=null){
	        try {
	        	encdata = URLEncoder.encode(s, "UTF-8");
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
        }
        return encdata;
	}

}
