/*
 * Looks up localized city and language names in DM and launches Android intents for mail, SMS and
 * web links from a given Activity.
 */
package com.jalvovia.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalvovia.engine.City;
import com.jalvovia.engine.DM;

import java.util.ArrayList;
import java.util.List;

public class LogicSetting {

	public static final String mailAddress = "support@app.example";

	public static String getCityName(String cityKey) {
		City city = DM.getCity(cityKey);
		// The label key is "App" plus the upper-cased city key, so a key "ab" reads
		// DM.getL("AppAB").
		String appKey = String.format("App%s", city.cityKey.toUpperCase());
		return DM.getL(appKey);
	}

	// City Name List
	public static List<String> getCityNameList() {
		List<String> result = new ArrayList<String>();
		for (City city : DM.cityList) {
			// The city with key "cn" is always left out of the list.
			if (!city.cityKey.equals("cn")) {
				result.add(getCityName(city.cityKey));
			}
		}
		return result;
	}

	public static String getLangName(String langKey) {
		String result = "";
		// langCDList and langNameList are parallel lists matched by index. The first matching code
		// wins, and an unknown code yields an empty string.
		for (int i=0; i<DM.langCDList.size(); i++) {
			if (DM.langCDList.get(i).equals(langKey)) {
				result = DM.langNameList.get(i);
				break;
			}
		}
		return result;
	}

	public static void sendMail(Activity activity, String mailTo, String subject, String text) {
		// ACTION_SENDTO with a mailto URI offers only apps that handle that scheme. The chooser
		// lets the user pick one.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", mailTo, null));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "Send email..."));
	}

	public static void sendMessage(Activity activity, String text) {
		// The message text goes in the "sms_body" extra, and the MIME type aims the intent at
		// messaging apps.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", text);
		sendIntent.setType("vnd.android-dir/mms-sms");
		activity.startActivity(sendIntent);
	}

	public static void openURL(Activity activity, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// startActivity throws ActivityNotFoundException if no app can view the URI.
		activity.startActivity(intent);
	}

}
