/*
 * Stand-in for the Yiwan SuperSDK (sign-in and payment are not rebuilt here): what the game asks
 * the SDK to charge.
 */
package cn.ewan.supersdk.open;

public class PayInfo {

    float price;
    String serverId;
    String productName;
    int productNumber;
    String customInfo;

    public void setPrice(float price) {
        this.price = price;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public void setCutsomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    @Override
    public String toString() {
        return "price=" + price + " serverId=" + serverId + " productName=" + productName
                + " productNumber=" + productNumber + " customInfo=" + customInfo;
    }
}
