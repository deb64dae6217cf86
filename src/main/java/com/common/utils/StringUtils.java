/*
 * Static, stateless helpers for strings, phone numbers and images. isEmpty is the blank check that
 * the other methods, the toast helper and the URL helper all rely on. encrypt/decrypt and
 * code/decode are two pairs of reversible byte transforms over ISO-8859-1, each method undoing its
 * partner. The image methods compress a bitmap to full-quality JPEG, then either Base64-encode the
 * bytes or wrap them for a multipart upload.
 */
package com.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.lidroid.xutils.http.client.multipart.content.ByteArrayBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtils {

	/** 判断字符串是否为空（去除首尾空白后） **/
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.toString().trim().length() == 0;
	}

	public static String removeString(String sourString, String stringToDelete) {
		if (isEmpty(sourString) || isEmpty(stringToDelete)) {
			return sourString;
		}
		// Limit -1 keeps trailing empty items, so removing "b" from "a,b," gives "a," rather than
		// losing the final comma.
		List<String> items = new ArrayList<String>(Arrays.asList(sourString.split(",", -1)));
		boolean removed = false;
		// List.remove drops only the first equal entry per call, so the loop repeats until every
		// exact match is gone; "a,b,a" minus "a" gives "b".
		while (items.remove(stringToDelete)) {
			removed = true;
		}
		if (removed)
			return TextUtils.join(",", items);

		return sourString;
	}

	/**
	 * 将图片转换为Base64
	 * 
	 * @param file
	 * @return
	 */
	public static String codingToBase64(Context context, File file) {
		String value = null;
		// A missing file or an IOException yields null. Otherwise the image is decoded, passed
		// through ImageUtils.zoomImg with 512, compressed to JPEG at quality 100 and
		// Base64-encoded with DEFAULT flags, which insert line breaks.
		if (file != null && file.exists()) {
			Bitmap bitmap = null;
			ByteArrayOutputStream bao = null;
			InputStream is = null;
			try {
				is = context.getContentResolver()
						.openInputStream(Uri.fromFile(file));
				bitmap = BitmapFactory.decodeStream(is);
				bitmap = ImageUtils.zoomImg(bitmap, 512);

				bao = new ByteArrayOutputStream();// 压缩为jpeg格式
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);

				bao.flush();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// bytes and the second close in finally also does nothing.
				bao.close();
				value = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
				return value;
			} catch (IOException e) {
				e.printStackTrace();
				return value;
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (bao != null)
					try {
						bao.flush();
						bao.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return value;
	}

	/**
	 * Returns the start index of each run of '1' followed by ten more digits; "a13812345678b"
	 * gives [1]. After a match the count resets and the next '1' may start another match, so
	 * matches can sit inside longer digit runs. Null input, or input shorter than 11 characters,
	 * returns null rather than an empty list.
	 */
	public static List<Integer> findMobileNumberIndex(CharSequence checkStr) {
		if (checkStr != null) {
			int length = checkStr.length();
			if (length >= 11) {
				char c;
				int num = 0;
				int index = -1;
				boolean isNumber = false;
				char[] textCharArray = checkStr.toString().toCharArray();
				List<Integer> inds = new ArrayList<Integer>(5);
				for (int i = 0; i < length; i++) {
					c = textCharArray[i];
					if (!isNumber) {
						if (c == '1') {
							num++;
							index = i;
							isNumber = true;
						}
					} else {
						if (c >= '0' && c <= '9') {
							num++;
							if (num == 11) {
								inds.add(index);
								num = 0;
								isNumber = false;
							}
						} else {
							num = 0;
							isNumber = false;
						}
					}
				}
				return inds;
			}
		}
		return null;
	}

	/**
	 * 去除电话号码中的区号
	 * 
	 * @param telNum
	 * @return 去除后的电话号码
	 */
	public static String tripTelNum(String telNum) {
		String regEx = "";
		String regEx1 = "";
		String regEx2 = "";
		// A null number throws here. Only an optional area code of 0 plus two or three digits,
		// followed by a seven- or eight-digit local part starting 2-9, is accepted; anything else
		// gives null.
		int length = telNum.length();
		if (length < 7 || length > 12) {
			return null;
		}
		// 首先判断电话号码的合法性
		regEx = "^(0[0-9]{2,3})?([2-9][0-9]{6,7})";
		if (!telNum.matches(regEx)){
			return null;
		}
		// Local parts are at most eight digits, so a longer accepted number has an area code.
		// "01062345678" loses "010" and becomes "62345678"; "075523456789" reaches the last
		// branch, which strips "0755" and leaves "23456789".
		if (length > 8) {
			// 去除010、02x、0xxx等区号
			regEx1 = "010";
			regEx2 = "02[0-9]";
			if (telNum.startsWith(regEx1)) {
				telNum = telNum.replaceFirst(regEx1, "");
			} else if (telNum.matches("^02[0-9]{8,9}")) {
				telNum = telNum.replaceFirst(regEx2, "");
			} else if(telNum.matches("^0[3-9][0-9]{9,10}")) {
				telNum = telNum.replaceFirst("0[3-9][0-9]{2}", "");
			}
		}
		return telNum;
	}

	/**
	 * Negates the first byte and XORs each later byte i with the original first byte minus i; "ab"
	 * (97, 98) becomes (-98, 2). Blank input is returned unchanged.
	 */
	public static String encrypt(String oldString) {

		if (!isEmpty(oldString)) {
			try {
				byte[] bytes = oldString.getBytes("ISO-8859-1");
				int n = bytes.length;// 明文字节数组的长度
				int b = bytes[0];// 获取第一个字节，存入b
				bytes[0] = (byte) (~b);// 对第一个字节进行按位取反
				for (int i = 1; i < n; i++) {// 从第二个字节开始遍历
					bytes[i] = (byte) (bytes[i] ^ (b - i));
				}
				String finalString = new String(bytes, "ISO-8859-1");// 利用加密后的字节创建密文
				return finalString;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return oldString;
	}

	/**
	 * 解密非常简单，将密文转为字节数组，利用密钥取校验，
	 * 
	 * @param newstring
	 * @return
	 */
	public static String decrypt(String newstring) {

		if (!isEmpty(newstring)) {
			try {
				byte[] bytes = newstring.getBytes("ISO-8859-1");// 将密文转为字节数组
				int n = bytes.length;// 获取密文的字节数组长度
				// Undoing the negation first restores the key byte, so (-98, 2) gives 97 back, and
				// 2 ^ 96 = 98 restores "ab".
				bytes[0] = (byte) (~bytes[0]);
				int b = bytes[0];// 获取第一个字节，放到b中
				for (int i = 1; i < n; i++) {// 从第二个字节开始，遍历至末
					bytes[i] = (byte)(bytes[i] ^ (b-i));
				}
				newstring = new String(bytes, "ISO-8859-1");// 利用解密后的密文字节创建明文
				return newstring;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return newstring;
	}

	// 加密
	public static String code(String oldString) {
		// Splits every byte into two output bytes, low nibble first and then high, each OR'd with
		// 0x50 so it falls in 0x50-0x5F; 'A' (0x41) becomes "QT", and the output is twice the
		// input length.
		if (!isEmpty(oldString)) {
			try {
				byte[] bytes = oldString.getBytes("ISO-8859-1");
				int n = bytes.length;
				byte[] finalbyte = new byte[n * 2];
				for (int i = 0; i < n; i++) {
					finalbyte[2 * i] = (byte) (0x50 | (bytes[i] & 0xf));// 0101
																			// 0000b|bytes[i]&1111b
					finalbyte[2 * i + 1] = (byte) (0x50 | ((bytes[i] & 0xf0) >> 4));
				}
				String finalString = new String(finalbyte, "ISO-8859-1");
				return finalString;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return oldString;
	}

	// 解密
	public static String decode(String newstring) {

		if (!isEmpty(newstring)) {
			try {
				byte[] bytes = newstring.getBytes("ISO-8859-1");
				int n = bytes.length;
				// Only the low four bits of each pair are used; "QT" gives 0x1 | 0x4 << 4 = 0x41,
				// which is 'A'. An odd trailing byte is dropped by the integer division.
				byte[] finalbyte = new byte[n / 2];
				for (int i = 0; i < finalbyte.length; i++) {
					finalbyte[i] = (byte) (bytes[i * 2] & 0xf | (bytes[i * 2 + 1] & 0xf) << 4);
				}
				newstring = new String(finalbyte, "ISO-8859-1");
				return newstring;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return newstring;
	}

	/**
	 * Writes each byte as a signed decimal after a comma, so "A" gives ",65" and a byte such as
	 * 0xE9 appears as -23. Empty input gives "", and null throws.
	 */
	public static String parseStringToByte(String context) {
		try {
			byte[] contextByte = context.getBytes("ISO-8859-1");
			StringBuilder sb = new StringBuilder();
			int len = contextByte.length;
			for (int i = 0; i < len; i++) {
				sb.append("," + contextByte[i]);
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * bitmap 转 base64
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String value = null;
		ByteArrayOutputStream bao = null;
		try {
			if (bitmap != null) {
				bao = new ByteArrayOutputStream();// 压缩为jpeg格式
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
				bao.flush();
				bao.close();
				value = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bao != null)
				try {
					bao.flush();
					bao.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return value;
	}

	/**
	 * bitmap 转byte
	 * 
	 * @param bitmap
	 * @return
	 */
	public static ByteArrayBody bitmapToByte(Bitmap bitmap) {
		ByteArrayBody body = null;
		ByteArrayOutputStream bao = null;
		try {
			if (bitmap != null) {
				bao = new ByteArrayOutputStream();// 压缩为jpeg格式
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
				bao.flush();
				bao.close();
				// Wraps the bytes with the fixed file name "android.jpg"; a null bitmap yields
				// null.
				body = new ByteArrayBody(bao.toByteArray(), "android.jpg");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bao != null)
				try {
					bao.flush();
					bao.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return body;
	}

	/**
	 * base64 转 bitmap
	 * 
	 * @param Base64Str
	 * @return
	 */
	public static Bitmap base64ToBitmap(String Base64Str) {
		Bitmap faultPic = null;
		// Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
		// returns null when the bytes are not a decodable image.
		byte[] base64ByteArr = Base64.decode(Base64Str, Base64.DEFAULT);
		faultPic = BitmapFactory.decodeByteArray(base64ByteArr, 0,
				base64ByteArr.length);
		return faultPic;
	}

}
