/*
 * Adds a feedback action that calls the inherited sendMail with the inherited mailAddress, DM's
 * "SettingFeedback" text and an empty string.
 */
package com.jalvovia.metromandj.logic;

import android.app.Activity;

import com.jalvovia.engine.DM;

public class LogicSetting extends com.jalvovia.logic.LogicSetting {
    public static void sendFeedback(Activity activity) {
        sendMail(activity, mailAddress, DM.getL("SettingFeedback"), "");
    }
}
