/*
 * Static helpers with no shared state: input checks for email, phone and digit codes, masking of
 * card, ID, email, phone and name strings for display, file-extension tests, rewriting of web text
 * that decodes hex-coded spans, price and date formatting, and QR code bitmaps with optional
 * cropping and a centred logo. Most methods stand alone. isPic and isAudioFile rely on
 * getLastType, replaceAllWebText hands every piece after a hex span tag to formatUrlHex, and
 * createCode calls deleteWhite when cropping is requested.
 */
package com.norreza.epwk_lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WKStringUtil {

	/**
	 * 验证Email
	 * 
	 * @param email
	 *            email地址
	 * @return 验证成功返回true，验证失败返回false
	 */
	public static boolean checkEmail(String email) {
		String regex = "^([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)*@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 验证安全码
	 * 
	 * @param strm
	 *            安全码
	 * @return 验证成功返回 true, 验证失败返回 false
	 */
	public static boolean checkSafeCode(String strm) {
		// Count the kinds of adjacent pairs: add for a rise of exactly one, mire for equal digits,
		// badma for a fall of exactly one.
		int add = 0;
		int mire = 0;
		int badma = 0;
		int[] arr = new int[strm.length()];
		try {
			for (int i = 0, len = strm.length(); i < len; i++) {
				// Any exception thrown inside the try, including from this conversion, ends in the
				// catch, which returns true.
				arr[i] = TypeConversionUtil.stringToInteger(strm.charAt(i));
			}
			for (int i = 0, len = strm.length(); i < len; i++) {
				// Only pairs (i, i+1) are counted, so a string of n characters has n-1 pairs.
				if (i < len - 1) {
					if (arr[i] - arr[i + 1] == -1) {
						add++;
					} else if (arr[i] - arr[i + 1] == 0) {
						mire++;
					} else if (arr[i] - arr[i + 1] == 1) {
						badma++;
					}
				}
			}
			// The code is rejected when all n-1 pairs are of one kind. "1111", "1234" and "4321"
			// give false, while "1243" gives true. A single character has 0 pairs, matches mire ==
			// 0, and gives false. An empty string matches none of the -1 targets and gives true.
			if (mire == strm.length() - 1) {
				return false;
			} else if (add == strm.length() - 1) {
				return false;
			} else if (badma == strm.length() - 1) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 验证长度
	 * 
	 * @param s
	 *            字符串
	 * @return 返回字符串长度
	 */
	public static int length(String s) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 0; i < s.length(); i++) {
			/* 获取一个字符 */
			String temp = s.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}

	/**
	 * 验证手机号
	 * 
	 * @param phone
	 *            手机号
	 * @return 验证成功返回true，验证失败返回false
	 */
	public static boolean checkPhone(String phone) {
		try {
			long longPhone = TypeConversionUtil.stringToLong(phone);
			// The bounds are exclusive, so parsed values from 13000000001 to 19999999999 pass.
			// "13800000000" is true, and "13000000000" is false.
			return longPhone > 13000000000L && longPhone < 20000000000L;
		} catch (Exception e) {

		}
		// Any failure to parse lands here and returns false.
		return false;
	}

	public static String getInviteCodeFromClipbord(Context context) {
		String text = DeviceUtil.getClipbordText(context);
		if (TextUtil.isEmpty(text)) {
			return "";
		}
		if(text.contains("http://")) {
			if(text.contains("epi=")) {        
				Uri uri = Uri.parse(text);  return uri.getQueryParameter("epi");  
			}else if(text.contains("prom-epi-")) { 
				// The offset 9 is the length of "prom-epi-". "…/prom-epi-abc123.html" yields
				// "abc123", cut at the last '.'.
				return text.substring(text.indexOf("prom-epi-") + 9, 
						text.lastIndexOf("."));  
			} else {
				return "";
			}
		}else if(text.contains("【") && text.contains("】")) {
			// "【code:XY12】" yields "XY12". Without a ':', indexOf gives -1, so the result starts
			// at index 0 and includes the "【".
			return text.substring(text.indexOf(":") + 1,
					text.lastIndexOf("】"));
		}else {
			return "";
		}
	}

	public static String encryptBankNum(String bankNum) {
		if (bankNum.isEmpty()) {
			return bankNum;
		} else {
			if (bankNum.length() > 11) {
				// Keep the first 4 and last 3 characters and star the rest. 16 digits give 16 - 7
				// = 9 stars, and input of 11 characters or fewer is returned unchanged.
				int star = bankNum.length() - 3 - 4;
				StringBuilder sb = new StringBuilder();
				sb.append(bankNum.substring(0, 4));
				for (int i = 0; i < star; i++) {
					sb.append("*");
				}
				bankNum = bankNum.substring(bankNum.length() - 3,
						bankNum.length());
				return sb.append(bankNum).toString();
			}
			return bankNum;
		}
	}

	public static String encryptBankNum2(String bankNum) {
		if (bankNum.isEmpty()) {
			return bankNum;
		} else {
			// The output has a fixed shape whatever the length: "12345678" becomes "1234 **** ****
			// 5678". Input shorter than 8 is returned as is.
			if (bankNum.length() >= 8) {
				StringBuilder sb = new StringBuilder();
				sb.append(bankNum.substring(0, 4));
				sb.append(" ");
				sb.append("****");
				sb.append(" ");
				sb.append("****");
				sb.append(" ");
				bankNum = bankNum.substring(bankNum.length() - 4,
						bankNum.length());
				return sb.append(bankNum).toString();
			}
			return bankNum;
		}
	}

	public static String encryptIdCARD(String bankNum) {
		if (bankNum.isEmpty()) {
			return bankNum;
		} else {
			// Same first-4 and last-3 mask as encryptBankNum, but it starts above 7 characters. An
			// 18-character ID gets 11 stars, and an 8-character one gets 1.
			if (bankNum.length() > 7) {
				int star = bankNum.length() - 3 - 4;
				StringBuilder sb = new StringBuilder();
				sb.append(bankNum.substring(0, 4));
				for (int i = 0; i < star; i++) {
					sb.append("*");
				}
				bankNum = bankNum.substring(bankNum.length() - 3,
						bankNum.length());
				return sb.append(bankNum).toString();
			}
			return bankNum;
		}
	}

	/*
	 * 邮箱@之前保留第一位和最后一位，中间用*代替
	 */
	public static String encryptEmail(String email) {
		String returnemail = "";
		if (email.isEmpty()) {
			return returnemail;
		} else {
			StringBuilder sb = new StringBuilder();
			// arry[0] is the part before the first '@' and arry[1] the part after it up to the
			// next '@'.
			String[] arry = email.split("@");
			if (email.isEmpty()) {
				return email;
			} else {
				if (arry[0].length() > 1) {
					sb.append(arry[0].substring(0, 1));
					sb.append("****");
					sb.append(arry[0].substring(arry[0].length() - 1,
							arry[0].length()));
					sb.append("@");
					sb.append(arry[1]);
					returnemail = sb.toString();
				} else {
					sb.append(arry[0].toString());
					sb.append("****");
					sb.append("@");
					sb.append(arry[1]);
					returnemail = sb.toString();
				}
			}
		}
		return returnemail;
	}

	public static String encryptEmail4Point(String email) {
		String returnemail = "";
		if (email.isEmpty()) {
			return returnemail;
		} else {
			StringBuilder sb = new StringBuilder();
			String[] arry = email.split("@");
			if (email.isEmpty()) {
				return email;
			} else {
				if (arry[0].length() > 4) {
					sb.append(arry[0].substring(0, 3));
					sb.append("...");
					sb.append("@");
					sb.append(arry[1]);
					returnemail = sb.toString();
				} else {

					sb.append("...");
					sb.append("@");
					sb.append(arry[1]);
					returnemail = sb.toString();
				}
			}
		}
		return returnemail;
	}

	/*
	 * 11位手机号中间四位用*代替
	 */
	public static String encryptPhoneNum(String phone) {
		String returnphone = "";
		// Only 11-character input is masked: "13812345678" becomes "138****5678". Other lengths
		// come back unchanged.
		if (phone.length() == 11) {
			String header = phone.substring(0, 3);
			String tailer = phone.substring(7, 11);
			StringBuilder sb = new StringBuilder();
			sb.append(header);
			sb.append("****");
			sb.append(tailer);
			returnphone = sb.toString();
		} else {
			returnphone = phone;
		}
		return returnphone;
	}

	public static boolean canLoadMore(int loadNum, int totalNum) {
		return loadNum < totalNum;
	}

	public static boolean canLoadMoreEx(int loadNum, int totalNum) {
		// Returns the exact complement of canLoadMore: true once the loaded count has reached or
		// passed the total.
		return loadNum >= totalNum;
	}

	public static String getLastType(String m_png) {
		if (m_png != null && !m_png.equals("")) {
			// "a.b/c.JPG" gives "jpg", and "file." gives "". Null, empty or dot-free input gives
			// "".
			int k = m_png.lastIndexOf(".");
			if (k != -1) {
				return m_png.substring(k + 1).toLowerCase();
			} else {
				return "";
			}
		}
		return "";
	}

	public static boolean isPic(String m_png) {
		// getLastType runs again for each comparison. Because it lowercases the extension,
		// "photo.PNG" is accepted.
		if (getLastType(m_png).equals("")) {
			return false;
		} else if (getLastType(m_png).equals("jpg")
				|| getLastType(m_png).equals("gif")
				|| getLastType(m_png).equals("png")
				|| getLastType(m_png).equals("jpeg")
				|| getLastType(m_png).equals("bmp")
				|| getLastType(m_png).equals("wbmp")
				|| getLastType(m_png).equals("ico")
				|| getLastType(m_png).equals("jpe")
				|| getLastType(m_png).equals("webp")
				|| getLastType(m_png).equals("cdr")
				|| getLastType(m_png).equals("bin")) {
			return true;
		}
		return false;
	}

	public static boolean isAudioFile(String m_png) {
		// The check ignores case, and null or extension-less names give false because getLastType
		// returns "".
		return getLastType(m_png).equals("mp3")
				|| getLastType(m_png).equals("wav")
				|| getLastType(m_png).equals("ogg")
				|| getLastType(m_png).equals("ape")
				|| getLastType(m_png).equals("flac")
				|| getLastType(m_png).equals("aac");
	}

	public static boolean isNull(String name) {
		// True only for null. An empty string gives false here but true from isEmpty.
		if (name != null) {
			return false;
		}
		return true;
	}

	public static boolean isEmpty(String name) {
		if (name == null || name.length() == 0) {
			return true;
		}
		return false;
	}

	public static String replaceAllWebText(String str) {
		String newStr = "";
		String newXiaoa = "";
		newStr = str.replaceAll("\n", "<br>");
		newStr = newStr
				.replaceAll(
						"<span style=\"display:none;\" class=\"url_hex_coding\">",
						"<span class=\"url_hex_coding\">");
		// Each piece after the first began right after a hex span tag and still holds the hex
		// text, then "</span>", then ordinary text. The first piece is copied as is. Example: "see
		// <span class=\"url_hex_coding\">6162</span>!" becomes "see ab!".
		String[] arrayStrs = newStr.split("<span class=\"url_hex_coding\">");
		int arrayLenght = arrayStrs.length;
		StringBuffer xiaostr = new StringBuffer();
		for (int i = 0; i < arrayLenght; i++) {
			xiaostr.append(i > 0 ? formatUrlHex(arrayStrs[i]) : arrayStrs[i]);
		}
		newXiaoa = xiaostr.toString();
		return newXiaoa;
	}

	private static String formatUrlHex(String url) {
		int jieIndex = url.indexOf("</span>");
		// The piece must contain "</span>" with an even number of hex digits before it; otherwise
		// subSequence throws.
		CharSequence temp = url.subSequence(0, jieIndex);
		int length = temp.length();
		StringBuffer m = new StringBuffer();
		// Each pair of hex digits becomes one char: "4142</span>x" gives "A", "B", then "x".
		for (int i = 0; i < length; i += 2) {
			m.append((char) TypeConversionUtil.stringToInteger(temp
					.subSequence(i, i + 2).toString(), 16));
		}
		String decodeStr = m.toString();
		// Skip the 7 characters of "</span>".
		String otherStr = url.subSequence(jieIndex + 7, url.length()).toString();
		String finalStr = decodeStr + otherStr;
		return finalStr;
	}

	// 格式化任务时限，前两段数字标红
	public static String taskTime(String task_time) {
		int length = task_time.length();
		StringBuffer stringBuffer = new StringBuffer();
		int firstStart = -1;
		int firstEnd = -1;
		int secondStart = -1;
		int secondEnd = -1;
		// A character counts as a digit when stringToInteger on it does not throw. Only the start
		// and end of the first two digit runs are recorded. "剩余3天12小时" gives firstStart=2,
		// firstEnd=3, secondStart=4, secondEnd=6.
		for (int i = 0; i < length; i++) {
			try {
				TypeConversionUtil.stringToInteger(task_time.substring(i, i + 1));
				if (firstStart == -1) {
					firstStart = i;
				} else if (secondStart == -1 && firstEnd != -1) {
					secondStart = i;
				}
			} catch (Exception e) {
				if (firstStart != -1 && firstEnd == -1) {
					firstEnd = i;
				} else if (secondStart != -1 && secondEnd == -1) {
					secondEnd = i;
				}
			}
		}
		// A digit run that reaches the end of the text never gets an end index. If that run is the
		// first one, the text is returned unchanged.
		if (firstStart != -1 && firstEnd != -1) {
			if (firstStart != -1 && firstEnd != -1) {
				stringBuffer.append(task_time.subSequence(0, firstStart));
				stringBuffer.append("<font color='#f74d4d'>");
				stringBuffer.append(task_time.substring(firstStart, firstEnd));
				stringBuffer.append("</font>");
			}
			// If the second run is unclosed, this block is skipped, and only the first run is
			// coloured by the append on the following line.
			if (secondStart != -1 && secondEnd != -1) {
				if (secondStart != -1 && secondEnd != -1 && firstEnd != -1) {
					stringBuffer.append(task_time.substring(firstEnd,
							secondStart));
					stringBuffer.append("<font color='#f74d4d'>");
					stringBuffer.append(task_time.substring(secondStart,
							secondEnd));
					stringBuffer.append("</font>");
					stringBuffer.append(task_time.substring(secondEnd,
							length));
				}
				return stringBuffer.toString();
			}
			task_time = stringBuffer.append(task_time.substring(firstEnd, length)).toString();
		}
		return task_time;
	}

	public static String decodePriceP2(String price) {
		if (price == null) {
			return "0.00";
		}
		// "12" becomes "12.00".
		if (!price.contains(".")) {
			return price + ".00";
		}
		// Only "." itself reaches this step. It becomes ".0", which later ends as ".00".
		if (price.length() == 1) {
			price += ".0";
		}
		String[] priceArr = price.split("\\.");
		// Reached only when the text is nothing but dots, since split drops trailing empty
		// strings.
		if (priceArr.length <= 0) {
			return price + ".00";
		}
		// "12." splits to ["12"] and becomes "12.00".
		if (priceArr.length == 1) {
			return priceArr[0] + ".00";
		}
		String decimalPointLaster = String.valueOf(priceArr[1]);
		// Extra decimals are cut, not rounded: "12.345" becomes "12.34".
		if (decimalPointLaster.length() > 1) {
			return priceArr[0]
					+ "."
					+ decimalPointLaster.substring(0,
							decimalPointLaster.length() >= 2 ? 2
									: decimalPointLaster.length());
		}
		// A single decimal digit gets one zero: "12.5" becomes "12.50".
		return price + "0";
	}

	public static String timeFormat(long time) {
		// A new formatter is built on each call, so no SimpleDateFormat is shared across threads.
		// The time uses the device's default zone and is shown to the minute.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return formatter.format(new Date(time));
	}

	public static String timeFormatPoint(long time) {
		@SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm");
		return formatter.format(new Date(time));
	}

    public static String getAnswers(String yesAnswer, String countAnswer, String str, int green_text) {
		// green_text is written into the color attribute as a decimal int, without quotes. The
		// result ends with a ':'.
		String answer = "<font color=" + green_text + ">" + yesAnswer
				+ "</font>" + str + "<font color=" + green_text + ">"
				+ countAnswer + "</font>:";

		return answer;
	}

	public static String formatToBankNum(String str) {

		// A space follows every complete group of four: "12345678" becomes "1234 5678 " with a
		// trailing space, and "123456" becomes "1234 56".
		return str.replaceAll("(.{4})", "$1 ");
	}

	/*
	 * 真实姓名加密
	 */
	public static String encryptReanName(String name) {
		if (name == null || name.length() <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// "张三丰" becomes "张*丰". One or two characters give the first one plus a star: "张三" and "张"
		// both become "张*".
		if (name.length() > 2) {
			sb.append(name.substring(0, 1));
			for (int i = 0; i < name.length() - 2; i++) {
				sb.append("*");
			}
			sb.append(name.substring(name.length() - 1, name.length()));
		} else {
			sb.append(name.substring(0, 1));
			sb.append("*");
		}
		return sb.toString();
	}

	/*
	 * 用户名加密 屏蔽第一个字符，其他显示
	 */
	public static String encryptUserName(String userName) {
		if (userName == null || userName.length() <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Only the first character is hidden: "bob" becomes "*ob", and "b" becomes "*".
		sb.append("*");
		sb.append(userName.substring(1, userName.length()));
		return sb.toString();
	}

	/*
	 * 微信加密显示 最后三位屏蔽，若小于三位只显示第一位
	 */
	public static String encryptWXNum(String wxNum) {
		StringBuilder sb = new StringBuilder();
		// "wxid12345" becomes "wxid12****". Under 3 characters keeps the first: "ab" becomes
		// "a****". Exactly 3 keeps nothing and gives "****".
		sb.append(wxNum.substring(0, (wxNum.length() < 3 ? 1 : wxNum.length() - 3)));
		sb.append("****");
		wxNum = sb.toString();
		return wxNum;
	}

	/*
	 * 分享二维码
	 */
	public static Bitmap createCode(Context context, String content,
			int width_dp, int height_dp, boolean isCrop) throws Exception {
		int widthPix = DensityUtil.dp2px(context, width_dp);
		int heightPix = DensityUtil.dp2px(context, height_dp);
		// Sizes are converted from dp to pixels before encoding. Exceptions from the encoder
		// propagate to the caller.
		BitMatrix encode = new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE, widthPix, heightPix);
		if (isCrop) {
			encode = deleteWhite(encode);
		}
		int w = encode.getWidth();
		int h = encode.getHeight();
		int[] data = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The array is row-major, with index y*w+x, to match setPixels with stride w. Set
				// modules become opaque black and the rest opaque white.
				if (encode.get(x, y))
					data[y * w + x] = 0xff000000;

				else
					data[y * w + x] = 0xffffffff;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		bitmap.setPixels(data, 0, w, 0, 0, w, h);
		return bitmap;
	}

	public static Bitmap addLogo(Bitmap src, Bitmap logo) throws Exception {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int waterWidth = logo.getWidth();
		int waterHeight = logo.getHeight();
		/* 自处理参数，取决于要打多大的水印效果 */
		float scale = 1;
		// The scale doubles until the logo fits within a fifth of the source on both axes, using
		// integer division. With a 500x500 source and a 300x300 logo the limit is 100, and 300,
		// 150, 75 gives scale 4.
		while (waterWidth / scale > srcWidth / 5
				|| waterHeight / scale > srcHeight / 5) {
			scale *= 2;
		}

		Bitmap newBitmap = Bitmap.createBitmap(srcWidth, srcHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.save();

		// The scale pivots on the source centre, so the logo, drawn at its centred spot in
		// unscaled coordinates, stays centred at 1/scale of its size. save and restore keep the
		// scale limited to this draw. Neither input bitmap is modified.
		canvas.scale(1.0f / scale, 1.0f / scale, srcWidth / 2, srcHeight / 2);
		canvas.drawBitmap(logo, (srcWidth - waterWidth) / 2,
				(srcHeight - waterHeight) / 2, null);
		canvas.restore();
		return newBitmap;
	}

	/**
	 * 清除空白
	 */
	static private BitMatrix deleteWhite(BitMatrix matrix) {
		// zxing returns {left, top, width, height} of the set bits. The copy below covers width+1
		// columns and height+1 rows from (left, top).
		int[] rec = matrix.getEnclosingRectangle();
		int resWidth = rec[2] + 1;
		int resHeight = rec[3] + 1;

		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
		resMatrix.clear();
		for (int i = 0; i < resWidth; i++) {
			for (int j = 0; j < resHeight; j++) {
				if (matrix.get(i + rec[0], j + rec[1]))
					resMatrix.set(i, j);
			}
		}
		return resMatrix;
	}

	/**
	 * Whether id is one whole entry of the comma-joined ids, so an id inside a longer id does not
	 * count.
	 */
	public static boolean containsId(String ids, String id) {
		// With ids "12,345", id "34" is false because ",12,345," has no ",34,", while "345" is
		// true. A space after a comma stops a match.
		return ("," + ids + ",").contains("," + id + ",");
	}
}
