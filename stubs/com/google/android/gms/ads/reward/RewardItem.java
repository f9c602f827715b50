package com.google.android.gms.ads.reward;

/** Stand-in for AdMob's reward: carries nothing. */
public class RewardItem {}
