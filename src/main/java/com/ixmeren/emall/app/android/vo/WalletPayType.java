/*
 * Pairs each wallet transaction code with a display label. Several codes share one label, so the
 * label alone cannot identify the type.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * WalletPayType 
 * 美丽券支出类型
 */

public enum WalletPayType {
    WPT_SUB("SUB_MONEY", "购物"), WPT_FREEZE("FREEZE_MONEY", "购物"),
    WPT_REFUND_GATEWAY("REFUND_FROM_GATEWAY", "退款"), WPT_REFUND_FREEZE("REFUND_FROM_FREEZE", "退款"), WPT_ADD("ADD_MONEY", "充值");

    WalletPayType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private String code;

    public String getCode() {
        return code;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * Scans every constant and compares codes with case-sensitive equals. An unknown or null code
     * matches nothing and yields null.
     */
    public static String getDescByCode(String code) {
        for (WalletPayType walletPayType : WalletPayType.values()) {
            if (walletPayType.getCode().equals(code))
                return walletPayType.getDesc();
        }
        return null;
    }
}
