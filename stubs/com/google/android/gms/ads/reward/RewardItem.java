// Stand-in for the AdMob SDK (not the real one): the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
