/*
 * Builds an MD5 payment signature from a PaySignModel. createPaySign copies the model's own
 * declared fields into the static paySignParams map by reflection. listSortKeys orders the names,
 * and createSignStr joins the pairs and appends the secret key. getMD5 and bytesToHex then turn
 * the result into lowercase hex, so the helpers are valid only after createPaySign has filled the
 * map.
 */
package com.garvobex.onesdk.frame.utils;

import android.text.TextUtils;

import com.garvobex.onesdk.frame.eneity.sdk.PaySignModel;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.sdk.util.DebugUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PaySignUtil {
	public final static String TEST_MD5_KEY = "testkey";

	private static HashMap<String,Object> paySignParams;
	
	/**
	 * 
	 *创建PaySign参数
	 *@param PaySignModel paySignModel	
	 *@return String
	 */
	public static String createPaySign(PaySignModel paySignModel) throws Exception {
		BtsdkLog.d("paySignModel = " + paySignModel.toString());

		paySignParams = new HashMap<>();
		Class<? extends PaySignModel> cl = paySignModel.getClass();
		Field[] fields = cl.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true);
            // The key field is left out because it is appended raw at the end; null values and
            // values whose toString is empty are dropped and never signed.
            if (!"key".equals(field.getName()) && field.get(paySignModel) != null) {
                if (!TextUtils.isEmpty(field.get(paySignModel).toString())){
                    paySignParams.put(field.getName(), field.get(paySignModel));
                }
            }
        }

		// 运行类型2时若未设置key则使用测试key
		if (DebugUtils.getInstance().getRunningType() == 2
				&& TextUtils.isEmpty(paySignModel.key)) {
            paySignModel.key = PaySignUtil.TEST_MD5_KEY;
		}
		String sign = createSignStr(listSortKeys(), paySignModel.key);
		// 日志中不输出末尾的key
		BtsdkLog.d("createSignStr = " + sign.substring(0, sign.length() - String.valueOf(paySignModel.key).length()));
		sign = getMD5(sign);
		BtsdkLog.d("createPaySign = " + sign);
		return sign;
	}

	/**
	 * 
	 *生成待签名字符串
	 *@param List<String> sortParams 排序后的参数名列表
	 *@param String appSecretKey
	 *@return String
	 */
	private static String createSignStr(List<String> sortParams,
										String appSecretKey) throws Exception {
		StringBuilder sb = new StringBuilder();

		for (String key : sortParams) {
			// A field named sign is never part of its own input.
			if ("sign".equals(key)) {
				continue;
			}
			String value = paySignParams.get(key).toString();

			if (TextUtils.isEmpty(value) || value.equals("null")) {
				continue;
			}

			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(key).append("=");
			// Values are URL-encoded as UTF-8 but names are not, so a space in a value becomes +.
			sb.append(URLEncoder.encode(value, "UTF-8"));
		}
		// The key follows the last pair with no separator, e.g. amount=100 and orderId=A1 with key
		// k give amount=100&orderId=A1k.
		sb.append(appSecretKey);

		return sb.toString();
	}

	private static List<String> listSortKeys() {
		List<String> sortParams = new ArrayList<String>(paySignParams.keySet());
		Collections.sort(sortParams);
		return sortParams;
	}

	/**
	 * 
	 *MD5摘要
	 *@param String value
	 *@return String
	 */
	private static String getMD5(String value) {
		String md5Result= "";
		try{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5Result = bytesToHex(md5.digest(value.getBytes("UTF-8")));
		}catch(Exception e){
			e.printStackTrace();
		}
		// Empty string when the digest or the encoding fails.
		return md5Result;
	}
	
	private static String bytesToHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			int value = b;
			// Maps the signed byte into 0..255, so -1 prints ff; values below 16 get a leading
			// zero so each byte is two digits, e.g. 10 gives 0a.
			if (value < 0) {
				value += 256;
			}
			if (value < 16) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(value));
		}
		return builder.toString();
	}


}
