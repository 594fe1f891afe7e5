package com.google.android.gms.ads.reward;

/**
 * Stand-in for the reward of a watched ad of the Google Mobile Ads service.
 */
public class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
