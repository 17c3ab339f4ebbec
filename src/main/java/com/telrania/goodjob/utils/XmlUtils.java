/*
 * Turns encrypted server responses into app bean objects, one static method per response shape,
 * with no state shared between calls. Each method first passes the input through DES.decrypt,
 * skips parsing when the result is blank, and otherwise walks it with an Android XmlPullParser
 * event loop. A START_DOCUMENT event creates the root object. START_TAG events are matched by
 * element name to create child objects or to copy element text into setters. END_TAG events append
 * finished children to their lists. Element names are matched wherever they occur, so nesting is
 * implied by the order in which tags arrive rather than checked.
 */
package com.telrania.goodjob.utils;

import android.util.Xml;

import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.bean.Account;
import com.telrania.goodjob.bean.BaiMi;
import com.telrania.goodjob.bean.Beacon;
import com.telrania.goodjob.bean.Business;
import com.telrania.goodjob.bean.BusinessDescrip;
import com.telrania.goodjob.bean.Count;
import com.telrania.goodjob.bean.FrozenCredit;
import com.telrania.goodjob.bean.FrozenCreditDetail;
import com.telrania.goodjob.bean.Groom;
import com.telrania.goodjob.bean.HelpInfo;
import com.telrania.goodjob.bean.HelpResult;
import com.telrania.goodjob.bean.LoginResult;
import com.telrania.goodjob.bean.Material;
import com.telrania.goodjob.bean.Message;
import com.telrania.goodjob.bean.MyWallet;
import com.telrania.goodjob.bean.Options;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.bean.OrderContinue;
import com.telrania.goodjob.bean.Pcontent;
import com.telrania.goodjob.bean.Recommend;
import com.telrania.goodjob.bean.RecommendTotal;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.bean.ShareResult;
import com.telrania.goodjob.bean.ShenOptions;
import com.telrania.goodjob.bean.Step;
import com.telrania.goodjob.bean.Stock;
import com.telrania.goodjob.bean.User;
import com.telrania.goodjob.bean.Users;
import com.telrania.goodjob.bean.saveCreedit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static parsers and no fields, so calls on different threads do not share parser
 * state; each call builds its own XmlPullParser and its own result objects.
 */
public class XmlUtils {

    /**
     * 
     * @param strXml
     * @return 登录结果
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static LoginResult loginXmlToObject(String strXml)
	    throws XmlPullParserException, IOException {
	// The whole payload is decrypted with the same key literal used by every method here, and the
	// decrypted text is what gets parsed as XML.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	LoginResult loginResultObj = null;
	User userObj = null;
	// A blank decrypted string skips the loop entirely, so START_DOCUMENT is never seen and the
	// method returns null rather than an empty LoginResult; callers must handle null.
	if (!StringUtils.isBlank(strXml)) {
	    // String.getBytes() with no argument uses the platform default charset, which is UTF-8 on
	    // Android, so the bytes match the UTF-8 encoding handed to setInput below.
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    // Right after setInput the parser reports START_DOCUMENT, so the first pass through the
	    // switch always creates the root object before any START_TAG branch dereferences it.
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    // The root object exists only once START_DOCUMENT has been seen; every Sign and
		    // Message branch below relies on it being non-null.
		    loginResultObj = new LoginResult();
		    break;
		case XmlPullParser.START_TAG:
		    // Each if compares the current name, and nextText() returns the element's text and
		    // leaves the parser on that element's END_TAG. The later ifs then see the same name
		    // and do not match, and the next() at the bottom of the loop steps past that END_TAG
		    // without the switch seeing it.
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			loginResultObj.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			loginResultObj.setMessage(value);
		    }
		    // A Data element creates the User that all field branches below fill in. Any field tag
		    // that arrives before Data hits a null userObj and throws NullPointerException. A
		    // second Data element replaces the first user, and only the last one is returned.
		    if ("Data".equals(xmlPullParser.getName())) {
			userObj = new User();
		    }
		    if ("Id".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setId(value);
		    }
		    if ("Name".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setName(value);
		    }
		    if ("Level".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setLevel(value);
		    }
		    if ("Phone".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setPhone(value);
		    }
		    if ("Pl1name".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setPl1Name(value);
		    }
		    if ("Pl2name".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setPl2Name(value);
		    }
		    if ("Pl3name".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setPl3Name(value);
		    }
		    if ("Pl4name".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setPl4Name(value);
		    }
		    if ("Email".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setEmail(value);
		    }
		    // Tag names are compared case-sensitively and must match the server's spelling
		    // exactly, such as WeiXinNuber here; the setter names differ from the tag names in
		    // several branches.
		    if ("WeiXinNuber".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setWeixinName(value);
		    }
		    if ("BankNumber".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setBankNumber(value);
		    }
		    if ("BankName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setBankName(value);
		    }
		    if ("BankUser".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setBankUser(value);
		    }
		    if ("BankAddress".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setBankAddress(value);
		    }
		    if ("OpenId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setOpenId(value);
		    }
		    if ("Score".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setScore(value);
		    }
		    if ("Commision".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setCommision(value);
		    }
		    if ("OwnerShip".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setOwnerShip(value);
		    }
		    // The Cid element fills the setter named setSfz; the tag-to-field mapping is not
		    // one-to-one by name, so check the branch before renaming either side.
		    if ("Cid".equals(xmlPullParser.getName())) {// 添加身份证号码
			value = xmlPullParser.nextText();
			userObj.setSfz(value);
		    }
		    if ("UsrState".equals(xmlPullParser.getName())) {// 状态
			value = xmlPullParser.nextText();
			userObj.setUsrState(value);
		    }
		    if ("DiTuiNumber".equals(xmlPullParser.getName())) {// 地推转发数量
			value = xmlPullParser.nextText();
			userObj.setDiTuiNumber(value);
		    }
		    if ("HuiShouAccount".equals(xmlPullParser.getName())) {// 回收宝账号
			value = xmlPullParser.nextText();
			userObj.setHuiShouAccount(value);
		    }
		    if ("HuiShouPassword".equals(xmlPullParser.getName())) {// 回收密码
			value = xmlPullParser.nextText();
			userObj.setHuiShouPassword(value);
		    }
		    if ("RecommendCode".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setRecommendCode(value);
		    }
		    if ("IsSupportRecommend".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			userObj.setIsOpenRecommend(value);
		    }
		    break;
		default:
		    break;
		}
		// next() moves to the following event; after a nextText() call this consumes the END_TAG
		// of the text element, so END_TAG handling would only ever see container elements.
		eventType = xmlPullParser.next();
	    }
	}
	// The user is attached only when a root exists; with no Data element the LoginResult is
	// returned with a null user.
	if (loginResultObj != null) {
	    loginResultObj.setUser(userObj);
	}
	return loginResultObj;
    }

    /**
     * xml to object 请求到订单
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static AcceptOrder acceptXmlToObject(String strXml, int isFlag)
	    throws XmlPullParserException, IOException {
	// Decrypts the payload first; the isFlag argument is not read anywhere in this method.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	AcceptOrder acceptOrder = null;
	XmlPullParser xmlPullParser;
	String value = null;
	ArrayList<Order> orderList = null;
	Order order = null;
	// Four holders track the description structure: a list of BusinessDescrip, the current
	// BusinessDescrip, its list of Pcontent paragraphs and the current paragraph. They are linked
	// together only at END_TAG events.
	ArrayList<BusinessDescrip> desList = null;// 商户类型
	BusinessDescrip desItem = null;// 商户类型
	ArrayList<Pcontent> pcontent = null;// 商户描述
	Pcontent pItem = null;// 商户描述
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    acceptOrder = new AcceptOrder();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			acceptOrder.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			acceptOrder.setMessage(value);
		    }

		    // BusinessDescription opens the description list; it is attached to the AcceptOrder
		    // when the matching END_TAG arrives, not here.
		    if ("BusinessDescription".equals(xmlPullParser.getName())) {
			desList = new ArrayList<BusinessDescrip>();
		    }
		    // BusinType creates the current description item and parses its text with
		    // Integer.parseInt, so empty or non-numeric text throws NumberFormatException. Within
		    // each group BusinType must come before the Description end tag, which adds this item
		    // to desList.
		    if ("BusinType".equals(xmlPullParser.getName())) {
			desItem = new BusinessDescrip();
			String type = xmlPullParser.nextText();
			desItem.setBusinessType(Integer.parseInt(type));
		    }
		    // Each Description element gets a fresh paragraph list, so paragraphs from one
		    // description never leak into the next.
		    if ("Description".equals(xmlPullParser.getName())) {
			pcontent = new ArrayList<Pcontent>();
		    }
		    // A p element starts a paragraph; its title and content children must follow it, or
		    // pItem is null or still points at the previous paragraph.
		    if ("p".equals(xmlPullParser.getName())) {
			pItem = new Pcontent();
		    }
		    // These two paragraph tags are lowercase, unlike every other tag in this method, and
		    // the comparison is case-sensitive.
		    if ("title".equals(xmlPullParser.getName())) {
			pItem.setTitle(xmlPullParser.nextText());
		    }
		    if ("content".equals(xmlPullParser.getName())) {
			pItem.setContent(xmlPullParser.nextText());
		    }

		    // Data opens the order list; a Task end tag before any Data start tag would call add
		    // on null and throw.
		    if ("Data".equals(xmlPullParser.getName())) {
			orderList = new ArrayList<Order>();
		    }
		    // The isGrab and money attributes are read while the parser still sits on the Task
		    // START_TAG, because attribute lookups need the start tag.
		    if ("Task".equals(xmlPullParser.getName())) {
			order = new Order();
			value = xmlPullParser.getAttributeValue(null, "isGrab");
			// Attributes that are absent or blank are not passed to the setter, so the Order keeps
			// whatever value its own initialiser gives those fields.
			if (!StringUtils.isBlank(value)) {
			    order.setIsGrab(value);
			}
			String money = xmlPullParser.getAttributeValue(null,
				"money");
			if (!StringUtils.isBlank(money)) {
			    order.setMoney(money);
			}

		    }
		    // All order-level fields assume a Task start tag has already created order; a stray
		    // field outside any Task throws NullPointerException on the first document, or
		    // overwrites the previous order on later ones.
		    if ("OrderId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOrderId(value);
		    }
		    if ("Pid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShType(value);
		    }
		    if ("TaskType".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOrderType(value);
		    }
		    if ("TaskCycle".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOrderEndDate(value);
		    }
		    if ("TaskDisc".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOrderDes(value);
		    }
		    if ("ShName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOrderName(value);
		    }

		    if ("ShPhone".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShPhone(value);
		    }
		    if ("ShAddress".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShAdress(value);
		    }
		    if ("ShSS".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShArea(value);
		    }
		    // The break leaves the START_TAG case right after nextText(). The second TaskState
		    // check further down would otherwise call nextText() again while the parser is on the
		    // END_TAG, and nextText() throws XmlPullParserException when not positioned on a
		    // START_TAG.
		    if ("TaskState".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOrderState(value);
			break;
		    }
		    if ("TaskId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setTaskId(value);
		    }
		    // An empty element becomes "0": <TaskSubsi></TaskSubsi> gives nextText() "", which is
		    // stored as "0". Text of a single space is not empty and is stored unchanged.
		    if ("TaskSubsi".equals(xmlPullParser.getName())) {// 补贴费用
			value = xmlPullParser.nextText();
			if ("".equals(value)) {
			    value = "0";
			}
			order.setTaskSubsi(value);
		    }
		    if ("MerchanPerson".equals(xmlPullParser.getName())) {// 商家联系人
			value = xmlPullParser.nextText();
			order.setMerchanPerson(value);
		    }
		    // RowCount belongs to the whole response, so it goes onto acceptOrder rather than the
		    // current order.
		    if ("RowCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			acceptOrder.setAllCount(value);
		    }
		    if ("TaskCom".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setTaskCom(value);
		    }
		    if ("BaseCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setBaseCount(value);
		    }
		    if ("BaseMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setBaseMoney(value);
		    }
		    if ("IMEI".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setIMEI(value);
		    }
		    if ("OrderNum".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOrderNum(value);
		    }
		    if ("ProductName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setProductName(value);
		    }
		    if ("ExceedMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setExceedMoney(value);
		    }
		    if ("ConsumptionNum".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setConsumptionNum(value);
		    }
		    if ("CameraTv".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setCameraTv(value);
		    }
		    if ("BackReason".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setBackReason(value);
		    }
		    if ("BandWidth".equals(xmlPullParser.getName())) {// 宽带
			value = xmlPullParser.nextText();
			order.setBandWidth(value);
		    }
		    if ("CID".equals(xmlPullParser.getName())) {// 店铺ID
			value = xmlPullParser.nextText();
			order.setCID(value);
		    }
		    if ("Aid".equals(xmlPullParser.getName())) {// 商店Id
			value = xmlPullParser.nextText();
			order.setAid(value);
		    }
		    if ("ProductCode".equals(xmlPullParser.getName())) {// 简码
			value = xmlPullParser.nextText();
			order.setProductCode(value);
		    }
		    if ("FilePath".equals(xmlPullParser.getName())) {// 照片路径
			value = xmlPullParser.nextText();
			order.setFilePath(value);
		    }
		    if ("ShopDes".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShopDes(value);
		    }
		    if ("TaskState".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setTaskState(value);
		    }
		    if ("ServerQQ".equals(xmlPullParser.getName())) {// 服务qq
			value = xmlPullParser.nextText();
			order.setServerQQ(value);
		    }
		    if ("ServerTel".equals(xmlPullParser.getName())) {// 服务电话
			value = xmlPullParser.nextText();
			order.setServerTel(value);
		    }
		    if ("ProductPart".equals(xmlPullParser.getName())) {// 大小颗粒度
			value = xmlPullParser.nextText();
			order.setProductPart(value);
		    }
		    // The thumbnail URL text is itself encrypted inside the already decrypted document, so
		    // it is decrypted a second time with the same key before being stored.
		    if ("ProductTypeUrl".equals(xmlPullParser.getName())) {// 缩略图url
			value = xmlPullParser.nextText();
			value = DES.decrypt(value, "YOUR_DES_KEY");
			order.setProductTypeUrl(value);
		    }
		    // GrabTotal through InvalidTaskCount are response-wide counters stored on acceptOrder;
		    // the tags after them go back to the current order.
		    if ("GrabTotal".equals(xmlPullParser.getName())) {// 抢单数量
			value = xmlPullParser.nextText();
			acceptOrder.setGrabTotal(value);
		    }
		    if ("MyTotal".equals(xmlPullParser.getName())) {// 我的单数量
			value = xmlPullParser.nextText();
			acceptOrder.setMyTotal(value);
		    }
		    if ("PassCount".equals(xmlPullParser.getName())) {// 审核通过的数量
			value = xmlPullParser.nextText();
			acceptOrder.setPassCount(value);
		    }
		    if ("IngCount".equals(xmlPullParser.getName())) {// 数量
			value = xmlPullParser.nextText();
			acceptOrder.setIngCount(value);
		    }
		    if ("FiledCount".equals(xmlPullParser.getName())) {// 审核不过的数量
			value = xmlPullParser.nextText();
			acceptOrder.setFiledCount(value);
		    }
		    if ("NeedFrozenCredit".equals(xmlPullParser.getName())) {// 将要冻结的积分
			value = xmlPullParser.nextText();
			acceptOrder.setNeedFrozenCredit(value);
		    }
		    if ("UserFreeCreditScore".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			acceptOrder.setUserFreeCreditScore(value);
		    }

		    if ("InvalidTaskCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			acceptOrder.setInvalidTaskCount(value);
		    }
		    if ("TaskCameraFlag".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setTaskCameraFlag(value);
		    }
		    if ("MerchanQyName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setMerchanQyName(value);
		    }
		    if ("CommissionDescription".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setMoneyDescription(value);
		    }
		    if ("OrderOvertimeMinute".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOvertime(value);
		    }
		    if ("Invalid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setInvalid(value);
		    }
		    if ("InvalidReason".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setInvalidReason(value);
		    }
		    if ("BusinessName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setBusinessName(value);
		    }
		    break;
		// END_TAG events only reach this switch for container elements such as Task, p,
		// Description and BusinessDescription, because the END_TAGs of text elements are consumed
		// after nextText().
		case XmlPullParser.END_TAG:
		    // A Task is added to orderList only when its end tag arrives, so a Task that is never
		    // closed is not listed.
		    if ("Task".equals(xmlPullParser.getName())) {
			orderList.add(order);
		    }
		    // The description list is attached by reference when its container closes;
		    // descriptions closed after this point would still land in the same list object.
		    if ("BusinessDescription".equals(xmlPullParser.getName())) {
			acceptOrder.setDescripList(desList);
		    }
		    // Closing a Description links the paragraph list to the current BusinType item and
		    // adds that item to the list. With BusinType 2 followed by two p elements, desList
		    // gains one item whose type is 2 and whose list holds two paragraphs.
		    if ("Description".equals(xmlPullParser.getName())) {
			desItem.setPlist(pcontent);
			desList.add(desItem);
		    }
		    // A paragraph joins the current description's list only when its p element closes.
		    if ("p".equals(xmlPullParser.getName())) {
			pcontent.add(pItem);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	// orderList stays null when the response has no Data element; callers must allow for a null
	// list on a non-null AcceptOrder.
	if (acceptOrder != null) {
	    acceptOrder.setOrderList(orderList);
	}
	return acceptOrder;
    }

    /**
     * Reads a flat submit response in which Sign, Message, Url and IsUpLoad each fill one field of
     * a single Result.
     */
    public static Result getSumbitResult(String strXml)
	    throws XmlPullParserException, IOException {
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Result result = null;
	// A blank decrypted string returns null, because the Result is only created on START_DOCUMENT.
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Result();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("Url".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setUrl(value);
		    }
		    // The tag is IsUpLoad with a capital L while the setter is setIsUpload; the tag
		    // spelling must stay as the server sends it.
		    if ("IsUpLoad".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setIsUpload(value);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return result;
    }

    /**
     * Parses a count response and works around raw ampersands in its text, which are not allowed
     * in XML.
     */
    public static Count getSumbitCount(String xml)
	    throws XmlPullParserException, IOException {
	xml = DES.decrypt(xml, "YOUR_DES_KEY");
	// Every "&" is replaced with the marker OKDES before parsing so the parser does not reject
	// unescaped ampersands. For example "a=1&b=2" is parsed as "a=1OKDESb=2". This call runs
	// before the blank check below.
	xml = xml.replaceAll("&", "OKDES");
	XmlPullParser p;
	Count counts = null;
	if (!StringUtils.isBlank(xml)) {
	    InputStream stream = new ByteArrayInputStream(xml.getBytes());
	    String value = null;
	    p = Xml.newPullParser();
	    p.setInput(stream, "UTF-8");
	    int eventType = p.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    counts = new Count();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(p.getName())) {
			value = p.nextText();
			counts.setSign(value);
		    }
		    if ("Message".equals(p.getName())) {
			value = p.nextText();
			counts.setMessage(value);
		    }
		    if ("Url".equals(p.getName())) {
			value = p.nextText();
			// Only the Url text has the marker turned back into "&", so "a=1OKDESb=2" becomes
			// "a=1&b=2" again. An escaped "&amp;" in the source comes back as the literal five
			// characters "&amp;", and other fields keep the marker.
			value = value.replaceAll("OKDES", "&");
			counts.setUrl(value);
		    }
		    // MaxMoney and MinMoney are stored as the raw text strings; no numeric parsing is done
		    // here.
		    if ("MaxMoney".equals(p.getName())) {
			value = p.nextText();
			counts.setMaxMoney(value);
		    }
		    if ("MinMoney".equals(p.getName())) {
			value = p.nextText();
			counts.setMinMoney(value);
		    }
		    if ("TimeoutDescription".equals(p.getName())) {// 超时描述
			value = p.nextText();
			counts.setTimeoutDescription(value);
		    }

		    break;
		default:
		    break;
		}
		eventType = p.next();
	    }
	}
	// Returns null when the decrypted text is blank, because the Count is only created on
	// START_DOCUMENT.
	return counts;
    }

    /**
     * Collects five known tags into a flat map keyed by the tag name itself, including the
     * spellings MoenyIn and MoenyOut.
     */
    public static Map<String, String> acceptXmlToMap(String strXml)
	    throws XmlPullParserException, IOException {
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Map<String, String> map = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    // The map is created on START_DOCUMENT, so blank input yields null rather than an
		    // empty map.
		    map = new HashMap<String, String>();
		    break;
		case XmlPullParser.START_TAG:
		    // A repeated tag overwrites the earlier entry, so with two Total elements only the
		    // last one's text remains.
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Sign", value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Message", value);
		    }
		    if ("Total".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Total", value);
		    }
		    if ("MoenyIn".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("MoenyIn", value);
		    }
		    if ("MoenyOut".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("MoenyOut", value);
		    }

		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return map;
    }

    /**
     * 把xml转成Map
     * 
     * @param strXml
     * @return Result
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static Result acceptToMap(String strXml)
	    throws XmlPullParserException, IOException {
	// Builds a Result whose list holds one map per Commision element, keyed by the child tag
	// names.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Result result = null;
	ArrayList<Map<String, String>> list = null;
	Map<String, String> map = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Result();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    // Data creates the list; Commision end tags add to it, so a Commision outside any Data
		    // throws NullPointerException.
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<Map<String, String>>();
		    }
		    // Each Commision element starts a fresh map, so entries from different records never
		    // mix.
		    if ("Commision".equals(xmlPullParser.getName())) {
			map = new HashMap<String, String>();
		    }
		    // Child fields are put under their literal tag names, for example Moeny, which keeps
		    // its spelling as the key callers look up.
		    if ("Total".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Total", value);
		    }
		    if ("HappenTime".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("HappenTime", value);
		    }
		    if ("Flag".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Flag", value);
		    }
		    if ("Moeny".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Moeny", value);
		    }
		    if ("Mark".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Mark", value);
		    }
		    break;

		case XmlPullParser.END_TAG:
		    // The record map is added to the list when its Commision element closes, after all its
		    // child fields have been read.
		    if ("Commision".equals(xmlPullParser.getName())) {
			list.add(map);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	// The list is null when no Data element is present.
	if (result != null) {
	    result.setList(list);
	}
	return result;
    }

    /**
     * Produces a list of single-entry maps, one per Name element, keyed by its id attribute: <Name
     * id="3">Shop</Name> yields {"3"="Shop"}.
     */
    public static Result XmlToMap(String strXml)
	    throws XmlPullParserException, IOException {
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Result result = null;
	ArrayList<Map<String, String>> list = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Result();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<Map<String, String>>();
		    }
		    if ("Name".equals(xmlPullParser.getName())) {
			Map<String, String> map = new HashMap<String, String>();
			// The id attribute has to be read before nextText(), since nextText() moves the parser
			// to the END_TAG where attributes are no longer available.
			String key = xmlPullParser
				.getAttributeValue(null, "id");
			value = xmlPullParser.nextText();
			// A Name element without an id attribute stores its text under a null key, which
			// HashMap accepts.
			map.put(key, value);
			// Each map is added immediately rather than on the end tag, so the list must already
			// exist from an earlier Data element.
			list.add(map);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	if (result != null) {
	    result.setList(list);
	}
	return result;
    }

    /**
     * Flattens Task records into maps keyed by tag name and also reads a few response-wide values
     * onto the Result.
     */
    public static Result XmlToMapMessage(String strXml)
	    throws XmlPullParserException, IOException {
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Result result = null;
	ArrayList<Map<String, String>> list = null;
	Map<String, String> map = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Result();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("TaskCameraFlag".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setTaskCameraFlag(value);
		    }
		    // The RowCount text is stored through setUrl, so callers read the row count from the
		    // Result's url field.
		    if ("RowCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setUrl(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<Map<String, String>>();
		    }
		    // Each Task gets a new map seeded with its money attribute; when the attribute is
		    // missing the map holds "money" mapped to null.
		    if ("Task".equals(xmlPullParser.getName())) {
			map = new HashMap<String, String>();
			String money = xmlPullParser.getAttributeValue(null,
				"money");
			map.put("money", money);
		    }
		    // From here on each field is stored under its exact tag name; a field tag before any
		    // Task start tag hits a null map.
		    if ("ProductCode".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ProductCode", value);
		    }
		    if ("FilePath".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("FilePath", value);
		    }
		    if ("BackReason".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("BackReason", value);
		    }
		    if ("ConsumptionNum".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ConsumptionNum", value);
		    }
		    if ("Pid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Pid", value);
		    }
		    if ("TaskPidCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("TaskPidCount", value);
		    }
		    if ("TaskTypeCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("TaskTypeCount", value);
		    }
		    if ("BaseCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("BaseCount", value);
		    }
		    if ("BaseMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("BaseMoney", value);
		    }
		    if ("ExceedMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ExceedMoney", value);
		    }
		    if ("NodeId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("NodeId", value);
		    }
		    if ("Aid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Aid", value);
		    }
		    if ("Bid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Bid", value);
		    }
		    if ("Amid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("Amid", value);
		    }
		    if ("TaskSubsi".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("TaskSubsi", value);
		    }
		    if ("OrderId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("OrderId", value);
		    }
		    if ("TaskId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("TaskId", value);
		    }
		    if ("TaskType".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("TaskType", value);
		    }
		    if ("TaskCycle".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("TaskCycle", value);
		    }
		    if ("TaskCom".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("TaskCom", value);
		    }
		    if ("ShName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ShName", value);
		    }
		    if ("ShPhone".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ShPhone", value);
		    }
		    if ("MerchanPerson".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("MerchanPerson", value);
		    }
		    if ("ShAddress".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ShAddress", value);
		    }
		    if ("ShSS".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ShSS", value);
		    }
		    if ("TaskState".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("TaskState", value);
		    }
		    if ("CameraTv".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("CameraTv", value);
		    }
		    if ("ShopDes".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ShopDes", value);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // The task map joins the list when its Task element closes; the list must have been
		    // created by an earlier Data element.
		    if ("Task".equals(xmlPullParser.getName())) {
			list.add(map);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	// Attaches the task list, which is null when the response has no Data element.
	if (result != null) {
	    result.setList(list);
	}
	return result;
    }

    /**
     * 库存
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static ArrayList<Stock> XmlToStock(String strXml)
	    throws XmlPullParserException, IOException {
	// Returns a bare list of Stock items with no Sign or Message; a failure response without Data
	// returns null.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	ArrayList<Stock> list = null;
	Stock stock = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		// There is no START_DOCUMENT branch here, because the only object created at the top level
		// is the list, made when Data arrives.
		switch (eventType) {
		case XmlPullParser.START_TAG:
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<Stock>();
		    }
		    // A Stock element starts an item; its ProductType text becomes the item's name and its
		    // Count text its count.
		    if ("Stock".equals(xmlPullParser.getName())) {
			stock = new Stock();
		    }
		    if ("ProductType".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			stock.setName(value);
		    }
		    if ("Count".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			stock.setCount(value);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // The item is appended when its Stock element closes.
		    if ("Stock".equals(xmlPullParser.getName())) {
			list.add(stock);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}

	return list;
    }

    /**
     * 物料
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static ArrayList<Material> XmlToMaterial(String strXml)
	    throws XmlPullParserException, IOException {
	// Parses material entries, which the server also sends as Stock elements, into Material
	// objects; returns null if no Data element arrives.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	ArrayList<Material> list = null;
	Material material = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_TAG:
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<Material>();
		    }
		    // Material rows share the Stock element name with the stock response, so the element
		    // name alone does not tell which parser applies.
		    if ("Stock".equals(xmlPullParser.getName())) {
			material = new Material();
		    }
		    if ("ProductType".equals(xmlPullParser.getName())) {// 产品名称
			value = xmlPullParser.nextText();
			material.setProductType(value);
		    }
		    if ("Count".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			material.setCount(value);
		    }
		    if ("Activity".equals(xmlPullParser.getName())) {// 活动名称
			value = xmlPullParser.nextText();
			material.setActivity(value);
		    }
		    if ("StartTime".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			material.setStartTime(value);
		    }
		    if ("EndTime".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			material.setEndTime(value);
		    }
		    if ("Nid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			material.setNid(value);
		    }
		    if ("TakeId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			material.setTakeId(value);
		    }

		    break;
		case XmlPullParser.END_TAG:
		    // Each Material joins the list when its Stock element closes; fields after that close
		    // go to the same object until the next Stock start tag.
		    if ("Stock".equals(xmlPullParser.getName())) {
			list.add(material);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return list;
    }

    /**
     * 获取推送信息
     * 
     * @param strXml
     * @return Result
     * @throws Exception
     */
    public static Result BanlerXmlToMapMessage(String strXml) throws Exception {
	// The Result and the list are created up front, so unlike most methods here this one returns a
	// non-null Result with an empty list for blank input.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Result result = new Result();
	ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
	Map<String, String> map = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    // START_DOCUMENT still replaces the pre-created Result with a new one, so the up-front
		    // instance matters only when parsing is skipped.
		    result = new Result();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    // Data replaces the initial list, so entries are only kept if they come after the Data
		    // start tag.
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<Map<String, String>>();
		    }
		    // Each PushImag element gets a fresh map holding index, version, ImgUrl and HttpUrl
		    // under those names.
		    if ("PushImag".equals(xmlPullParser.getName())) {
			map = new HashMap<String, String>();
		    }
		    if ("index".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("index", value);
		    }
		    if ("version".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("version", value);
		    }
		    if ("ImgUrl".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			map.put("ImgUrl", value);
		    }
		    if ("HttpUrl".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			// HttpUrl text is encrypted again inside the document and is decrypted with the same
			// key before storing.
			value = DES.decrypt(value, "YOUR_DES_KEY");
			map.put("HttpUrl", value);
		    }
		    if ("Support".equals(xmlPullParser.getName())) {
			// Stores the element's name rather than its text; nextText() is not called, so the
			// parser stays on the Support start tag.
			value = xmlPullParser.getName();
			result.setSupport(value);
		    }
		    // ImageUri is a response-wide value stored on the Result, not in the current map.
		    if ("ImageUri".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setImguri(value);
		    }
		    break;

		case XmlPullParser.END_TAG:
		    if ("PushImag".equals(xmlPullParser.getName())) {
			list.add(map);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	// The list is always attached, because both it and result are non-null from the start.
	result.setList(list);
	return result;
    }

    /**
     * 获取店铺信息
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static AcceptOrder getShopMsg(String strXml)
	    throws XmlPullParserException, IOException {
	// Reads one shop's details into a single Order inside an AcceptOrder, plus a list of typed
	// image paths.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	AcceptOrder acceptOrder = null;
	XmlPullParser xmlPullParser;
	String value = null;
	ArrayList<Order> orderList = null;
	Order order = null;
	ArrayList<Map<String, String>> imageList = null;
	Map<String, String> map = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    acceptOrder = new AcceptOrder();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			acceptOrder.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			acceptOrder.setMessage(value);
		    }

		    // ShopText creates both a new list and a new order, so only the last ShopText's list
		    // is returned and it holds at most one order.
		    if ("ShopText".equals(xmlPullParser.getName())) {
			orderList = new ArrayList<Order>();
			order = new Order();
		    }
		    if ("CID".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setCID(value);
		    }
		    if ("TelPhoneOwnerName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setTelPhoneOwnerName(value);
		    }
		    if ("TelPhoneOwnerPhoneNo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setTelPhoneOwnerPhoneNo(value);
		    }
		    // ShopPerson fills both the shop-person and merchant-person fields from one read.
		    if ("ShopPerson".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShopPerson(value);
			order.setMerchanPerson(value);
			// The break is required because a second ShopPerson check follows; calling nextText()
			// again while positioned on the END_TAG would throw XmlPullParserException.
			break;
		    }
		    if ("TelPhoneOwnerAddress".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setTelPhoneOwnerAddress(value);
		    }
		    if ("MdName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setMdName(value);
		    }
		    if ("QyName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setQyName(value);
		    }
		    if ("TaskId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setTaskId(value);
		    }
		    if ("SerialNumber".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setSerialNumber(value);
		    }
		    if ("ShopName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setOrderName(value);
		    }
		    // TaskCameraFlag is stored on acceptOrder, not on the shop's Order.
		    if ("TaskCameraFlag".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			acceptOrder.setTaskCameraFlag(value);
		    }
		    if ("ShopAddress".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShAdress(value);
		    }
		    if ("ShopPerson".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setMerchanPerson(value);
		    }
		    if ("ShopX".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShopX(value);
		    }
		    if ("ShopY".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShopY(value);
		    }
		    if ("ShopDes".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShopDes(value);
		    }
		    if ("ShopTel".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setShPhone(value);
		    }
		    if ("BandWidth".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setBandWidth(value);
		    }
		    if ("CameraMac".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			order.setCameraMac(value);
		    }
		    if ("ContractPeriod".equals(xmlPullParser.getName())) {// 合约期
			value = xmlPullParser.nextText();
			order.setContractPeriod(value);
		    }
		    // Several tags fill fields with different names: BandMoney goes to BaseMoney, TvNumber
		    // to CameraTv, BarCode to ProductCode and Postion to Point.
		    if ("BandMoney".equals(xmlPullParser.getName())) {// 宽带费用
			value = xmlPullParser.nextText();
			order.setBaseMoney(value);
		    }
		    if ("TvNumber".equals(xmlPullParser.getName())) {// 电视数量
			value = xmlPullParser.nextText();
			order.setCameraTv(value);
		    }
		    if ("BarCode".equals(xmlPullParser.getName())) {// 条形码
			value = xmlPullParser.nextText();
			order.setProductCode(value);
		    }
		    if ("Postion".equals(xmlPullParser.getName())) {// 经纬度
			value = xmlPullParser.nextText();
			order.setPoint(value);
		    }

		    // ShopImg opens the image list; ImgPath entries are added to it directly, so an
		    // ImgPath before ShopImg throws NullPointerException.
		    if ("ShopImg".equals(xmlPullParser.getName())) {
			imageList = new ArrayList<Map<String, String>>();
		    }
		    // Each image becomes a one-entry map keyed by its Type attribute, read before
		    // nextText() leaves the start tag: <ImgPath Type="1">a.jpg</ImgPath> gives
		    // {"1"="a.jpg"}.
		    if ("ImgPath".equals(xmlPullParser.getName())) {
			map = new HashMap<String, String>();
			String type = xmlPullParser.getAttributeValue(null,
				"Type");
			value = xmlPullParser.nextText();
			map.put(type, value);
			imageList.add(map);
		    }

		    break;

		case XmlPullParser.END_TAG:
		    // The order is added to the list when ShopText closes, so shop fields must sit inside
		    // that element to be returned.
		    if ("ShopText".equals(xmlPullParser.getName())) {
			orderList.add(order);
		    }

		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	// Both lists are attached together and may each be null when their container elements are
	// absent.
	if (acceptOrder != null) {
	    acceptOrder.setOrderList(orderList);
	    acceptOrder.setImageList(imageList);
	}
	return acceptOrder;
    }

    /**
     * 信标XML解析
     * 
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static Result getBeaconResult(String strXml, String taskId)
	    throws XmlPullParserException, IOException {
	// Builds a list of Beacon objects, each stamped with the caller's taskId; result and list
	// start non-null, so blank input returns an empty Result.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Result result = new Result();
	List<Beacon> beaconList = new ArrayList<Beacon>();
	Beacon beacons = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Result();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			// Data replaces the initial list, so beacons read before it would be dropped.
			beaconList = new ArrayList<Beacon>();
		    }
		    // The taskId comes from the argument, not from the XML, so every beacon in one
		    // response carries the same id.
		    if ("BeaconImg".equals(xmlPullParser.getName())) {
			beacons = new Beacon();
			beacons.setTaskId(taskId);
		    }
		    if ("ImgPath".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			// ImgPath, Number and Postion go to setImage, setUmm and setAddress; these need a
			// BeaconImg start tag first.
			beacons.setImage(value);
		    }
		    if ("Number".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			beacons.setUmm(value);
		    }
		    if ("Postion".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			beacons.setAddress(value);
		    }

		    break;
		case XmlPullParser.END_TAG:
		    // A beacon joins the list when its BeaconImg element closes.
		    if ("BeaconImg".equals(xmlPullParser.getName())) {
			beaconList.add(beacons);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	// Always attaches a list; it is empty when no BeaconImg element was closed.
	result.setListBeacon(beaconList);
	return result;
    }

    /**
     * Reads a flat response holding a task id and a camera flag; the Result is pre-created, so
     * blank input yields an empty Result instead of null.
     */
    public static Result GetShopByBcnNumber(String strXml) throws Exception {
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Result result = new Result();
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Result();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("TaskId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setTaskId(value);
		    }
		    if ("TaskCameraFlag".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setTaskCameraFlag(value);
		    }

		    break;

		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return result;
    }

    /**
     * 帮助的XML解析
     * 
     * @param strXml
     * @return HelpResult
     * @throws Exception
     */
    public static HelpResult getHelpResult(String strXml) throws Exception {
	// Builds a HelpResult holding HelpInfo entries, each with its own list of Step objects.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	HelpResult helpResult = null;
	ArrayList<HelpInfo> list = null;
	HelpInfo helpitem = null;
	ArrayList<Step> stepList = null;
	Step stepItem = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    helpResult = new HelpResult();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			helpResult.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			helpResult.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<HelpInfo>();
		    }
		    // The title, isSkip and index are taken from the attributes by position, 0, 1 and 2,
		    // so they depend on the server's attribute order. An element with fewer than three
		    // attributes throws IndexOutOfBoundsException.
		    if ("HelpInfo".equals(xmlPullParser.getName())) {
			helpitem = new HelpInfo();
			String helpTitle = xmlPullParser.getAttributeValue(0);
			helpitem.setTitle(helpTitle);
			String isSkip = xmlPullParser.getAttributeValue(1);
			helpitem.setIsSkip(isSkip);
			String index = xmlPullParser.getAttributeValue(2);
			helpitem.setIndex(index);
			// Each HelpInfo starts its own step list, so steps cannot carry over between help
			// entries.
			stepList = new ArrayList<Step>();
		    }
		    // A Step element starts a step; StepsTitle, StepsContent, StepsUrl and StepsIndex fill
		    // it until the Step element closes.
		    if ("Step".equals(xmlPullParser.getName())) {
			stepItem = new Step();
		    }
		    if ("StepsTitle".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			stepItem.setStepTitle(value);
		    }
		    if ("StepsContent".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			stepItem.setStepContent(value);
		    }
		    if ("StepsUrl".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			stepItem.setStepUrl(value);
		    }
		    if ("StepsIndex".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			stepItem.setStepIndex(value);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // Steps are added to the list of the HelpInfo that is open, which is then attached
		    // when that HelpInfo closes.
		    if ("Step".equals(xmlPullParser.getName())) {
			stepList.add(stepItem);
		    }
		    if ("HelpInfo".equals(xmlPullParser.getName())) {
			helpitem.setSteplist(stepList);
			list.add(helpitem);
		    }
		    // The help list is attached only when Data closes; without a closing Data element the
		    // HelpResult has no list set.
		    if ("Data".equals(xmlPullParser.getName())) {
			helpResult.setHelpInfoList(list);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return helpResult;
    }

    /**
     * 消息的XML解析
     * 
     * @param strXml
     * @return Message
     * @throws Exception
     */
    public static Message getMessageInfoResult(String strXml) throws Exception {
	// Uses Message both as the response wrapper and as the type of each listed item, with separate
	// variables for the two roles.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Message item = null;
	Message msgItem = null;
	ArrayList<Message> msgList = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    item = new Message();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setSign(value);
		    }
		    // The response-level Message text goes to setResultmsg, not to a message field of an
		    // item.
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setResultmsg(value);
		    }
		    if ("MessageCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setCount(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			msgList = new ArrayList<Message>();
		    }
		    // MessageInfo starts an item; the MsgId, Title, Content, Url and Time branches that
		    // follow fill it.
		    if ("MessageInfo".equals(xmlPullParser.getName())) {
			msgItem = new Message();
		    }
		    if ("MsgId".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			msgItem.setMsgId(value);
		    }
		    if ("Title".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			msgItem.setTitle(value);
		    }
		    if ("Content".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			msgItem.setContent(value);
		    }
		    if ("Url".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			msgItem.setUrl(value);
		    }
		    if ("Time".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			msgItem.setTime(value);
		    }
		    if ("State".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			// State and MsgLevel are parsed with Integer.parseInt and ReadTime with
			// Long.parseLong, so empty or non-numeric text throws NumberFormatException and ends
			// the whole parse.
			msgItem.setState(Integer.parseInt(value));
		    }
		    if ("ReadTime".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			msgItem.setReadTime(Long.parseLong(value));
		    }
		    if ("MsgLevel".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			msgItem.setMsgLevel(Integer.parseInt(value));
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // Items are added when MessageInfo closes, and the list is attached to the wrapper
		    // only when Data closes.
		    if ("MessageInfo".equals(xmlPullParser.getName())) {
			msgList.add(msgItem);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			item.setMsgList(msgList);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return item;
    }

    /**
     * 可选项的XML解析
     * 
     * @param strXml
     * @return Options
     * @throws Exception
     */
    public static Options getOptionsResult(String strXml) throws Exception {
	// Collects option pairs from twelve differently named groups into one flat list of Options;
	// the group name is not stored on the items.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Options item = null;
	Options optItem = null;
	ArrayList<Options> optList = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    item = new Options();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			optList = new ArrayList<Options>();
		    }
		    // Any of these group elements starts a new Options item, which Key and Value then
		    // fill.
		    if ("JKCharge".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("ShenZhenBroadBandPostage".equals(xmlPullParser
			    .getName())) {
			optItem = new Options();
		    }
		    if ("BeiJingBroadBandPostage"
			    .equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("CertificateType".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("TaiYuanBroadBandPostage".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("BaiMiMerchantType".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("MiYunBroadBandPostage".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("ShenZhenNewBroadBandPostage".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("ShenZhenBroandBandInstallType".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("XiAnBroadBandPostage".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("TaiYuanTDBroadBandPostage".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    if ("TaiYuanSpecialLinePostage".equals(xmlPullParser.getName())) {
			optItem = new Options();
		    }
		    // Key fills the code and Value fills the name, so a pair <Key>1</Key><Value>A</Value>
		    // becomes an item with code "1" and name "A".
		    if ("Key".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			optItem.setCode(value);
		    }
		    if ("Value".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			optItem.setName(value);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // The same twelve group names close items here; a new group needs both a start branch
		    // and an end branch, or its items are filled but never listed.
		    if ("JKCharge".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("ShenZhenBroadBandPostage".equals(xmlPullParser
			    .getName())) {
			optList.add(optItem);
		    }
		    if ("BeiJingBroadBandPostage".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("CertificateType".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("TaiYuanBroadBandPostage".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("BaiMiMerchantType".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("MiYunBroadBandPostage".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("ShenZhenNewBroadBandPostage".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("ShenZhenBroandBandInstallType".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("XiAnBroadBandPostage".equals(xmlPullParser.getName())) {
			optList.add(optItem);
		    }
		    if ("TaiYuanTDBroadBandPostage".equals(xmlPullParser
			    .getName())) {
			optList.add(optItem);
		    }
		    if ("TaiYuanSpecialLinePostage".equals(xmlPullParser
			    .getName())) {
			optList.add(optItem);
		    }
		    // The list is attached only when Data closes.
		    if ("Data".equals(xmlPullParser.getName())) {
			item.setOptList(optList);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return item;
    }

    /**
     * 获取我的推荐人
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static Groom GetMyRecommend(String strXml)
	    throws XmlPullParserException, IOException {
	// Builds a Groom holding two parallel lists, one of recommended users and one of
	// recommendation totals, both created when Data opens.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Groom groom = null;
	ArrayList<Recommend> groomList = null;
	Recommend recommend = null;
	ArrayList<RecommendTotal> totalList = null;
	RecommendTotal recommendTotal = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    groom = new Groom();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			groom.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			groom.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			groomList = new ArrayList<Recommend>();
			totalList = new ArrayList<RecommendTotal>();
		    }
		    // RecommendUserOne starts a Recommend that Uid, Uname, Utel and TaskMoney fill.
		    if ("RecommendUserOne".equals(xmlPullParser.getName())) {
			recommend = new Recommend();
		    }
		    if ("Uid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			recommend.setUid(value);
		    }
		    if ("Uname".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			recommend.setUname(value);
		    }
		    if ("Utel".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			recommend.setUtel(value);
		    }
		    if ("TaskMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			recommend.setTaskMoney(value);
		    }
		    // RecommendTotal starts a totals record that UmoneyOne, TotalOne, UmoneyTwo and
		    // TotalTwo fill.
		    if ("RecommendTotal".equals(xmlPullParser.getName())) {
			recommendTotal = new RecommendTotal();
		    }
		    if ("UmoneyOne".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			recommendTotal.setUmoneyOne(value);
		    }
		    if ("TotalOne".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			recommendTotal.setTotalOne(value);
		    }
		    if ("UmoneyTwo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			recommendTotal.setUmoneyTwo(value);
		    }
		    if ("TotalTwo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			recommendTotal.setTotalTwo(value);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // Each record is added to its own list when its element closes, and both lists are
		    // attached when Data closes.
		    if ("RecommendTotal".equals(xmlPullParser.getName())) {
			totalList.add(recommendTotal);
		    }
		    if ("RecommendUserOne".equals(xmlPullParser.getName())) {
			groomList.add(recommend);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			groom.setGroomList(groomList);
			groom.setTotalList(totalList);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return groom;
    }

    /**
     * 冻结明细
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static FrozenCredit GetFrozenCreditDetail(String strXml)
	    throws XmlPullParserException, IOException {
	// Builds a FrozenCredit holding FrozenCreditDetail rows, each with an order id, business name
	// and frozen time.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	FrozenCredit result = null;
	ArrayList<FrozenCreditDetail> frozenCreditList = null;
	FrozenCreditDetail frozenCreditDetail = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new FrozenCredit();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			frozenCreditList = new ArrayList<FrozenCreditDetail>();
		    }
		    // A FrozenCreditDetail element starts a row; it joins the list when that element
		    // closes.
		    if ("FrozenCreditDetail".equals(xmlPullParser.getName())) {
			frozenCreditDetail = new FrozenCreditDetail();
		    }
		    if ("OrderID".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			frozenCreditDetail.setOrderID(value);
		    }
		    if ("BusinessName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			frozenCreditDetail.setBusinessName(value);
		    }
		    if ("FrozenTime".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			frozenCreditDetail.setFrozenTime(value);
		    }

		    break;
		case XmlPullParser.END_TAG:
		    if ("FrozenCreditDetail".equals(xmlPullParser.getName())) {
			frozenCreditList.add(frozenCreditDetail);
		    }
		    // The list is attached only when Data closes; without that end tag the result carries
		    // no list.
		    if ("Data".equals(xmlPullParser.getName())) {
			result.setFrozenCreditList(frozenCreditList);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return result;
    }

    /**
     * 推荐详情
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static Recommend getRecommendDetail(String strXml)
	    throws XmlPullParserException, IOException {
	// Builds one Recommend as the wrapper and fills its list with Recommend items from two element
	// kinds.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Recommend result = null;
	ArrayList<Recommend> resultList = null;
	Recommend item = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Recommend();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			resultList = new ArrayList<Recommend>();
		    }
		    // RecommendInfoOne and RecommendInfoTwo both start a new item, so both kinds land in
		    // the same list and cannot be told apart afterwards.
		    if ("RecommendInfoOne".equals(xmlPullParser.getName())) {
			item = new Recommend();
		    }
		    if ("RecommendInfoTwo".equals(xmlPullParser.getName())) {
			item = new Recommend();
		    }
		    if ("Uname".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setUname(value);
		    }
		    if ("Utel".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setUtel(value);
		    }
		    if ("Time".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setTime(value);
		    }
		    if ("TypeName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setTypeName(value);
		    }
		    // Umoney text goes to setTaskMoney, the same setter other parsers use for TaskMoney
		    // and Money.
		    if ("Umoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setTaskMoney(value);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // After a RecommendInfoOne item is added, item is set to null, so a stray field tag
		    // before the next start tag throws instead of changing an item already in the list.
		    if ("RecommendInfoOne".equals(xmlPullParser.getName())) {
			resultList.add(item);
			item = null;
		    }
		    if ("RecommendInfoTwo".equals(xmlPullParser.getName())) {
			resultList.add(item);
		    }
		    // The collected list is attached when Data closes.
		    if ("Data".equals(xmlPullParser.getName())) {
			result.setRecommendList(resultList);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return result;
    }

    /**
     * 
     * 私单明细
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static Recommend getPrivateTaskDetail(String strXml)
	    throws XmlPullParserException, IOException {
	// Builds a wrapper Recommend whose list holds one Recommend per PrivateDetail element, with
	// order number, time, type and money.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Recommend result = null;
	ArrayList<Recommend> resultList = null;
	Recommend item = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Recommend();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			resultList = new ArrayList<Recommend>();
		    }
		    if ("PrivateDetail".equals(xmlPullParser.getName())) {
			item = new Recommend();
		    }
		    if ("OrderNumber".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setOrderNumber(value);
		    }
		    if ("Time".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setTime(value);
		    }
		    // Type text goes to setTypeName and Money to setTaskMoney, matching the fields used by
		    // getRecommendDetail.
		    if ("Type".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setTypeName(value);
		    }
		    if ("Money".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setTaskMoney(value);
		    }

		    break;
		case XmlPullParser.END_TAG:
		    // Each detail is added when PrivateDetail closes, and the list is attached when Data
		    // closes.
		    if ("PrivateDetail".equals(xmlPullParser.getName())) {
			resultList.add(item);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			result.setRecommendList(resultList);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return result;
    }

    /**
     * 我的钱包
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static MyWallet getWallet(String strXml)
	    throws XmlPullParserException, IOException {
	// Reads a flat wallet response into one MyWallet; there are no lists here.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	MyWallet wallet = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    wallet = new MyWallet();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setMessage(value);
		    }
		    // PrivateMoney is stored through setNeedCheckMoney, and RecommendMoney through
		    // setRecommendMonery; the tag names and setter names differ.
		    if ("PrivateMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setNeedCheckMoney(value);
		    }
		    if ("RecommendMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setRecommendMonery(value);
		    }
		    if ("FreeMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setFreeMoney(value);
		    }
		    if ("FrozenMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setFrozenMoney(value);
		    }
		    if ("PrivateCount".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setPrivateCount(value);
		    }
		    if ("FreeCredit".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setFreeCredit(value);
		    }

		    if ("FrozenCredit".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			wallet.setFrozenCredit(value);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return wallet;
    }

    /**
     * 账户明细
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static Account getMoneyDetail(String strXml)
	    throws XmlPullParserException, IOException {
	// Builds an Account wrapper whose data list holds one Account per MoneyFree element.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Account item = null;
	Account account = null;
	ArrayList<Account> list = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    account = new Account();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			account.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			account.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<Account>();
		    }
		    // A MoneyFree element starts an entry that Time, Source, Model and Money fill.
		    if ("MoneyFree".equals(xmlPullParser.getName())) {
			item = new Account();
		    }
		    if ("Time".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setTime(value);
		    }
		    if ("Source".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setSource(value);
		    }
		    if ("Model".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setModel(value);
		    }
		    if ("Money".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setMoney(value);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // Entries join the list when MoneyFree closes, and the list is attached when Data
		    // closes.
		    if ("MoneyFree".equals(xmlPullParser.getName())) {
			list.add(item);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			account.setDataList(list);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return account;
    }

    /**
     * 分享
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static ShareResult getShareInfo(String strXml)
	    throws XmlPullParserException, IOException {
	// Builds a ShareResult wrapper whose list holds one ShareResult per HhShare element.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	ShareResult item = null;
	ShareResult result = null;
	ArrayList<ShareResult> list = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new ShareResult();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			list = new ArrayList<ShareResult>();
		    }
		    // HhShare starts an item that Type, IconUrl, LinkUrl, Title and Content fill; a field
		    // tag before any HhShare throws NullPointerException.
		    if ("HhShare".equals(xmlPullParser.getName())) {
			item = new ShareResult();
		    }
		    if ("Type".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setType(value);
		    }
		    if ("IconUrl".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setIconUrl(value);
		    }
		    if ("LinkUrl".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setLinkUrl(value);
		    }
		    if ("Title".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setTitle(value);
		    }
		    if ("Content".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setContent(value);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // Items join the list when HhShare closes, and the list is attached when Data closes.
		    if ("HhShare".equals(xmlPullParser.getName())) {
			list.add(item);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			result.setShareList(list);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return result;
    }

    /**
     * 订单续单
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static OrderContinue getCanPhoneRecycleOrderContinueOperate(
	    String strXml) throws XmlPullParserException, IOException {
	// Reads Sign, Message and an integer Normal value into one OrderContinue.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	OrderContinue continu = null;
	XmlPullParser xmlPullParser;
	String value = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    continu = new OrderContinue();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			continu.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			continu.setMessage(value);
		    }
		    if ("Normal".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			// Normal is parsed with Integer.parseInt, so empty or non-numeric text throws
			// NumberFormatException out of this method.
			continu.setNormal(Integer.parseInt(value));
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return continu;
    }

    /**
     * 保存店铺信息
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static saveCreedit getSaveShopInfo(String strXml)
	    throws XmlPullParserException, IOException {
	// Reads Sign, Message and the user's free credit and free money, kept as text, into one
	// saveCreedit.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	saveCreedit creedit = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    creedit = new saveCreedit();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			creedit.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			creedit.setMessage(value);
		    }
		    if ("UserFreeCredit".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			creedit.setUserFreeCredit(value);
		    }
		    if ("UserFreeMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			creedit.setUserFreeMoney(value);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	return creedit;
    }

    /**
     * 获取所有的类型
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static Business getAllBusinessType(String strXml)
	    throws XmlPullParserException, IOException {
	// Builds a Business wrapper whose list holds one Business per BusinessType element.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	Business result = null;
	ArrayList<Business> dataList = null;
	Business item = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new Business();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			dataList = new ArrayList<Business>();
		    }
		    if ("BusinessType".equals(xmlPullParser.getName())) {
			item = new Business();
		    }
		    // BusinessID text is stored through setBusinessType, so each item's type field carries
		    // the id.
		    if ("BusinessID".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setBusinessType(value);
		    }
		    if ("BusinessName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			item.setBusinessName(value);
		    }

		    break;
		case XmlPullParser.END_TAG:
		    // Items join the list when BusinessType closes, and the list is attached when Data
		    // closes.
		    if ("BusinessType".equals(xmlPullParser.getName())) {
			dataList.add(item);
		    }
		    if ("Data".equals(xmlPullParser.getName())) {
			result.setDataList(dataList);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }

	}
	return result;
    }

    /**
     * 审核XML
     * 
     * @param strXml
     * @return
     * @throws Exception
     */
    public static ShenOptions getShenResult(String strXml) throws Exception {
	// Reads one Users record and a list of typed image paths into a ShenOptions.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	ShenOptions result = null;
	ArrayList<Map<String, String>> imageList = null;
	Map<String, String> map = null;
	Users user = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    result = new ShenOptions();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			result.setMessage(value);
		    }
		    // Data creates the Users object that every field branch below fills; a field before
		    // Data throws NullPointerException.
		    if ("Data".equals(xmlPullParser.getName())) {
			user = new Users();
		    }
		    if ("Name".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setName(value);
		    }
		    if ("TelePhoneNo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setTelePhoneNo(value);
		    }
		    if ("IDCardNo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setIDCardNo(value);
		    }
		    if ("Address".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setAddress(value);
		    }
		    if ("PostageLevel".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setPostageLevel(value);
		    }
		    // CertificateType here is a plain text field of the user, unlike the options parser
		    // where the same name marks a group.
		    if ("CertificateType".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setCertificateType(value);
		    }
		    if ("PretreatmentRemark".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setPretreatmentRemark(value);
		    }
		    if ("CertificateNo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setCertificateNo(value);
		    }
		    if ("ChinaMobileTelephoneNo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setChinaMobileTelephoneNo(value);
		    }
		    if ("LinkMan".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setLinkMan(value);
		    }
		    if ("Grid".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setGrid(value);
		    }
		    if ("BroadBandNumber".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setBroadBandNumber(value);
		    }
		    if ("CommunityName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setCommunityName(value);
		    }
		    if ("Number388".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setNumber388(value);
		    }
		    if ("InstallType".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setInstallType(value);
		    }
		    if ("Sex".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setSex(value);
		    }
		    if ("HasGetMoney".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setHasGetMoney(value);
		    }
		    if ("Reseau".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setReseau(value);
		    }
		    if ("TerminalCode".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setTerminalCode(value);
		    }
		    if ("VoucherNo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setVoucherNo(value);
		    }
		    if ("DealRemark".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setDealRemark(value);
		    }
		    if ("ShopsName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setShopsName(value);
		    }
		    if ("ShopsAddress".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setShopsAddress(value);
		    }
		    if ("ShopsOwnerName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setShopsOwnerName(value);
		    }
		    if ("ShopsOwnerTelePhoneNo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setShopsOwnerTelePhoneNo(value);
		    }
		    if ("DisagreeReason".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			user.setDisagreeReason(value);
		    }
		    // ImageList opens the image list; each ImgPath is added right away, so ImgPath must
		    // come after ImageList.
		    if ("ImageList".equals(xmlPullParser.getName())) {
			imageList = new ArrayList<Map<String, String>>();
		    }
		    // The Type attribute is read before nextText() and used as the map key, giving one
		    // single-entry map per image.
		    if ("ImgPath".equals(xmlPullParser.getName())) {
			map = new HashMap<String, String>();
			String type = xmlPullParser.getAttributeValue(null,
				"Type");
			value = xmlPullParser.nextText();
			map.put(type, value);
			imageList.add(map);
		    }

		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	// The user and the image list are attached only if a root exists, and either may be null when
	// its element is missing.
	if (result != null) {
	    result.setUser(user);
	    result.setImageList(imageList);
	}
	return result;
    }

    /**
     * 百米的XML
     * 
     * @param strXml
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     * 
     */
    public static BaiMi getBaiMiMsg(String strXml)
	    throws XmlPullParserException, IOException {
	// Reads merchant fields straight onto one BaiMi object and collects typed image paths into a
	// list.
	strXml = DES.decrypt(strXml, "YOUR_DES_KEY");
	XmlPullParser xmlPullParser;
	String value = null;
	BaiMi bm = null;
	ArrayList<Map<String, String>> imageList = null;
	Map<String, String> map = null;
	if (!StringUtils.isBlank(strXml)) {
	    InputStream inputStream = new ByteArrayInputStream(
		    strXml.getBytes());
	    xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(inputStream, "UTF-8");
	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    bm = new BaiMi();
		    break;
		case XmlPullParser.START_TAG:
		    if ("Sign".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setSign(value);
		    }
		    if ("Message".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setMessage(value);
		    }
		    // Unlike getShenResult, the merchant fields are set on the root object, so they need
		    // no Data container first.
		    if ("MerchantName".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setMerchantName(value);
		    }
		    if ("MerchantAddress".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setMerchantAddress(value);
		    }
		    if ("LinkMan".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setLinkMan(value);
		    }
		    if ("TelePhoneNo".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setTelePhoneNo(value);
		    }
		    if ("MerchantType".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setMerchantType(value);
		    }
		    if ("MerchantArea".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setMerchantArea(value);
		    }
		    if ("MerchantCustomerFlows".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setMerchantCustomerFlows(value);
		    }
		    if ("MerchantBroadBand".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setMerchantBroadBand(value);
		    }
		    if ("DealRemark".equals(xmlPullParser.getName())) {
			value = xmlPullParser.nextText();
			bm.setDealRemark(value);
		    }
		    if ("ImageList".equals(xmlPullParser.getName())) {
			imageList = new ArrayList<Map<String, String>>();
		    }
		    // Each ImgPath becomes a single-entry map keyed by its Type attribute, read while the
		    // parser is still on the start tag.
		    if ("ImgPath".equals(xmlPullParser.getName())) {
			map = new HashMap<String, String>();
			String type = xmlPullParser.getAttributeValue(null,
				"Type");
			value = xmlPullParser.nextText();
			map.put(type, value);
			imageList.add(map);
		    }

		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	}
	// The image list, null when no ImageList element appeared, is attached only when parsing
	// created a root.
	if (bm != null) {
	    bm.setImageList(imageList);
	}
	return bm;
    }
}
