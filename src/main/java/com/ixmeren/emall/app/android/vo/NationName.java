/*
 * A fixed list of six nation pavilions, each with a Chinese display name. Two static switches
 * convert between a constant and its pager position, and both throw RuntimeException for input
 * outside their range.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * 国家馆。与 StoreName 相同，页面位置用 getIndexByNationName，不用 ordinal()；
 * name() 即请求 search/country/getProds 时的 place 参数，也是轮播图 params.name 的值。
 */
public enum NationName {
    thailand("泰国"),        malaysia("马来西亚"),
    vietnam("越南"),         indonesia("印度尼西亚"),
    philippines("菲律宾"),   singapore("新加坡");

    private String nationCnName;

    NationName(String nationCnName){
        this.nationCnName = nationCnName;
    }

    public String getNationCnName() {
        return nationCnName;
    }

    /**
     * 返回位置 1 到 6，与 getNationNameByIndex 在此范围内互逆。
     */
    public static int getIndexByNationName(NationName nationName){
        int selectedPosition;
        // Switching on a null argument throws NullPointerException before any case runs; the
        // default is reached only by a constant that has no case here.
        switch (nationName){
            case thailand:
                selectedPosition = 1;
                break;
            case malaysia:
                selectedPosition = 2;
                break;
            case vietnam:
                selectedPosition = 3;
                break;
            case indonesia:
                selectedPosition = 4;
                break;
            case philippines:
                selectedPosition = 5;
                break;
            case singapore:
                selectedPosition = 6;
                break;
            default:
                throw new RuntimeException("unKnown nationName : " + nationName);
        }
        // Example: vietnam gives 3, and getNationNameByIndex(3) gives vietnam back.
        return selectedPosition;
    }

    /**
     * 位置 0 和 7 是循环滚动用的副本：0 同 6，7 同 1。
     */
    public static NationName getNationNameByIndex(int position){
        NationName nationName;
        // Example: swiping back from position 1 reaches 0, which gives singapore like 6, and
        // swiping on from 6 reaches 7, which gives thailand like 1. A pager can then jump to the
        // matching real position without the content changing; any other value, such as 8 or -1,
        // throws.
        switch (position){
            case 0:
                nationName = singapore; //末位, 采用无限滚动
                break;
            case 1:
                nationName = thailand;
                break;
            case 2:
                nationName = malaysia;
                break;
            case 3:
                nationName = vietnam;
                break;
            case 4:
                nationName = indonesia;
                break;
            case 5:
                nationName = philippines;
                break;
            case 6:
                nationName = singapore;
                break;
            case 7:
                nationName = thailand;
                break;
            default:
                throw new RuntimeException("unKnown index : " + position);
        }

        return nationName;
    }
}
