package com.welvevan.purchase;

public class PurchaseOrder {
    private String payMethod;
    private String itemName;
    private float amount;
    private String gameId;
    private String vipType;

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
