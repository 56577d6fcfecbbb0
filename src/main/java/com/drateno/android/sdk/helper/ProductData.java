/*
 * Represents a product or order record that can be serialized. Instances come from
 * Yodo1ProductFactory through build, or are parsed from a JSON string by getProductData, and
 * getJson writes them back out. JSON keys differ from the field names: "marketId" maps to
 * channelFid, "description" to productDesc and "price" to productPrice. getJson writes
 * "ProductType" but not "paytime", while getProductData reads "paytime" but not "ProductType". The
 * description and currency setters ignore empty values, and getPriceDisplay builds a
 * symbol-and-price string when none is set.
 */
package com.drateno.android.sdk.helper;

import android.text.TextUtils;

import com.drateno.android.sdk.exception.ProductNotFindException;
import com.drateno.sdk.adapter.constants.SkuType;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 产品数据结构
 * 
 */
public class ProductData implements Serializable {
	/**
	 * 美元
	 */
	public static final String CURRENCY_USD = "USD";
	/**
	 * 欧元
	 */
	public static final String CURRENCY_EUR = "EUR";
	/**
	 * 港币
	 */
	public static final String CURRENCY_HKD = "HKD";
	/**
	 * 日元
	 */
	public static final String CURRENCY_JPY = "JPY";
	/**
	 * 加元
	 */
	public static final String CURRENCY_CAD = "CAD";
	/**
	 * 人民币
	 */
	public static final String CURRENCY_CNY = "CNY";
	/**
	 * 澳元
	 */
	public static final String CURRENCY_AUD = "AUD";

	// 平台产品ID
	private String productId;
	// 订单ID
	private String orderId;
	// 产品名称
	private String productName;
	// 产品价格
	private double productPrice;
	//产品描述信息
	private String productDesc = productName;
	//商品类型，默认消耗型
	private int isRepeated = SkuType.Consumables.val();
	//该商品的货币类型
	private String currency = CURRENCY_CNY;
	/**
	 * Stays 0 unless set; getProductData leaves it at 0 when "coin" is not an integer string.
	 */
	private int coin = 0;
	/**
	 * An empty value makes getPriceDisplay derive a display string and store it here.
	 */
	private String priceDisplay = "";

	private String channelFid;
	private long paytime;
	private long expiresTime;
	private String extras;
	private double discount;
	/**
	 * Defaults to true only for objects made without parsing. getProductData sets it from
	 * optBoolean, which gives false when the key is missing.
	 */
	private boolean autoRenewing = true;

	/**
	 * Protected, so other code outside the package gets instances through build or getProductData.
	 */
	protected ProductData(String productId) {
		this.productId = productId;
	}

	/**
	 * Asks the factory for the id and throws ProductNotFindException carrying that id when the
	 * factory returns null.
	 */
	public static ProductData build(String productId) throws ProductNotFindException {
		ProductData data = Yodo1ProductFactory.getInstance().getProductData(productId);
		if (data == null) {
			throw new ProductNotFindException(productId);
		}
		return data;
	}
	
	public static ProductData getProductData(String data) {
		ProductData productData = null;
		// A parse failure of the outer JSON returns null. Missing keys come back as "" from
		// optString and 0 from optLong.
		try {
			JSONObject object = new JSONObject(data);
			String productId = object.optString("productId");
			String orderId = object.optString("orderId");
			String marketId = object.optString("marketId");
			String productName = object.optString("productName");
			String price = object.optString("price");
			String description = object.optString("description");
			String priceDisplay = object.optString("priceDisplay");
			String currency = object.optString("currency");
			String coin = object.optString("coin");
			long paytime = object.optLong("paytime");
			long expirestime = object.optLong("expiresTime");
			// Defaults to 0 when "discount" is absent or not a number.
			double discount = object.optDouble("discount", 0);
			boolean autoRenewing = object.optBoolean("autoRenewing");

			productData = new ProductData(productId);
			productData.setOrderId(orderId);
			productData.setChannelFid(marketId);
			productData.setProductName(productName);
			// A bad or missing price, for example "" from optString, leaves productPrice at 0.0
			// and the object is still returned.
			try {
				productData.setProductPrice(Double.parseDouble(price));
			}catch (Exception e) {
				e.printStackTrace();
			}
			// An empty description is ignored by the setter, so productDesc stays null. An empty
			// currency likewise keeps CNY.
			productData.setProductDesc(description);
			productData.setPriceDisplay(priceDisplay);
			productData.setCurrency(currency);
			productData.setPaytime(paytime);
			productData.setexpiresTime(expirestime);
			productData.setAutoRenewing(autoRenewing);
			productData.setDiscount(discount);
			// A non-integer string such as "12.5" fails parseInt, so coin stays 0.
			try {
				productData.setCoin(Integer.parseInt(coin));
			}catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return productData;
	}

	@Override
	public String toString() {
		return "orderId = " + orderId + ", productId = " + productId + ", productName = " + productName
				+ ", price = " + productPrice + ", decs = " + productDesc + ", isRepeated = " + isRepeated + ", currency = "
				+ currency + ", coin = " + coin + ", DisplayPrice = " + priceDisplay + ", channelFid = " + channelFid
				+ ", paytime = " + paytime + ", discount = " + discount + ", expiresTime = " + expiresTime + ", autoRenewing = " + autoRenewing;
	}

	/**
	 * Uses getPriceDisplay rather than the field, so the output always has a display price, and
	 * that call also stores the derived value. Extras and paytime are not written.
	 */
	public JSONObject getJson() {
		JSONObject json = null;

		try {
			json = new JSONObject();
			// 订单ID
			json.put("orderId", orderId);
			// 商品ID
			json.put("productId", productId);
			// 通道商品ID
			json.put("marketId", channelFid);
			//商品名
			json.put("productName", productName);
			//商品价格
			json.put("price", productPrice);
			//商品描述
			json.put("description", productDesc);
			//显示价格
			json.put("priceDisplay", getPriceDisplay());
			//商品货币单位
			json.put("currency", currency);
			json.put("coin", coin);
			//过期时间
			json.put("expiresTime", expiresTime);
			//是否自动续费
			json.put("autoRenewing", autoRenewing);
			//折扣
			json.put("discount", discount);
			//商品类型
			json.put("ProductType", isRepeated);
		} catch (Exception e) {
			e.printStackTrace();
			// org.json put rejects NaN or infinite doubles, for example a price parsed from "NaN",
			// and the method then returns null.
			return null;
		}

		return json;
	}
	
	public long getPaytime() {
		return paytime;
	}

	public void setPaytime(long paytime) {
		this.paytime = paytime;
	}
	
	public long getexpiresTime() {
		return expiresTime;
	}

	public void setexpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		if (!TextUtils.isEmpty(productDesc)) this.productDesc = productDesc;
	}

	/**
	 * Holds a SkuType value and defaults to Consumables; the getter returns the int, not a
	 * boolean.
	 */
	public int isRepeated() {
		return isRepeated;
	}

	public void setIsRepeated(int productType) {
		this.isRepeated = productType;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		// Empty input keeps the previous value, which is CNY for a new object.
		if (!TextUtils.isEmpty(currency)) this.currency = currency;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getPriceDisplay() {
		// Derived only when empty and then stored, so later price or currency changes do not
		// update it. CNY 6.0 gives "¥6.0" and EUR gives "€6.0". Every other currency gets "$", so
		// JPY 120.0 gives "$120.0".
		if (TextUtils.isEmpty(priceDisplay)) {
			if (ProductData.CURRENCY_CNY.equals(currency)) {
				priceDisplay = "¥" + productPrice;
			} else if (ProductData.CURRENCY_EUR.equals(currency)) {
				priceDisplay = "€" + productPrice;
			} else {
				priceDisplay = "$" + productPrice;
			}
		}
		return priceDisplay;
	}

	/**
	 * getProductData passes "" when "priceDisplay" is missing, which leaves getPriceDisplay to
	 * derive the value.
	 */
	protected void setPriceDisplay(String priceDisplay) {
		this.priceDisplay = priceDisplay;
	}

	public String getChannelFid() {
		return channelFid;
	}

	protected void setChannelFid(String channelFid) {
		this.channelFid = channelFid;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public boolean isAutoRenewing() {
		return autoRenewing;
	}

	public void setAutoRenewing(boolean autoRenewing) {
		this.autoRenewing = autoRenewing;
	}
}
