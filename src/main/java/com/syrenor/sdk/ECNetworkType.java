/*
 * Lists the network connection kinds: none, Wi-Fi, 4G, 3G, GPRS, LAN and other.
 */
package com.syrenor.sdk;

/**
 * 网络类型定义
 *
 */
public enum ECNetworkType {

	ECNetworkType_NONE,
	ECNetworkType_WIFI,
	ECNetworkType_4G,
	ECNetworkType_3G,
	ECNetworkType_GPRS,
	ECNetworkType_LAN,
	ECNetworkType_Other;
}
