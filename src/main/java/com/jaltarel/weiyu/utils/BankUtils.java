/*
 * Translates a short bank code into the Chinese display name of the bank or institution it stands
 * for, using one static method backed by a fixed switch table. The caller passes a code, the
 * switch compares it against each literal label by exact, case-sensitive equality, and the
 * matching name literal is returned. A code that is not in the table yields null rather than an
 * exception, so callers must check the result before use. A null argument, by contrast, throws
 * NullPointerException from the switch itself. No state is kept between calls, so calls may come
 * in any order.
 */
package com.jaltarel.weiyu.utils;

/**
 * Holds only a static lookup with no fields, so it is used through the class name and needs no
 * instance or setup before the first call.
 */
public class BankUtils {
    /**
     * 从bankCode中转换出银行的名称
     *
     * @param bankCode : 银行Code
     * @return 银行名称,未知的Code返回null
     */
    public static String getBankName(String bankCode) {
        // Starts as null so that any code matching no case reaches the return unchanged. The
        // switch has no default branch, and this initial value is what gives unknown codes their
        // null result.
        String bankName = null;
        // A switch on a String compares with String.equals semantics, so matching is exact and
        // case-sensitive: "BOC" yields 中国银行, while "boc" or " BOC" with a leading space return
        // null. A null bankCode throws NullPointerException here, before any case is tried. Case
        // labels must be distinct or the class will not compile, so adding a code that is already
        // listed is caught at build time rather than silently shadowed.
        switch (bankCode) {
            // Each case assigns one name and then breaks. If a break is dropped, control falls
            // through into the next case and overwrites the name: without this break, "SRCB" would
            // end up as 广西北部湾银行 instead of 深圳农村商业银行.
            case "SRCB":
                bankName = "深圳农村商业银行";
                break;
            case "BGB":
                bankName = "广西北部湾银行";
                break;
            case "SHRCB":
                bankName = "上海农村商业银行";
                break;
            case "BJBANK":
                bankName = "北京银行";
                break;
            case "WHCCB":
                bankName = "威海市商业银行";
                break;
            case "BOZK":
                bankName = "周口银行";
                break;
            case "KORLABANK":
                bankName = "库尔勒市商业银行";
                break;
            case "SPABANK":
                bankName = "平安银行";
                break;
            case "SDEB":
                bankName = "顺德农商银行";
                break;
            case "HURCB":
                bankName = "湖北省农村信用社";
                break;
            case "WRCB":
                bankName = "无锡农村商业银行";
                break;
            case "BOCY":
                bankName = "朝阳银行";
                break;
            case "CZBANK":
                bankName = "浙商银行";
                break;
            case "HDBANK":
                bankName = "邯郸银行";
                break;
            // The whole string is matched, not a prefix. "BOC", "BOCY" and "BOCD" are separate
            // entries, so "BOCY" returns 朝阳银行 and "BOCD" returns 承德银行, never 中国银行.
            case "BOC":
                bankName = "中国银行";
                break;
            case "BOD":
                bankName = "东莞银行";
                break;
            case "CCB":
                bankName = "中国建设银行";
                break;
            case "ZYCBANK":
                bankName = "遵义市商业银行";
                break;
            case "SXCB":
                bankName = "绍兴银行";
                break;
            case "GZRCU":
                bankName = "贵州省农村信用社";
                break;
            case "ZJKCCB":
                bankName = "张家口市商业银行";
                break;
            case "BOJZ":
                bankName = "锦州银行";
                break;
            case "BOP":
                bankName = "平顶山银行";
                break;
            case "HKB":
                bankName = "汉口银行";
                break;
            case "SPDB":
                bankName = "上海浦东发展银行";
                break;
            case "NXRCU":
                bankName = "宁夏黄河农村商业银行";
                break;
            case "NYNB":
                bankName = "广东南粤银行";
                break;
            case "GRCB":
                bankName = "广州农商银行";
                break;
            case "BOSZ":
                bankName = "苏州银行";
                break;
            case "HZCB":
                bankName = "杭州银行";
                break;
            // Near-identical codes map to unrelated names: "HSBK" gives 衡水银行, while "HSBANK"
            // further down gives 徽商银行. A one-letter difference in the input changes the answer
            // instead of producing null, so callers cannot use a null check to detect a mistyped
            // code.
            case "HSBK":
                bankName = "衡水银行";
                break;
            // "HBC" returns the bank-level name only. The branch entries "HBYCBANK" and "HBHSBANK"
            // carry their own full names with the branch suffix, and a branch code that is not
            // listed returns null rather than falling back to this entry.
            case "HBC":
                bankName = "湖北银行";
                break;
            case "JXBANK":
                bankName = "嘉兴银行";
                break;
            case "HRXJB":
                bankName = "华融湘江银行";
                break;
            case "BODD":
                bankName = "丹东银行";
                break;
            case "AYCB":
                bankName = "安阳银行";
                break;
            case "EGBANK":
                bankName = "恒丰银行";
                break;
            case "CDB":
                bankName = "国家开发银行";
                break;
            case "TCRCB":
                bankName = "江苏太仓农村商业银行";
                break;
            case "NJCB":
                bankName = "南京银行";
                break;
            case "ZZBANK":
                bankName = "郑州银行";
                break;
            case "DYCB":
                bankName = "德阳商业银行";
                break;
            case "YBCCB":
                bankName = "宜宾市商业银行";
                break;
            case "SCRCU":
                bankName = "四川省农村信用";
                break;
            case "KLB":
                bankName = "昆仑银行";
                break;
            case "LSBANK":
                bankName = "莱商银行";
                break;
            case "YDRCB":
                bankName = "尧都农商行";
                break;
            case "CCQTGB":
                bankName = "重庆三峡银行";
                break;
            case "FDB":
                bankName = "富滇银行";
                break;
            case "JSRCU":
                bankName = "江苏省农村信用联合社";
                break;
            case "JNBANK":
                bankName = "济宁银行";
                break;
            case "CMB":
                bankName = "招商银行";
                break;
            // The name for "JINCHB" ends in Latin letters, so callers receive 晋城银行JCBANK exactly
            // as written. No trimming or normalising is applied to any returned name.
            case "JINCHB":
                bankName = "晋城银行JCBANK";
                break;
            case "FXCB":
                bankName = "阜新银行";
                break;
            case "WHRCB":
                bankName = "武汉农村商业银行";
                break;
            case "HBYCBANK":
                bankName = "湖北银行宜昌分行";
                break;
            case "TZCB":
                bankName = "台州银行";
                break;
            case "TACCB":
                bankName = "泰安市商业银行";
                break;
            case "XCYH":
                bankName = "许昌银行";
                break;
            case "CEB":
                bankName = "中国光大银行";
                break;
            case "NXBANK":
                bankName = "宁夏银行";
                break;
            case "HSBANK":
                bankName = "徽商银行";
                break;
            case "JJBANK":
                bankName = "九江银行";
                break;
            // Not every entry names a bank: "NHQS" returns 农信银清算中心 and the later "CBBQS" returns
            // 城市商业银行资金清算中心, both clearing-center names. Callers that treat every non-null result
            // as a bank have to allow for these.
            case "NHQS":
                bankName = "农信银清算中心";
                break;
            case "MTBANK":
                bankName = "浙江民泰商业银行";
                break;
            case "LANGFB":
                bankName = "廊坊银行";
                break;
            case "ASCB":
                bankName = "鞍山银行";
                break;
            case "KSRB":
                bankName = "昆山农村商业银行";
                break;
            case "YXCCB":
                bankName = "玉溪市商业银行";
                break;
            case "DLB":
                bankName = "大连银行";
                break;
            case "DRCBCL":
                bankName = "东莞农村商业银行";
                break;
            case "GCB":
                bankName = "广州银行";
                break;
            case "NBBANK":
                bankName = "宁波银行";
                break;
            case "BOYK":
                bankName = "营口银行";
                break;
            case "SXRCCU":
                bankName = "陕西信合";
                break;
            case "GLBANK":
                bankName = "桂林银行";
                break;
            case "BOQH":
                bankName = "青海银行";
                break;
            case "CDRCB":
                bankName = "成都农商银行";
                break;
            case "QDCCB":
                bankName = "青岛银行";
                break;
            case "HKBEA":
                bankName = "东亚银行";
                break;
            case "HBHSBANK":
                bankName = "湖北银行黄石分行";
                break;
            case "WZCB":
                bankName = "温州银行";
                break;
            case "TRCB":
                bankName = "天津农商银行";
                break;
            case "QLBANK":
                bankName = "齐鲁银行";
                break;
            case "GDRCC":
                bankName = "广东省农村信用社联合社";
                break;
            case "ZJTLCB":
                bankName = "浙江泰隆商业银行";
                break;
            case "GZB":
                bankName = "赣州银行";
                break;
            case "GYCB":
                bankName = "贵阳市商业银行";
                break;
            case "CQBANK":
                bankName = "重庆银行";
                break;
            // Names come only from this table and cannot be worked out from the letters of the
            // code. For example, "DAQINGB" returns 龙江银行, so a name should never be guessed from a
            // code that is not listed.
            case "DAQINGB":
                bankName = "龙江银行";
                break;
            case "CGNB":
                bankName = "南充市商业银行";
                break;
            case "SCCB":
                bankName = "三门峡银行";
                break;
            case "CSRCB":
                bankName = "常熟农村商业银行";
                break;
            case "SHBANK":
                bankName = "上海银行";
                break;
            case "JLBANK":
                bankName = "吉林银行";
                break;
            case "CZRCB":
                bankName = "常州农村信用联社";
                break;
            case "BANKWF":
                bankName = "潍坊银行";
                break;
            case "ZRCBANK":
                bankName = "张家港农村商业银行";
                break;
            case "FJHXBC":
                bankName = "福建海峡银行";
                break;
            case "ZJNX":
                bankName = "浙江省农村信用社联合社";
                break;
            case "LZYH":
                bankName = "兰州银行";
                break;
            case "JSB":
                bankName = "晋商银行";
                break;
            case "BOHAIB":
                bankName = "渤海银行";
                break;
            // Codes sharing a stem belong to different institutions here: "CZCB" gives 浙江稠州商业银行,
            // "CZBANK" gives 浙商银行 and "CZRCB" gives 常州农村信用联社.
            case "CZCB":
                bankName = "浙江稠州商业银行";
                break;
            case "YQCCB":
                bankName = "阳泉银行";
                break;
            case "SJBANK":
                bankName = "盛京银行";
                break;
            case "XABANK":
                bankName = "西安银行";
                break;
            case "BSB":
                bankName = "包商银行";
                break;
            case "JSBANK":
                bankName = "江苏银行";
                break;
            case "FSCB":
                bankName = "抚顺银行";
                break;
            // "HNRCU" returns 河南省农村信用 and "HNRCC" returns 湖南省农村信用社. Only the last letters differ,
            // and the two results name different provinces.
            case "HNRCU":
                bankName = "河南省农村信用";
                break;
            case "COMM":
                bankName = "交通银行";
                break;
            case "XTB":
                bankName = "邢台银行";
                break;
            case "CITIC":
                bankName = "中信银行";
                break;
            case "HXBANK":
                bankName = "华夏银行";
                break;
            case "HNRCC":
                bankName = "湖南省农村信用社";
                break;
            case "DYCCB":
                bankName = "东营市商业银行";
                break;
            case "ORBANK":
                bankName = "鄂尔多斯银行";
                break;
            case "BJRCB":
                bankName = "北京农村商业银行";
                break;
            case "XYBANK":
                bankName = "信阳银行";
                break;
            case "ZGCCB":
                bankName = "自贡市商业银行";
                break;
            case "CDCB":
                bankName = "成都银行";
                break;
            case "HANABANK":
                bankName = "韩亚银行";
                break;
            case "CMBC":
                bankName = "中国民生银行";
                break;
            // "LYBANK" returns 洛阳银行 while "LYCB" further down returns 辽阳市商业银行. The letters alone
            // do not tell these apart, so lookups must use the exact code.
            case "LYBANK":
                bankName = "洛阳银行";
                break;
            case "GDB":
                bankName = "广东发展银行";
                break;
            case "ZBCB":
                bankName = "齐商银行";
                break;
            case "CBKF":
                bankName = "开封市商业银行";
                break;
            case "H3CB":
                bankName = "内蒙古银行";
                break;
            // Like every case, this assignment only sets the local variable. Nothing is returned
            // until the switch ends, so the single return at the bottom is the only exit for both
            // found and unknown codes.
            case "CIB":
                bankName = "兴业银行";
                break;
            case "CRCBANK":
                bankName = "重庆农村商业银行";
                break;
            case "SZSBK":
                bankName = "石嘴山银行";
                break;
            case "DZBANK":
                bankName = "德州银行";
                break;
            case "SRBANK":
                bankName = "上饶银行";
                break;
            case "LSCCB":
                bankName = "乐山市商业银行";
                break;
            case "JXRCU":
                bankName = "江西省农村信用";
                break;
            case "ICBC":
                bankName = "中国工商银行";
                break;
            case "JZBANK":
                bankName = "晋中市商业银行";
                break;
            case "HZCCB":
                bankName = "湖州市商业银行";
                break;
            case "NHB":
                bankName = "南海农村信用联社";
                break;
            case "XXBANK":
                bankName = "新乡银行";
                break;
            case "JRCB":
                bankName = "江苏江阴农村商业银行";
                break;
            case "YNRCC":
                bankName = "云南省农村信用社";
                break;
            case "ABC":
                bankName = "中国农业银行";
                break;
            case "GXRCU":
                bankName = "广西省农村信用";
                break;
            case "PSBC":
                bankName = "中国邮政储蓄银行";
                break;
            case "BZMD":
                bankName = "驻马店银行";
                break;
            case "ARCU":
                bankName = "安徽省农村信用社";
                break;
            case "GSRCU":
                bankName = "甘肃省农村信用";
                break;
            // "LYCB" is distinct from "LYBANK" above, and "LSCCB" is distinct from "LSBANK" and
            // "LSBC". Each spelling is its own exact key, with no grouping by prefix.
            case "LYCB":
                bankName = "辽阳市商业银行";
                break;
            case "JLRCU":
                bankName = "吉林农信";
                break;
            case "URMQCCB":
                bankName = "乌鲁木齐市商业银行";
                break;
            case "XLBANK":
                bankName = "中山小榄村镇银行";
                break;
            case "CSCB":
                bankName = "长沙银行";
                break;
            case "JHBANK":
                bankName = "金华银行";
                break;
            case "BHB":
                bankName = "河北银行";
                break;
            case "NBYZ":
                bankName = "鄞州银行";
                break;
            case "LSBC":
                bankName = "临商银行";
                break;
            case "BOCD":
                bankName = "承德银行";
                break;
            case "SDRCU":
                bankName = "山东农信";
                break;
            case "NCB":
                bankName = "南昌银行";
                break;
            case "TCCB":
                bankName = "天津银行";
                break;
            case "WJRCB":
                bankName = "吴江农商银行";
                break;
            // A second clearing-center entry: "CBBQS" returns a clearing-center name rather than a
            // bank name, matching the "NHQS" case earlier.
            case "CBBQS":
                bankName = "城市商业银行资金清算中心";
                break;
            case "HBRCU":
                bankName = "河北省农村信用社";
                break;
            // Because labels are unique, the order of cases does not affect any result, so a new
            // code can be added anywhere in the switch. Each new case needs its own assignment and
            // break, like this one, to avoid falling into its neighbour.
            case "LZCCB":
                bankName = "柳州银行";
                break;
        }
        // Returns one of the string literals above or null. A given code yields the same interned
        // instance on every call, and the result is never an empty string, since every listed name
        // is non-empty.
        return bankName;
    }
}
