/*
 * Lists the stores, each with a display name, and converts between a store and its slot in a
 * looping scrolled list. Slots 1 to 10 run coffee, snack, durian, seafood, seasoner, grains,
 * jadeite, aroma, crafts, rubber. That differs from declaration order, so ordinal() cannot replace
 * these mappings. Slots 0 and 11 are wrap-around copies of rubber and coffee that sit either side
 * of the real range.
 */
package com.ixmeren.emall.app.android.vo;

public enum StoreName {
    snack("零食馆"),                     durian("榴莲馆"),
    seafood("南海产品馆"),                seasoner("东南亚进口调料馆"),
    coffee("东南亚咖啡馆"),               grains("农家大米杂粮干货"),
    jadeite("翡翠馆"),                   aroma("精油香熏馆"),
    crafts("红木沉香贝壳锡器馆"),          rubber("天然橡胶生活用品馆");

    private String storeCnName;

    StoreName(String storeCnName){
        this.storeCnName = storeCnName;
    }

    public String getStoreCnName() {
        return storeCnName;
    }

    /**
     * Enum constants are single shared instances, so a name set here is seen by every use of that
     * constant for the rest of the process.
     */
    public void setStoreCnName(String storeCnName) {
        this.storeCnName = storeCnName;
    }

    /**
     * Returns only a real slot from 1 to 10, never a wrap-around slot; for example snack gives 2.
     * A null argument throws NullPointerException from the switch itself, and no current constant
     * reaches the default branch.
     */
    public static int getIndexByStoreName(StoreName storeName){
        int selectedPosition;
        switch (storeName){
            case snack:
                selectedPosition = 2;
                break;
            case coffee:
                selectedPosition = 1;
                break;
            case durian:
                selectedPosition = 3;
                break;
            case seafood:
                selectedPosition = 4;
                break;
            case seasoner:
                selectedPosition = 5;
                break;
            case grains:
                selectedPosition = 6;
                break;
            case jadeite:
                selectedPosition = 7;
                break;
            case aroma:
                selectedPosition = 8;
                break;
            case crafts:
                selectedPosition = 9;
                break;
            case rubber:
                selectedPosition = 10;
                break;
            default:
                throw new RuntimeException("unKnown storeName : " + storeName);
        }
        return selectedPosition;
    }

    /**
     * Reverses getIndexByStoreName for 1 to 10 and also resolves the two edge slots, so 11 gives
     * coffee, the store after the last one. Any position below 0 or above 11 throws.
     */
    public static StoreName getStoreNameByIndex(int position){
        StoreName storeName;
        switch (position){
            case 0:
                storeName = rubber; //末位, 采用无限滚动, 需要向第11位(index 10)滚动
                break;
            case 1:
                storeName = coffee;
                break;
            case 2:
                storeName = snack;
                break;
            case 3:
                storeName = durian;
                break;
            case 4:
                storeName = seafood;
                break;
            case 5:
                storeName = seasoner;
                break;
            case 6:
                storeName = grains;
                break;
            case 7:
                storeName = jadeite;
                break;
            case 8:
                storeName = aroma;
                break;
            case 9:
                storeName = crafts;
                break;
            case 10:
                storeName = rubber;
                break;
            case 11:
                storeName = coffee;
                break;
            default:
                throw new RuntimeException("unKnown index : " + position);
        }

        return storeName;
    }
}
