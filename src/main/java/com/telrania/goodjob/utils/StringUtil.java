package com.telrania.goodjob.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {
	private static final String[] AREA_CODES = { "11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41",
			"42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
			"62", "63", "64", "65", "71", "81", "82", "91" };
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
			9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 把会破坏提交数据的半角符号换成全角，并去掉表情等四字节字符
	 */
	public static String formatSymbol(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isSurrogate(c)) {
				continue;
			}
			switch (c) {
			case '<':
				sb.append('＜');
				break;
			case '>':
				sb.append('＞');
				break;
			case '&':
				sb.append('＆');
				break;
			case '\'':
				sb.append('‘');
				break;
			case '"':
				sb.append('“');
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString().trim();
	}

	/**
	 * 过滤特殊字符
	 */
	public static String StringFilter(String str) {
		if (str == null) {
			return "";
		}
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]";
		return Pattern.compile(regEx).matcher(str).replaceAll("").trim();
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isPhone(String phone) {
		return phone != null && phone.trim().matches("^1\\d{10}$");
	}

	/**
	 * 手机号：13x-19x号段的11位数字
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.trim().matches("^1[3-9]\\d{9}$");
	}

	/**
	 * SN号、直播台号：只能是字母和数字
	 */
	public static boolean isSN(String sn) {
		return sn != null && sn.matches("^[A-Za-z0-9]+$");
	}

	public static boolean isEmail(String email) {
		return email != null
				&& email.trim().matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
	}

	/**
	 * 身份证号校验
	 * 
	 * @return 有效时返回""，否则返回错误信息
	 */
	public static String IDCardValidate(String idCard) throws ParseException {
		String id = idCard == null ? "" : idCard.trim();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		String body;
		if (id.length() == 18) {
			body = id.substring(0, 17);
		} else {
			body = id.substring(0, 6) + "19" + id.substring(6, 15);
		}
		if (!body.matches("^\\d+$")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}

		String birth = body.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		Date birthDate;
		try {
			birthDate = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar min = Calendar.getInstance();
		min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
		if (birthDate.after(new Date()) || birthDate.before(min.getTime())) {
			return "身份证生日不在有效范围。";
		}

		boolean area = false;
		for (String code : AREA_CODES) {
			if (code.equals(body.substring(0, 2))) {
				area = true;
				break;
			}
		}
		if (!area) {
			return "身份证地区编码错误。";
		}

		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			char check = CHECK_CODES.charAt(sum % 11);
			if (Character.toUpperCase(id.charAt(17)) != check) {
				return "身份证无效，不是合法的身份证号码。";
			}
		}
		return "";
	}

	/**
	 * 手机号中间四位显示为*
	 */
	public static String hidePhone(String phone) {
		if (phone == null) {
			return "";
		}
		if (phone.length() < 8) {
			return phone;
		}
		return mask(phone, 3, 4);
	}

	/**
	 * 身份证号只显示前四位和后四位
	 */
	public static String hideSfz(String sfz) {
		if (sfz == null) {
			return "";
		}
		if (sfz.length() < 9) {
			return sfz;
		}
		return mask(sfz, 4, 4);
	}

	private static String mask(String str, int head, int tail) {
		StringBuilder sb = new StringBuilder(str.substring(0, head));
		for (int i = head; i < str.length() - tail; i++) {
			sb.append('*');
		}
		sb.append(str.substring(str.length() - tail));
		return sb.toString();
	}

	/**
	 * 把beacon二维码内容转成UMM："$major$minor"；无法识别时原样返回
	 */
	public static String ummFormat(String scan) {
		try {
			return "$" + ummFormat1(scan) + "$" + ummFormat2(scan);
		} catch (Exception e) {
			return scan == null ? "" : scan;
		}
	}

	/**
	 * beacon二维码中的major
	 */
	public static String ummFormat1(String scan) {
		List<String> numbers = majorMinor(scan);
		return numbers.get(numbers.size() - 2);
	}

	/**
	 * beacon二维码中的minor
	 */
	public static String ummFormat2(String scan) {
		List<String> numbers = majorMinor(scan);
		return numbers.get(numbers.size() - 1);
	}

	// The beacon's QR holds its UUID, major and minor (e.g. "FDA50693-...,10001,20002",
	// "major=10001&minor=20002" or "$10001$20002"): major and minor are its last two plain numbers.
	private static List<String> majorMinor(String scan) {
		if (scan == null) {
			throw new IllegalArgumentException("no scan result");
		}
		List<String> numbers = new ArrayList<String>();
		for (String part : scan.trim().split("[\\s,;$|:/&=_]+")) {
			if (part.matches("^\\d{1,5}$") && Integer.parseInt(part) <= 65535) {
				numbers.add(part);
			}
		}
		if (numbers.size() < 2) {
			throw new IllegalArgumentException("not a beacon code: " + scan);
		}
		return numbers;
	}
}
