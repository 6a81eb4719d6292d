/*
 * Holds one buy option of the chapter buy panel, together with the user's two coin balances. The
 * setters fill it and the getters read it, with no logic between them.
 */
package yl.novel.dzsydq.model.bean;

/**
 * One option of the chapter buy panel, with the user's balances. visable 0 shows the option (as View.VISIBLE); any other value hides it.
 */
public class BuyChapterInfoBean {
    /**
     * Both balances are primitive ints, so an unset balance reads as 0.
     */
    private int userTotalCoin;
    private int userBookCoin;
    private String payName;
    private int visable;
    /**
     * Numeric price in coins. Any arithmetic against the balances is left to callers.
     */
    private int priceCoin;
    /**
     * Reward amount and label are kept as text, ready to show without conversion.
     */
    private String rewardCoin;
    private String rewardLabel;

    public int getUserTotalCoin() { return userTotalCoin; }
    public void setUserTotalCoin(int userTotalCoin) { this.userTotalCoin = userTotalCoin; }
    public int getUserBookCoin() { return userBookCoin; }
    public void setUserBookCoin(int userBookCoin) { this.userBookCoin = userBookCoin; }
    public String getPayName() { return payName; }
    public void setPayName(String payName) { this.payName = payName; }
    public int getVisable() { return visable; }
    public void setVisable(int visable) { this.visable = visable; }
    public int getPriceCoin() { return priceCoin; }
    public void setPriceCoin(int priceCoin) { this.priceCoin = priceCoin; }
    public String getRewardCoin() { return rewardCoin; }
    public void setRewardCoin(String rewardCoin) { this.rewardCoin = rewardCoin; }
    public String getRewardLabel() { return rewardLabel; }
    public void setRewardLabel(String rewardLabel) { this.rewardLabel = rewardLabel; }
}
