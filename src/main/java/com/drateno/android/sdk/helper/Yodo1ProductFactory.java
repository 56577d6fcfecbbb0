package com.drateno.android.sdk.helper;

import android.content.Context;

import com.drateno.android.sdk.Yodo1Builder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The game's products from assets/drateno_payinfo.xml: one "product" element each, with id, name,
 * price, description, currency, coin, type and one fid<CODE> per pay channel. Each ProductData
 * handed out is a fresh object, so a change to one (a discount) stays with that purchase.
 */
public class Yodo1ProductFactory {
    private static final String PAY_INFO_FILE = "drateno_payinfo.xml";
    private static Yodo1ProductFactory instance;

    private final List<Element> products = new ArrayList<Element>();

    public static Yodo1ProductFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ProductFactory();
        }
        return instance;
    }

    /**
     * Reads the file; throws when it is missing, is no XML or has a product with a bad number.
     */
    public void init(Context context) throws Exception {
        List<Element> read = new ArrayList<Element>();
        InputStream in = context.getAssets().open(PAY_INFO_FILE);
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList nodes = document.getElementsByTagName("product");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                toProductData(element);
                read.add(element);
            }
        } finally {
            in.close();
        }
        products.clear();
        products.addAll(read);
    }

    /**
     * A new ProductData of the product, null when there is none with the id.
     */
    public ProductData getProductData(String productId) {
        Element element = getProductElement(productId);
        return element == null ? null : toProductData(element);
    }

    public Element getProductElement(String productId) {
        for (Element element : products) {
            if (element.getAttribute("id").equals(productId)) {
                return element;
            }
        }
        return null;
    }

    public List<Element> getAllProduct() {
        return new ArrayList<Element>(products);
    }

    public List<ProductData> getProducts() {
        List<ProductData> list = new ArrayList<ProductData>();
        for (Element element : products) {
            list.add(toProductData(element));
        }
        return list;
    }

    /**
     * Keeps what a channel says of a product (name, description, price, currency, coin and its id
     * at the game's channel) for the ProductData handed out later.
     */
    public void updataProductData(ProductData productData) {
        Element element = getProductElement(productData.getProductId());
        if (element == null) {
            return;
        }
        element.setAttribute("name", productData.getProductName());
        element.setAttribute("description", productData.getProductDesc());
        element.setAttribute("price", String.valueOf(productData.getProductPrice()));
        element.setAttribute("currency", productData.getCurrency());
        element.setAttribute("coin", String.valueOf(productData.getCoin()));
        element.setAttribute("fid" + Yodo1Builder.getInstance().getChannelCode(), productData.getChannelFid());
    }

    private ProductData toProductData(Element element) {
        ProductData data = new ProductData(element.getAttribute("id"));
        data.setProductName(element.getAttribute("name"));
        data.setProductDesc(element.getAttribute("description"));
        data.setProductPrice(Double.parseDouble(element.getAttribute("price")));
        data.setCurrency(element.getAttribute("currency"));
        data.setCoin(Integer.parseInt(element.getAttribute("coin")));
        data.setIsRepeated(Integer.parseInt(element.getAttribute("type")));
        data.setChannelFid(element.getAttribute("fid" + Yodo1Builder.getInstance().getChannelCode()));
        return data;
    }
}
