/*
 * Carries a stage type fixed at construction, along with a record info body and a byte payload
 * that callers fill in.
 */
package com.syrenor.sdk.core.base.im;

public class RecordProduct  {

    public enum RecordProductType {
        ProductStart,
        ProductInfo,
        ProductData,
        ProductEnd,
    }

    public RecordProductType type;
    public RecordInfo productBody;
    public byte[] payload;
    public RecordProduct(RecordProductType type1) {
        type = type1;
    }

}
