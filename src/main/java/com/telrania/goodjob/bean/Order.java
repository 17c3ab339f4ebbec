/*
 * Holds the data of one order as a plain mutable bean: values go in only through setters and come
 * out only through getters, with no checks, parsing or derived values in between. Apart from the
 * boolean isNewModelOrder and the Flag list, every field is a String, so values such as money,
 * orderEndDate and orderState are all kept as text and any comparison or arithmetic is left to
 * callers. A new instance has every field null except two: isGrab starts as the empty string and
 * isNewModelOrder starts false. The accessors can be called in any order.
 */
package com.telrania.goodjob.bean;

import java.util.ArrayList;

/**
 * Implements WealthBean but declares nothing beyond fields and accessors; no equals, hashCode or
 * toString is defined here, so two orders with identical field values still compare by identity.
 */
public class  Order  implements WealthBean {
	private String orderType;
	private String orderId;
	private String orderName;
	private String orderDes;
	private String orderEndDate;
	private String orderState;
	private String serialNumber;
	private String shType;
	private String shPhone;
	private String shAdress;
	private String shArea;
	private String merchanPerson;
	private String taskId;
	private String taskCom;
	private String taskCameraFlag;
	/**
	 * Starts as the empty string rather than null, so a freshly built order returns "" from
	 * getIsGrab until setIsGrab is called; setIsGrab(null) can still make it null, so a check on
	 * this value has to cover "", null and the coded values.
	 */
	private String isGrab = "";//0:null(未抢单) 1:(已抢单) ""
	private String taskSubsi;
	private String consumptionNum;
	/**
	 * Has no access modifier, so besides its accessors any class in com.telrania.goodjob.bean can
	 * read or overwrite it directly.
	 */
	String baseCount;
	private String baseMoney;
	private String exceedMoney;
	private String cameraTv;
	private String filePath;
	private String backReason;
	private String money;
	private String aid;
	private String  productCode;
	// 货号iMEI
	private String IMEI;
	// 产品名称
	private String ProductName;
	// 订单编号
	private String OrderNum;
	// 所属区域
	private String QyName;
	// 商户所属区域
	private String MerchanQyName;
	// 维修店铺
	private String MdName;
	// 维修地址
	private String ShopAddress;
	// 商家备注
	private String shopDes;
	private String ProductTypeUrl;
	private String CID;
	private String BandWidth;
	/**
	 * Kept as text like the rest; nothing here converts these coordinates-by-name to numbers or
	 * checks their range.
	 */
	private String shopX;
	private String shopY;

	private String ContractPeriod;
	private String TaskState;
	private String ServerQQ;
	private String ServerTel;
	private String ProductPart;
	//摄像头编号
	private String CameraMac;
	private String point;
	private String moneyDescription;
	private String moneyDescription1;
	private String moneyDescription2;
	private String moneyDescription3;
	private String companyId;
	private String companyName;
	private String Invalid;//1已经作废
	private String invalidReason;//作废原因
	private String businessName;//当前操作信息人的名字
	//维修信息   电话，名字，地址
	private String TelPhoneOwnerPhoneNo;
	private String TelPhoneOwnerName;
	private String TelPhoneOwnerAddress;
	private String ShopPerson;
	private String overtime;
	/**
	 * As a primitive it is never null and defaults to false, so an order whose setter was never
	 * called reads as not being of the new model.
	 */
	private boolean isNewModelOrder;//是否为新模式的订单，如果是则此字段设置为true
	private String webUrl;
	private String orderDealTime;
	/**
	 * Null until setFlaglist is called; the setter keeps the caller's list itself, so later
	 * changes made through that list or through getFlaglist show up in this order.
	 */
	private ArrayList<Flag> flaglist;

	public String getShopAddress() {
		return ShopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.ShopAddress = shopAddress;
	}

	public String getMdName() {
		return MdName;
	}

	public void setMdName(String mdName) {
		this.MdName = mdName;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		this.IMEI = iMEI;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		this.ProductName = productName;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		this.OrderNum = orderNum;
	}

	public String getQyName() {
		return QyName;
	}

	public void setQyName(String qyName) {
		this.QyName = qyName;
	}

	public String getMerchanQyName() {
		return MerchanQyName;
	}

	public void setMerchanQyName(String merchanQyName) {
		this.MerchanQyName = merchanQyName;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * orderId and OrderNum are separate fields with separate accessors; setting one never changes
	 * the other.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTaskCameraFlag() {
		return taskCameraFlag;
	}

	public void setTaskCameraFlag(String taskCameraFlag) {
		this.taskCameraFlag = taskCameraFlag;
	}

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderEndDate() {
		return orderEndDate;
	}
	public String getOvertime() {
		return overtime;
	}
	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}
	public void setOrderEndDate(String orderEndDate) {
		this.orderEndDate = orderEndDate;
	}

	public String getOrderDes() {
		return orderDes;
	}

	public void setOrderDes(String orderDes) {
		this.orderDes = orderDes;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getShPhone() {
		return shPhone;
	}

	public void setShPhone(String shPhone) {
		this.shPhone = shPhone;
	}

	public String getShAdress() {
		return shAdress;
	}

	public void setShAdress(String shAdress) {
		this.shAdress = shAdress;
	}

	public String getShArea() {
		return shArea;
	}

	public void setShArea(String shArea) {
		this.shArea = shArea;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getShType() {
		return shType;
	}

	public void setShType(String shType) {
		this.shType = shType;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getTaskSubsi() {
		return taskSubsi;
	}

	public void setTaskSubsi(String taskSubsi) {
		this.taskSubsi = taskSubsi;
	}

	public String getMerchanPerson() {
		return merchanPerson;
	}

	public void setMerchanPerson(String merchanPerson) {
		this.merchanPerson = merchanPerson;
	}

	public String getTaskCom() {
		return taskCom;
	}

	public void setTaskCom(String taskCom) {
		this.taskCom = taskCom;
	}

	public String getBaseCount() {
		return baseCount;
	}

	public void setBaseCount(String baseCount) {
		this.baseCount = baseCount;
	}

	public String getBaseMoney() {
		return baseMoney;
	}

	public void setBaseMoney(String baseMoney) {
		this.baseMoney = baseMoney;
	}

	public String getExceedMoney() {
		return exceedMoney;
	}

	public void setExceedMoney(String exceedMoney) {
		this.exceedMoney = exceedMoney;
	}

	public String getIsGrab() {
		return isGrab;
	}

	/**
	 * Stores whatever string it is given; nothing here checks it against the codes noted on the
	 * field.
	 */
	public void setIsGrab(String isGrab) {
		this.isGrab = isGrab;
	}

	public String getConsumptionNum() {
		return consumptionNum;
	}

	public void setConsumptionNum(String consumptionNum) {
		this.consumptionNum = consumptionNum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCameraTv() {
		return cameraTv;
	}

	public void setCameraTv(String cameraTv) {
		this.cameraTv = cameraTv;
	}

	public String getBackReason() {
		return backReason;
	}

	public void setBackReason(String backReason) {
		this.backReason = backReason;
	}
	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getShopDes() {
		return shopDes;
	}

	public void setShopDes(String shopDes) {
		this.shopDes = shopDes;
	}

	public String getProductTypeUrl() {
		return ProductTypeUrl;
	}

	public void setProductTypeUrl(String productTypeUrl) {
		this.ProductTypeUrl = productTypeUrl;
	}
	
	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		this.CID = cID;
	}
	public String getBandWidth() {
		return BandWidth;
	}

	public void setBandWidth(String bandWidth) {
		this.BandWidth = bandWidth;
	}

	public String getShopX() {
		return shopX;
	}

	public void setShopX(String shopX) {
		this.shopX = shopX;
	}

	public String getShopY() {
		return shopY;
	}

	public void setShopY(String shopY) {
		this.shopY = shopY;
	}

	public String getContractPeriod() {
		return ContractPeriod;
	}

	/**
	 * Assigns without this. because the parameter contractPeriod differs from the field
	 * ContractPeriod only in case; renaming the parameter to match the field would make the line
	 * assign the parameter to itself and leave the field unchanged. The same holds for the other
	 * unqualified setters below.
	 */
	public void setContractPeriod(String contractPeriod) {
		ContractPeriod = contractPeriod;
	}

	public String getTaskState() {
		return TaskState;
	}

	public void setTaskState(String taskState) {
		TaskState = taskState;
	}

	public String getServerQQ() {
		return ServerQQ;
	}

	public void setServerQQ(String serverQQ) {
		ServerQQ = serverQQ;
	}

	public String getServerTel() {
		return ServerTel;
	}

	public void setServerTel(String serverTel) {
		ServerTel = serverTel;
	}

	public String getProductPart() {
		return ProductPart;
	}

	public void setProductPart(String productPart) {
		ProductPart = productPart;
	}

	public String getCameraMac() {
		return CameraMac;
	}

	public void setCameraMac(String cameraMac) {
		CameraMac = cameraMac;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getMoneyDescription() {
		return moneyDescription;
	}

	public void setMoneyDescription(String moneyDescription) {
		this.moneyDescription = moneyDescription;
	}

	public String getMoneyDescription1() {
		return moneyDescription1;
	}

	public void setMoneyDescription1(String moneyDescription1) {
		this.moneyDescription1 = moneyDescription1;
	}

	public String getMoneyDescription2() {
		return moneyDescription2;
	}

	public void setMoneyDescription2(String moneyDescription2) {
		this.moneyDescription2 = moneyDescription2;
	}

	public String getMoneyDescription3() {
		return moneyDescription3;
	}

	public void setMoneyDescription3(String moneyDescription3) {
		this.moneyDescription3 = moneyDescription3;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getInvalid() {
		return Invalid;
	}

	/**
	 * Keeps the value as given; the field comment's "1" marker is not enforced here, and setting
	 * it does not touch invalidReason.
	 */
	public void setInvalid(String invalid) {
		Invalid = invalid;
	}

	public String getInvalidReason() {
		return invalidReason;
	}

	public void setInvalidReason(String invalidReason) {
		this.invalidReason = invalidReason;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getTelPhoneOwnerPhoneNo() {
		return TelPhoneOwnerPhoneNo;
	}

	public void setTelPhoneOwnerPhoneNo(String telPhoneOwnerPhoneNo) {
		TelPhoneOwnerPhoneNo = telPhoneOwnerPhoneNo;
	}

	public String getTelPhoneOwnerName() {
		return TelPhoneOwnerName;
	}

	public void setTelPhoneOwnerName(String telPhoneOwnerName) {
		TelPhoneOwnerName = telPhoneOwnerName;
	}

	public String getTelPhoneOwnerAddress() {
		return TelPhoneOwnerAddress;
	}

	public void setTelPhoneOwnerAddress(String telPhoneOwnerAddress) {
		TelPhoneOwnerAddress = telPhoneOwnerAddress;
	}

	public String getShopPerson() {
		return ShopPerson;
	}

	public void setShopPerson(String shopPerson) {
		ShopPerson = shopPerson;
	}
	/**
	 * Shares its name with the boolean field, which Java allows; with this is-prefixed getter and
	 * setNewModelOrder, JavaBeans naming sees a property called newModelOrder.
	 */
	public boolean isNewModelOrder() {
		return isNewModelOrder;
	}
	public void setNewModelOrder(boolean isNewModelOrder) {
		this.isNewModelOrder = isNewModelOrder;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getOrderDealTime() {
		return orderDealTime;
	}

	public void setOrderDealTime(String orderDealTime) {
		this.orderDealTime = orderDealTime;
	}

	/**
	 * Returns the stored list itself, not a copy, and null if none was set, so callers iterating
	 * it need a null check first.
	 */
	public ArrayList<Flag> getFlaglist() {
		return flaglist;
	}

	public void setFlaglist(ArrayList<Flag> flaglist) {
		this.flaglist = flaglist;
	}
}
