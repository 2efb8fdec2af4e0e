/*
 * Serializable address record passed between screens. equals compares every field and treats two
 * null strings as equal. hashCode uses only the id, which keeps the two consistent because equal
 * objects always share that id.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;

/**
 * 一个收货地址。equals 比较全部字段，编辑页据此判断地址是否有改动。
 */
public class AddressResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Server id of the address and the only field that hashCode uses.
	 */
	private int recvAddrId;
	private int uid;
	private String recvName;
	private String mobile;
	private String phone;
	private String province;
	private String provinceCode;
	private String city;
	private String cityCode;
	private String county;
	private String countyCode;
	private String zipCode;
	private String detailAddr;
	private int isDefault;//1 为默认地址

	public int getRecvAddrId() {
		return recvAddrId;
	}
	public void setRecvAddrId(int recvAddrId) {
		this.recvAddrId = recvAddrId;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getRecvName() {
		return recvName;
	}
	public void setRecvName(String recvName) {
		this.recvName = recvName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getCountyCode() {
		return countyCode;
	}
	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getDetailAddr() {
		return detailAddr;
	}
	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}
	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AddressResult)) {
			return false;
		}
		AddressResult a = (AddressResult) o;
		// The primitive fields are compared first as the cheap test, and the strings go through
		// same; for example, two addresses that differ only by zipCode "100000" versus null are
		// not equal.
		return recvAddrId == a.recvAddrId && uid == a.uid && isDefault == a.isDefault
				&& same(recvName, a.recvName) && same(mobile, a.mobile) && same(phone, a.phone)
				&& same(province, a.province) && same(provinceCode, a.provinceCode)
				&& same(city, a.city) && same(cityCode, a.cityCode)
				&& same(county, a.county) && same(countyCode, a.countyCode)
				&& same(zipCode, a.zipCode) && same(detailAddr, a.detailAddr);
	}

	@Override
	public int hashCode() {
		// Objects that are equal always have the same recvAddrId, so the hash contract holds;
		// addresses with the same id but different details simply share a hash.
		return recvAddrId;
	}

	private static boolean same(String a, String b) {
		// Null equals only null; otherwise String.equals decides.
		return a == null ? b == null : a.equals(b);
	}
}
