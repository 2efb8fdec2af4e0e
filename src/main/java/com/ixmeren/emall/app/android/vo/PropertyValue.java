/*
 * Data holder pairing a value string with an int count and a boolean flag. The three-argument
 * constructor sets all three. The no-argument one leaves them null, 0 and false.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * Description: 属性值及其计数
 * <p/>
 */
public class PropertyValue {

	private String propertyValue;
	private int count;
	/**
	 * Under JavaBeans naming, the isFilted()/setFilted pair exposes this field as a property named
	 * filted, not isFilted.
	 */
	private boolean isFilted;
	
	public PropertyValue() {
        super();
    }

    public PropertyValue(String propertyValue, int count, boolean isFilted) {
        super();
        this.propertyValue = propertyValue;
        this.count = count;
        this.isFilted = isFilted;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFilted() {
        return isFilted;
    }

    public void setFilted(boolean isFilted) {
        this.isFilted = isFilted;
    }

}
