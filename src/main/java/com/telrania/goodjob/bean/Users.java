/*
 * Holds one customer order record for a broadband or phone service as plain text. It covers
 * customer and contact details, address and community, package and tariff, shop and owner details,
 * and identity and certificate numbers, then processing status, voucher and review remarks. Each
 * field is a String with a getter and setter and no validation or conversion, so values read back
 * exactly as stored, null included. Unlike User, it does not implement WealthBean. Every field
 * name starts with an uppercase letter, and each setter's lowercase parameter differs from it only
 * in case, which lets the bare assignment write the field.
 */
package com.telrania.goodjob.bean;

public class Users {
	private String Name ;//客户名称
	private String TelePhoneNo;//联系电话
	private String ChinaMobileTelephoneNo;//中国移动手机号
	private String BroadBandNumber;//宽带号
	private String Address;//详细地址
	private String CommunityName;//社区名
	/**
	 * The number is stored as text, so any leading zeros survive.
	 */
	private String Number388;//388套餐号码
	private String InstallType;//安装方式
	private String PostageLevel;//资费档次
	private String Grid;//网格
	private String PretreatmentRemark ;//预审核备注
	private String LinkMan;//联系人
	private String ShopsName;//门店名称
	private String ShopsAddress;//门店地址
	private String ShopsOwnerName;//店主名称
	private String ShopsOwnerTelePhoneNo;//店主电话
	/**
	 * IDCardNo and CertificateNo are independent fields with separate setters; nothing copies one
	 * into the other or checks that they agree.
	 */
	private String IDCardNo;//身份证号码
	private String Sex;//性别
	private String CertificateType;//证件类型
	private String CertificateNo;//证件号码
	/**
	 * The status codes are text, not numbers, so compare them with equals on the exact string.
	 * Parsing would turn "00" into 0 and make it indistinguishable from a stored "0", and "-1" and
	 * "01" only match as written.
	 */
	private String HasGetMoney;//用户状态，是否交费 ，00正常的，未交费，01已经提交电信，待交费。-1已经取消
	/**
	 * Nothing in this class assigns a value here, so the field stays null until setReseau is
	 * called.
	 */
	private String Reseau;//网络，宽带4G，默认运行商自动设置为	中国电信，	中国移动
	private String TerminalCode;//识别码
	private String VoucherNo;//凭证号码(券号)
	/**
	 * DealRemark and DisagreeReason are free text with no length limit in this class; which one a
	 * record carries is left to the caller.
	 */
	private String DealRemark;//收发货和开通备注
	private String DisagreeReason;//未通过原因
		
	public String getChinaMobileTelephoneNo() {
		return ChinaMobileTelephoneNo;
	}
	public void setChinaMobileTelephoneNo(String chinaMobileTelephoneNo) {
		ChinaMobileTelephoneNo = chinaMobileTelephoneNo;
	}
	public String getBroadBandNumber() {
		return BroadBandNumber;
	}
	public void setBroadBandNumber(String broadBandNumber) {
		BroadBandNumber = broadBandNumber;
	}
	public String getCommunityName() {
		return CommunityName;
	}
	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}
	
	public String getNumber388() {
		return Number388;
	}
	public void setNumber388(String number388) {
		Number388 = number388;
	}
	public String getInstallType() {
		return InstallType;
	}
	public void setInstallType(String installType) {
		InstallType = installType;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getGrid() {
		return Grid;
	}
	public void setGrid(String grid) {
		Grid = grid;
	}
	public String getLinkMan() {
		return LinkMan;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public String getShopsName() {
		return ShopsName;
	}
	public void setShopsName(String shopsName) {
		ShopsName = shopsName;
	}
	public String getShopsAddress() {
		return ShopsAddress;
	}
	public void setShopsAddress(String shopsAddress) {
		ShopsAddress = shopsAddress;
	}
	public String getShopsOwnerName() {
		return ShopsOwnerName;
	}
	public void setShopsOwnerName(String shopsOwnerName) {
		ShopsOwnerName = shopsOwnerName;
	}
	public String getShopsOwnerTelePhoneNo() {
		return ShopsOwnerTelePhoneNo;
	}
	public void setShopsOwnerTelePhoneNo(String shopsOwnerTelePhoneNo) {
		ShopsOwnerTelePhoneNo = shopsOwnerTelePhoneNo;
	}
	public String getIDCardNo() {
		return IDCardNo;
	}
	public void setIDCardNo(String iDCardNo) {
		IDCardNo = iDCardNo;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTelePhoneNo() {
		return TelePhoneNo;
	}
	public void setTelePhoneNo(String telePhoneNo) {
		TelePhoneNo = telePhoneNo;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPostageLevel() {
		return PostageLevel;
	}
	public void setPostageLevel(String postageLevel) {
		PostageLevel = postageLevel;
	}
	public String getPretreatmentRemark() {
		return PretreatmentRemark;
	}
	public void setPretreatmentRemark(String pretreatmentRemark) {
		PretreatmentRemark = pretreatmentRemark;
	}
	public String getCertificateType() {
		return CertificateType;
	}
	public void setCertificateType(String certificateType) {
		CertificateType = certificateType;
	}
	public String getCertificateNo() {
		return CertificateNo;
	}
	public void setCertificateNo(String certificateNo) {
		CertificateNo = certificateNo;
	}
	public String getHasGetMoney() {
		return HasGetMoney;
	}
	public void setHasGetMoney(String hasGetMoney) {
		HasGetMoney = hasGetMoney;
	}
	public String getReseau() {
		return Reseau;
	}
	public void setReseau(String reseau) {
		Reseau = reseau;
	}
	public String getTerminalCode() {
		return TerminalCode;
	}
	public void setTerminalCode(String terminalCode) {
		TerminalCode = terminalCode;
	}
	public String getVoucherNo() {
		return VoucherNo;
	}
	public void setVoucherNo(String voucherNo) {
		VoucherNo = voucherNo;
	}
	public String getDealRemark() {
		return DealRemark;
	}
	public void setDealRemark(String dealRemark) {
		DealRemark = dealRemark;
	}
	public String getDisagreeReason() {
		return DisagreeReason;
	}
	public void setDisagreeReason(String disagreeReason) {
		DisagreeReason = disagreeReason;
	}

	
}
