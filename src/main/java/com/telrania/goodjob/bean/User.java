/*
 * Holds one member account as plain text: identity, contact, membership level, five level names,
 * bank card details, third-party login id, points, commission, credit score, recommendation
 * settings, recycling account and avatar address. Each is a String field with a getter and setter.
 * No method validates, converts or derives anything, so every value reads back exactly as it was
 * stored, null included. Implementing the empty WealthBean interface only lets a User be passed
 * wherever that type is expected. Related fields, such as the four bank fields, are set one at a
 * time, and nothing keeps them consistent with each other.
 */
package com.telrania.goodjob.bean;

public class User implements WealthBean {
	private String id;//身份id
	private String name;//名称
	private String level;//会员级别
	private String phone;//电话
	/**
	 * The five level names are independent fields; nothing requires a lower-numbered one to be set
	 * before a higher one.
	 */
	private String pl1Name;//等级1
	private String pl2Name;//等级2
	private String pl3Name;//等级3
	private String pl4Name;//等级4
	private String pl5Name;//等级5
	private String email;//邮箱
	private String weixinName;//微信
	private String bankNumber;//银行卡号
	private String bankName;//银行卡名称
	private String bankUser;//用户名
	private String bankAddress;//银行卡地址
	private String openId;//微信第三方登录id
	/**
	 * Points and commission are kept as text, so any arithmetic on them needs the caller to parse
	 * them first; a null or non-numeric value passes through here unchecked.
	 */
	private String score;//积分
	private String commision;//佣金
	/**
	 * Several fields start with an uppercase letter. Their setters take a lowercase parameter that
	 * differs only in case, so the bare assignment inside each setter writes the field without
	 * needing this.
	 */
	private String IsSupportRecommend;
	private String Cid;//为1表示有权对顾客进行推荐和赠分
	private String CreditScore;//信用分数	
	private String ownerShip;//产权关系
	private String sfz;//身份证号码
	private String PDID;
	private String UsrState;//用户状态
	private String DiTuiNumber;//租机账号
	private String HuiShouAccount;//回收账号
	private String HuiShouPassword;//回收密码
	private String recommendCode;//我的推荐码
	/**
	 * This flag is kept as text rather than a boolean, so it has more than two states: null until
	 * set, then whatever string a caller stores.
	 */
	private String isOpenRecommend;//开启推荐码
	private String headUrl;//头像地址
	/**
	 * The login password is stored and returned exactly as given; no hashing or masking happens in
	 * this class.
	 */
	private String Pwd;//用户登录密码

	public String getCid() {
		return Cid;
	}
	
	public void setCid(String cid) {
		Cid = cid;
	}
	
	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public String getIsSupportRecommend() {
		return IsSupportRecommend;
	}

	public void setIsSupportRecommend(String isSupportRecommend) {
		IsSupportRecommend = isSupportRecommend;
	}
	
	public String getCreditScore() {
		return CreditScore;
	}

	public void setCreditScore(String creditScore) {
		CreditScore = creditScore;
	}

	public String getPDID() {
		return PDID;
	}

	public void setPDID(String pDID) {
		PDID = pDID;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPl1Name() {
		return pl1Name;
	}
	public void setPl1Name(String pl1Name) {
		this.pl1Name = pl1Name;
	}
	public String getPl2Name() {
		return pl2Name;
	}
	public void setPl2Name(String pl2Name) {
		this.pl2Name = pl2Name;
	}
	public String getPl3Name() {
		return pl3Name;
	}
	public void setPl3Name(String pl3Name) {
		this.pl3Name = pl3Name;
	}
	public String getPl4Name() {
		return pl4Name;
	}
	public void setPl4Name(String pl4Name) {
		this.pl4Name = pl4Name;
	}
	public String getPl5Name() {
		return pl5Name;
	}
	public void setPl5Name(String pl5Name) {
		this.pl5Name = pl5Name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWeixinName() {
		return weixinName;
	}
	public void setWeixinName(String weixinName) {
		this.weixinName = weixinName;
	}
	public String getBankNumber() {
		return bankNumber;
	}
	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankUser() {
		return bankUser;
	}
	public void setBankUser(String bankUser) {
		this.bankUser = bankUser;
	}
	public String getBankAddress() {
		return bankAddress;
	}
	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getCommision() {
		return commision;
	}
	public void setCommision(String commision) {
		this.commision = commision;
	}
	public String getOwnerShip() {
		return ownerShip;
	}
	public void setOwnerShip(String ownerShip) {
		this.ownerShip = ownerShip;
	}
	public String getSfz() {
		return sfz;
	}
	public void setSfz(String sfz) {
		this.sfz = sfz;
	}
	public String getUsrState() {
		return UsrState;
	}
	public void setUsrState(String usrState) {
		UsrState = usrState;
	}
	public String getDiTuiNumber() {
		return DiTuiNumber;
	}
	public void setDiTuiNumber(String diTuiNumber) {
		DiTuiNumber = diTuiNumber;
	}
	public String getHuiShouAccount() {
		return HuiShouAccount;
	}
	public void setHuiShouAccount(String huiShouAccount) {
		HuiShouAccount = huiShouAccount;
	}
	public String getHuiShouPassword() {
		return HuiShouPassword;
	}
	public void setHuiShouPassword(String huiShouPassword) {
		HuiShouPassword = huiShouPassword;
	}
	public String getRecommendCode() {
		return recommendCode;
	}
	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}
	public String getIsOpenRecommend() {
		return isOpenRecommend;
	}
	public void setIsOpenRecommend(String isOpenRecommend) {
		this.isOpenRecommend = isOpenRecommend;
	}

	/**
	 * The avatar address is stored as a plain string; nothing here checks its form.
	 */
	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
