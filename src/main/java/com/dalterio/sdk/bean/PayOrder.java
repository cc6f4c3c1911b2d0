/*
 * A pay order the SDK keeps until the server says whether it was paid: its order number and money.
 */
package com.dalterio.sdk.bean;

import lombok.Data;

@Data
public class PayOrder {

    private String orderNo;
    private String money;
}
