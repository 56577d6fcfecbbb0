package com.drateno.android.sdk.exception;

/**
 * No product of drateno_payinfo.xml has the id.
 */
public class ProductNotFindException extends Exception {

    public ProductNotFindException(String productId) {
        super("No product with id " + productId);
    }
}
