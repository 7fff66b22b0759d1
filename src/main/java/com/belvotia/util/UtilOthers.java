package com.belvotia.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.belvotia.sdk.SdkExit;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * The device's ids and the exit of the game.
 */
public class UtilOthers {

	/** Fills Conet.imei, imei2, ip and ip_imei from the device. */
	public static void InitImei(Activity activity) {
		String id = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is null, the value falls back to 15 zeros.
		Conet.imei = id == null ? "000000000000000" : id;
		// Adding the package name gives each app on the same device its own imei2.
		Conet.imei2 = MD5.getMD5(Conet.imei + activity.getPackageName());
		Conet.ip = getIp();
		Conet.ip_imei = Conet.ip + "_" + Conet.imei;
	}

	/** The first IPv4 address that is not a loopback one, or "127.0.0.1". */
	private static String getIp() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 and loopback addresses are skipped, and the first match in interface
					// order wins.
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	/**
	 * On the Baidu channel the Baidu SDK confirms the exit; on others the listener is told at once.
	 */
	public static void finish_SDKExit(Activity activity, Operate.QuitListener mQuitListener,
			View.OnClickListener mListener) {
		// Only the exact value "baidu" takes the Baidu SDK's exit.
		if (Conet.sdkTypes.equals("baidu")) {
			SdkExit.bdExit(activity, mQuitListener);
		} else {
			mQuitListener.isComeForum(true);
		}
	}
}
