package com.welvevan.account;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class VipInfo implements Serializable {
    private String key;
    private String name;
    private double price;

    public VipInfo(JSONObject json) throws JSONException {
        key = json.getString("key");
        name = json.getString("name");
        price = json.getDouble("price");
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
