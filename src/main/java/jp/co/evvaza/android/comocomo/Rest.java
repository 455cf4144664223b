/*
 * Holds one restaurant record from a search response, plus paging and control values, as a
 * Serializable bean of strings and string lists. Most accessors store and return their field
 * unchanged. The two shop-image getters and getCouponUrl are different: they derive their result
 * from several fields. The image getters read shopdir, and getCouponUrl reads id and
 * flags_mobile_coupon, so those fields must be set before these getters give complete values.
 * toString writes out every field except shopdir and context, for logging.
 */
package jp.co.evvaza.android.comocomo;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class Rest implements Serializable {

	/**
	 * Fixing this constant lets instances serialized earlier still deserialize after compatible
	 * changes to the field layout.
	 */
	private static final long serialVersionUID = -5405386574714142826L;

	/**
	 * These three values carry control and paging state next to the shop data. NextPageOffset
	 * stays 0 until it is set.
	 */
	private boolean		isControl 					=false;			//制御フラグ
	private String 		ControlMessage;								//制御メッセージ
	private int    		NextPageOffset;								//次ページオフセット

	Context context;

	public boolean isControl() {
		return isControl;
	}
	public void setControl(boolean isControl) {
		this.isControl = isControl;
	}
	public String getControlMessage() {
		return ControlMessage;
	}
	public void setControlMessage(String controlMessage) {
		ControlMessage = controlMessage;
	}
	public int getNextPageOffset() {
		return NextPageOffset;
	}
	public void setNextPageOffset(int nextPageOffset) {
		NextPageOffset = nextPageOffset;
	}

	/**
	 * Also embedded as the shop parameter in the link built by getCouponUrl.
	 */
	private String 		id					;  				//店舗ID
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	private String 		update_date			; 				//データ更新日時
	public String getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(String updateDate) {
		update_date = updateDate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName_kana() {
		return name_kana;
	}
	public void setName_kana(String nameKana) {
		name_kana = nameKana;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_mobile() {
		return url_mobile;
	}
	public void setUrl_mobile(String urlMobile) {
		url_mobile = urlMobile;
	}
	/**
	 * Stores the raw value; the matching getter appends the shop directory when it reads it back.
	 */
	public void setImage_url_shop_image1(String imageUrlShopImage1) {
		image_url_shop_image1 = imageUrlShopImage1;
	}

	/**
	 * Returns null when the stored value is null or empty. Otherwise it appends "&sid=" and
	 * shopdir. For example, stored "x?a=1" with shopdir "abc" gives "x?a=1&sid=abc". If shopdir
	 * was never set, Java string concatenation renders it as "&sid=null".
	 */
	public String getImage_url_shop_image1() {
		return image_url_shop_image1!=null && image_url_shop_image1.length()>0?(image_url_shop_image1+"&sid="+getShopdir()):null;
	}

	/**
	 * Same rule as the first shop image: null for a null or empty value, otherwise the value plus
	 * "&sid=" and shopdir.
	 */
	public String getImage_url_shop_image2() {
		return image_url_shop_image2!=null && image_url_shop_image2.length()>0?(image_url_shop_image2+"&sid="+getShopdir()):null;
	}
	public void setImage_url_shop_image2(String imageUrlShopImage2) {
		image_url_shop_image2 = imageUrlShopImage2;
	}
	/**
	 * Returned exactly as stored, without the shop-directory suffix the two shop-image getters
	 * add.
	 */
	public String getImage_url_qrcode() {
		return image_url_qrcode;
	}
	public void setImage_url_qrcode(String imageUrlQrcode) {
		image_url_qrcode = imageUrlQrcode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getOpentime() {
		return opentime;
	}
	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}
	public String getHoliday() {
		return holiday;
	}
	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public String getAccess_line() {
		return access_line;
	}
	public void setAccess_line(String accessLine) {
		access_line = accessLine;
	}
	public String getAccess_station() {
		return access_station;
	}
	public void setAccess_station(String accessStation) {
		access_station = accessStation;
	}
	public String getAccess_station_exit() {
		return access_station_exit;
	}
	public void setAccess_station_exit(String accessStationExit) {
		access_station_exit = accessStationExit;
	}


	public String getAccess_walk() {
		return access_walk;
	}
	public void setAccess_walk(String accessWalk) {
		access_walk = accessWalk;
	}
	public String getAccess_note() {
		return access_note;
	}
	public void setAccess_note(String accessNote) {
		access_note = accessNote;
	}
	public String getPr_pr_short() {
		return pr_pr_short;
	}
	public void setPr_pr_short(String prPrShort) {
		pr_pr_short = prPrShort;
	}
	public String getPr_pr_long() {
		return pr_pr_long;
	}
	public void setPr_pr_long(String prPrLong) {
		pr_pr_long = prPrLong;
	}

	public String getCode_areacode() {
		return code_areacode;
	}
	public void setCode_areacode(String codeAreacode) {
		code_areacode = codeAreacode;
	}

	public String getCode_areaname() {
		return code_areaname;
	}
	public void setCode_areaname(String codeAreaname) {
		code_areaname = codeAreaname;
	}
	public String getCode_prefcode() {
		return code_prefcode;
	}
	public void setCode_prefcode(String codePrefcode) {
		code_prefcode = codePrefcode;
	}
	public String getCode_prefname() {
		return code_prefname;
	}
	public void setCode_prefname(String codePrefname) {
		code_prefname = codePrefname;
	}
	/**
	 * Returns the stored list itself, so changes made through the result also change this record.
	 */
	public ArrayList<String> getCode_category_code_l() {
		return code_category_code_l;
	}

	public void setCode_category_code_l(ArrayList<String> codeCategoryCodeL) {
		code_category_code_l = codeCategoryCodeL;
	}
	/**
	 * RestDao.getRestData fills only code_category_code_l. After that parse, this getter and the
	 * two small-category getters below return null.
	 */
	public ArrayList<String> getCode_category_name_l() {
		return code_category_name_l;
	}
	public void setCode_category_name_l(ArrayList<String> codeCategoryNameL) {
		code_category_name_l = codeCategoryNameL;
	}
	public ArrayList<String> getCategory_code_s() {
		return category_code_s;
	}
	public void setCategory_code_s(ArrayList<String> categoryCodeS) {
		category_code_s = categoryCodeS;
	}
	public ArrayList<String> getCategory_name_s() {
		return category_name_s;
	}
	public void setCategory_name_s(ArrayList<String> categoryNameS) {
		category_name_s = categoryNameS;
	}

	public String getBudget() {
		return budget;
	}
	public void setBudget(String budget) {
		this.budget = budget;
	}
	public String getEquipment() {
		return equipment;
	}
	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}
	public String getFlags_mobile_site() {
		return flags_mobile_site;
	}
	public void setFlags_mobile_site(String flagsMobileSite) {
		flags_mobile_site = flagsMobileSite;
	}
	/**
	 * Compared against exactly "1" by getCouponUrl and by RestUtility.getCouponStatus; any other
	 * value, including null, counts as no coupon.
	 */
	public String getFlags_mobile_coupon() {
		return flags_mobile_coupon;
	}


	public void setFlags_mobile_coupon(String flagsMobileCoupon) {
		flags_mobile_coupon = flagsMobileCoupon;
	}
	public String getFlags_pc_coupon() {
		return flags_pc_coupon;
	}
	public void setFlags_pc_coupon(String flagsPcCoupon) {
		flags_pc_coupon = flagsPcCoupon;
	}

	/**
	 * RestDao sets this from the shop's PC page URL. It stays null when that URL is empty or does
	 * not match the expected pattern.
	 */
	public String getShopdir() {
		return shopdir;
	}

	public void setShopdir(String shopdir) {
		this.shopdir = shopdir;
	}

	/**
	 * All of these fields start null; the parser fills only the ones whose elements it finds.
	 */
	private String 		name 				; 				//店舗名
	private String 		name_kana 			; 				//よみがな
	private String 		latitude 			; 				//緯度
	private String 		longitude 			; 				//経度
	private String 		category 			; 				//業態
	private String 		url  				; 				//飲食店舗PCページURL
	private String 		url_mobile 			; 				//飲食店舗携帯URL
	private String 		image_url_shop_image1; 				//ショップ画像(小)　ショップ画像1
	private String 		image_url_shop_image2; 				//ショップ画像(中)　ショップ画像2
	private String 		image_url_qrcode 	; 				//QRコード画像
	private String 		address 			; 				//住所
	private String 		tel 				; 				//電話番号
	private String 		fax 				; 				//FAX番号
	private String 		opentime 			; 				//営業時間
	private String 		holiday 			; 				//定休日
	private String 		access_line 		; 				//アクセス路線
	private String 		access_station 		; 				//アクセス駅
	private String 		access_station_exit ; 				//アクセス駅出口
	private String 		access_walk 		; 				//アクセス徒歩
	private String 		access_note 		; 				//アクセス備考
	private String 		pr_pr_short 		; 				//サービス・説明(200文字)
	private String 		pr_pr_long 			; 				//サービス・説明(全文)
	private String 		code_areacode 		; 				//小エリアコード
	private String 		code_areaname 		; 				//小エリア名
	private String 		code_prefcode 		; 				//都道府県コード
	private String 		code_prefname 		; 				//都道府県名
	private ArrayList<String> code_category_code_l;  		//大業態コード
	private ArrayList<String> code_category_name_l;  		//大業態名
	private ArrayList<String> category_code_s; 		 		//小業態コード
	private ArrayList<String> category_name_s; 		 		//小業態名
	private String 		budget 				; 				//予算
	private String 		equipment 			; 				//設備
	private String 		flags_mobile_site 	; 				//携帯対応フラグ
	private String 		flags_mobile_coupon ; 				//携帯ヒモつきクーポンフラグ
	private String 		flags_pc_coupon 	; 				//PCヒモつきクーポンフラグ
	private String 		shopdir; 				//店舗ディレクトリ
	/**
	 * Reads the fields directly, not through the getters, so the image URLs appear without the
	 * "&sid=" suffix.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Rest [ControlMessage=")
				.append(ControlMessage).append(", NextPageOffset=")
				.append(NextPageOffset).append(", access_line=")
				.append(access_line).append(", access_note=")
				.append(access_note).append(", access_station=")
				.append(access_station).append(", access_station_exit=")
				.append(access_station_exit).append(", access_walk=")
				.append(access_walk).append(", address=").append(address)
				.append(", budget=").append(budget).append(", category=")
				.append(category).append(", category_code_s=")
				.append(category_code_s).append(", category_name_s=")
				.append(category_name_s).append(", code_areacode=")
				.append(code_areacode).append(", code_areaname=")
				.append(code_areaname).append(", code_category_code_l=")
				.append(code_category_code_l)
				.append(", code_category_name_l=")
				.append(code_category_name_l).append(", code_prefcode=")
				.append(code_prefcode).append(", code_prefname=")
				.append(code_prefname).append(", equipment=")
				.append(equipment).append(", fax=").append(fax)
				.append(", flags_mobile_coupon=").append(flags_mobile_coupon)
				.append(", flags_mobile_site=").append(flags_mobile_site)
				.append(", flags_pc_coupon=").append(flags_pc_coupon)
				.append(", holiday=").append(holiday).append(", id=")
				.append(id).append(", image_url_qrcode=")
				.append(image_url_qrcode).append(", image_url_shop_image1=")
				.append(image_url_shop_image1)
				.append(", image_url_shop_image2=")
				.append(image_url_shop_image2).append(", isControl=")
				.append(isControl).append(", latitude=").append(latitude)
				.append(", longitude=").append(longitude).append(", name=")
				.append(name).append(", name_kana=").append(name_kana)
				.append(", opentime=").append(opentime)
				.append(", pr_pr_long=").append(pr_pr_long)
				.append(", pr_pr_short=").append(pr_pr_short).append(", tel=")
				.append(tel).append(", update_date=").append(update_date)
				.append(", url=").append(url).append(", url_mobile=")
				.append(url_mobile).append("]");

		return sb.toString();
	}

	/**
	 * Returns the link only when flags_mobile_coupon is exactly "1". A flag of "0", "", or null
	 * returns null, even though the link string has already been built.
	 */
	public String getCouponUrl() {
		// getId() is concatenated as is, so a null id would appear as the text "null".
		String cUrl = "http://mobile.gnavi.co.jp/search/coupon.php?gShopID="+getId();
		return getFlags_mobile_coupon()!=null && getFlags_mobile_coupon().equals("1")?cUrl:null;
	}

}
