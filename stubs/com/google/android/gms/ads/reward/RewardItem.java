// Stand-in for the Google Mobile Ads SDK's RewardItem: the ad service is not rebuilt here, and no
// member of it is called.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
