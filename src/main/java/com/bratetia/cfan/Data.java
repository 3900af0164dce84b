package com.bratetia.cfan;

import java.util.LinkedHashMap;

/**
 * The maps come in pairs (newsUrls/newsPageNums, softUrls/softPageNums, hardwareUrls/hardwarePageNums,
 * phoneUrls/phonePageNums), one for each tab, that share the same keys. The first map of a pair
 * holds the page URL for a label and the second holds a number string for that label.
 */
public class Data {
	/**
	 * LinkedHashMap keeps insertion order, so labels are iterated in the order they are put in the
	 * static block.
	 */
	public static LinkedHashMap<String, String> newsUrls = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> newsPageNums= new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> softUrls = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> softPageNums= new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> hardwareUrls = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> hardwarePageNums= new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> phoneUrls = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> phonePageNums= new LinkedHashMap<String, String>();   
    static{
    	newsUrls.put("业界新闻","http://news.cfan.com.cn/industry/index.shtml");
        newsPageNums.put("业界新闻", "10");
        
        softUrls.put("操作系统","http://soft.cfan.com.cn/os/index.shtml");
        softPageNums.put("操作系统", "69");
        softUrls.put("安全防护","http://soft.cfan.com.cn/safe/index.shtml");
        softPageNums.put("安全防护", "38");
        softUrls.put("应用软件","http://soft.cfan.com.cn/apps/index.shtml");
        softPageNums.put("应用软件", "59");
        softUrls.put("办公软件","http://soft.cfan.com.cn/office/index.shtml");
        softPageNums.put("办公软件", "169");
        // "其它" is a key in softUrls, hardwareUrls and phoneUrls, but these are separate maps, so the
        // entries do not overwrite each other.
        softUrls.put("其它","http://soft.cfan.com.cn/other/index.shtml");
        softPageNums.put("其它", "12");
        softUrls.put("专题/活动","http://soft.cfan.com.cn/special/index.shtml");
        softPageNums.put("专题/活动", "1");
        
        hardwareUrls.put("装机","http://yj.cfan.com.cn/diy/index.shtml");
        hardwarePageNums.put("装机", "41");
        hardwareUrls.put("笔记本","http://yj.cfan.com.cn/notebook/index.shtml");
        hardwarePageNums.put("笔记本", "29");
        hardwareUrls.put("数码","http://yj.cfan.com.cn/dc/index.shtml");
        hardwarePageNums.put("数码", "26");
        hardwareUrls.put("评测","http://yj.cfan.com.cn/pingce/index.shtml");
        hardwarePageNums.put("评测", "1");
        hardwareUrls.put("其它","http://yj.cfan.com.cn/other/index.shtml");
        hardwarePageNums.put("其它", "12");
        // This key ends in a space, and hardwarePageNums uses the same spelling. Change both together
        // or the pair no longer matches.
        hardwareUrls.put("专题 ","http://yj.cfan.com.cn/special/index.shtml");
        hardwarePageNums.put("专题 ", "1");
        
        phoneUrls.put("苹果平台","http://sc.cfan.com.cn/iphone/index.shtml");
        phonePageNums.put("苹果平台", "16");
        phoneUrls.put("安卓平台","http://sc.cfan.com.cn/android/index.shtml");
        phonePageNums.put("安卓平台", "15");
        phoneUrls.put("微软平台","http://sc.cfan.com.cn/winphone/index.shtml");
        phonePageNums.put("微软平台", "13");
        phoneUrls.put("塞班平台","http://sc.cfan.com.cn/symbian/index.shtml");
        phonePageNums.put("塞班平台", "14");
        phoneUrls.put("其它","http://sc.cfan.com.cn/other/index.shtml");
        phonePageNums.put("其它", "5");
        phoneUrls.put("专题","http://sc.cfan.com.cn/special/index.shtml");
        phonePageNums.put("专题","1");
    }
}
