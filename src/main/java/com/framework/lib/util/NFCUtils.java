/*
 * Turns NFC foreground dispatch on and off for an Activity, and pulls text records out of a tag
 * Intent. enableNfcForegroundDispatch and disableNfcForegroundDispatch are meant to be called as a
 * pair around the Activity's foreground time. read looks at the NDEF messages carried in the
 * Intent's extras and decodes each well-known text record into a language code and its content.
 */
package com.framework.lib.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手机 NFC: 前台分发开关, 读出标签中的文本记录.
 */
public class NFCUtils {

    /**
     * One decoded text record: its language code and its text.
     */
    public static class NFCTTextEntity {
        public String content;
        public String language;
    }

    public static NfcAdapter getDefaultAdapter(Context context) {
        return NfcAdapter.getDefaultAdapter(context);
    }

    public static void enableNfcForegroundDispatch(Activity activity) {
        NfcAdapter adapter = getDefaultAdapter(activity);
        // Devices without NFC return null here, so the call does nothing.
        if (adapter == null) return;
        // SINGLE_TOP sends the tag intent back to the running Activity instead of starting a new
        // instance.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The PendingIntent must be mutable so that the system can add the tag extras when it
        // fires.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Null filters and tech lists mean this Activity receives every discovered tag while it is
        // in the foreground.
        adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    public static void disableNfcForegroundDispatch(Activity activity) {
        NfcAdapter adapter = getDefaultAdapter(activity);
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * 标签中的文本记录(RTD_TEXT), 没有时为空表.
     */
    public static List<NFCTTextEntity> read(Intent intent) {
        List<NFCTTextEntity> list = new ArrayList<>();
        Parcelable[] messages = intent == null ? null : intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) return list;
        for (Parcelable parcelable : messages) {
            for (NdefRecord record : ((NdefMessage) parcelable).getRecords()) {
                // Only records of TNF_WELL_KNOWN with type RTD_TEXT are decoded; all others are
                // skipped.
                if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN || !Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) continue;
                byte[] payload = record.getPayload();
                // Bit 7 of the status byte picks the text encoding: clear means UTF-8, set means
                // UTF-16.
                Charset charset = (payload[0] & 0x80) == 0 ? Charset.forName("UTF-8") : Charset.forName("UTF-16");
                // The low 6 bits give the length of the language code, which follows the status
                // byte.
                int languageLength = payload[0] & 0x3F;
                NFCTTextEntity entity = new NFCTTextEntity();
                entity.language = new String(payload, 1, languageLength, Charset.forName("US-ASCII"));
                // The text is whatever follows the language code, e.g. payload 0x02 'e' 'n' 'H'
                // 'i' gives language "en" and content "Hi" in UTF-8.
                entity.content = new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
                list.add(entity);
            }
        }
        return list;
    }
}
