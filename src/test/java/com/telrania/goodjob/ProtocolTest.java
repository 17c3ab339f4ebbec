/*
 * Tests both request paths against the stub server. Login posts JSON with an MD5-hashed password
 * through HttpRequest and parses the reply with LoginResultParser. The data request posts
 * DES-encrypted form fields through FinalHttp and turns the XML reply into Stock items. Both
 * replies arrive on callbacks, so each request stores the body in a one-element array and blocks
 * in Wait.until until the callback has filled it.
 */
package com.telrania.goodjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrania.goodjob.bean.LoginResult;
import com.telrania.goodjob.bean.Stock;
import com.telrania.goodjob.parser.LoginResultParser;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.XmlUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/**
 * The two protocols that every job stands on, against the server stand-in: the JSON API through
 * HttpRequest, and the DES-encrypted DataRequest through FinalHttp and XmlUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	@Before
	public void startServer() throws Exception {
		// Every test needs the stub server listening before its first request goes out.
		StandInServer.startOnce();
	}

	private LoginResult login(String password) throws Exception {
		JSONObject json = new JSONObject();
		json.put("LoginID", "13800138000");
		// The server receives the lowercase hex MD5 of the password, never the plain text.
		json.put("Password", DigestUtils.md5Hex(password));
		// A one-element array lets the anonymous listener hand the body back, because captured
		// locals must be effectively final.
		final String[] body = new String[1];
		HttpRequest.getInstance().executePost("http://api.server.example:8002/api/AppBusiness/Login", json,
				new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String result) {
						body[0] = result;
					}

					@Override
					public void onErrorResult(String errorMsg) {
						// The error path also fills the slot, so the wait still ends and the
						// parser receives the prefixed error text instead of hanging.
						body[0] = "error: " + errorMsg;
					}
				});
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return body[0] != null;
			}
		});
		return (LoginResult) JSONUtils.consume(new LoginResultParser(), body[0]);
	}

	@Test
	public void seedLoginReadsTheSignedInUser() throws Exception {
		LoginResult result = login("123456");
		assertEquals("1", result.getSign());
		assertEquals("13800138000", result.getUser().getPhone());
		assertEquals("1", result.getUser().getId());
		assertEquals("1", result.getUser().getUsrState());
	}

	@Test
	public void wrongPasswordIsRefusedWithAMessage() throws Exception {
		LoginResult result = login("654321");
		// A refused login still parses: sign "0", a message, and no user object.
		assertEquals("0", result.getSign());
		assertEquals("用户名或密码错误", result.getMessage());
		assertNull(result.getUser());
	}

	@Test
	public void dataRequestRoundTripsThroughDes() throws Exception {
		AjaxParams param = new AjaxParams();
		// All three fields are encrypted with the same key, including the plain "ByUser" flag.
		param.put("method", DES.encrypt("GetStock", "CHANGEME"));
		param.put("loginId", DES.encrypt("1", "CHANGEME"));
		param.put("ByUser", DES.encrypt("ByUser", "CHANGEME"));
		final String[] body = new String[1];
		new FinalHttp().post("http://www.task-portal.example:8082/DataRequest/ProcessingRequest.ashx", param,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						body[0] = t;
					}
				});
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return body[0] != null;
			}
		});
		ArrayList<Stock> stock = XmlUtils.XmlToStock(body[0]);
		assertEquals(2, stock.size());
		assertEquals("100101", stock.get(0).getName());
		assertEquals("5", stock.get(0).getCount());
		// The second item's count comes back as "-1" and is kept as that string.
		assertEquals("-1", stock.get(1).getCount());
	}
}
