package com.brarivo.android.zxing;

/**
 * 常量枚举：解码意图类型
 *
 */
enum IntentSource { 
    
	/** 本地应用程序发出的连接 **/
	NATIVE_APP_INTENT,
	
	/** 商品搜索的连接 **/
	PRODUCT_SEARCH_LINK,

	/** zxing扫描工具的连接 **/
	ZXING_LINK,
	
	/** 无 意图 **/
	NONE
}
