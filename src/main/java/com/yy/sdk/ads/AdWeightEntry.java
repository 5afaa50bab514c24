/*
 * One weighted splash candidate: its ad SDK, channel weight and code.
 */
package com.yy.sdk.ads;

class AdWeightEntry{
    AdCenterBase adCenter;
    int weight;
    String code;
}
