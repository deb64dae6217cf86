/*
 * Runs a camera barcode scan for visitor verification. The preview surface lets the camera open,
 * and a CaptureActivityHandler built around this activity is created once it does. handleDecode,
 * the public entry for a decoded result, beeps, vibrates and posts the text to the visitor
 * service, then opens AuResultActivity with the reply. Camera start depends on onResume and
 * surfaceCreated, which can arrive in either order and are coordinated through hasSurface; onPause
 * tears the handler and camera down so each resume starts fresh. Subclasses reuse this pipeline
 * and replace handleDecode or initContentView.
 */
package com.zxing.codescan;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.framework.form.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.AuResultActivity;
import com.vallevel.oa.activity.BaseActivity;
import com.vallevel.oa.activity.SmsAuActivity;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.CommonDialog;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initial the camera
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Exists only while the camera is open: it is created in initCamera after a successful
     * openDriver and cleared in onPause, so getHandler returns null when no scan is running.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera at once
     * when the surface already exists, instead of waiting for the callback.
     */
    private boolean hasSurface;
    /**
     * Both fields are private and only ever set to null here, so the decode handler always
     * receives null for formats and character set.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Protected so subclasses can report a decode from their own handleDecode.
     */
    protected InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume; it is false whenever the ringer is silent or set to vibrate.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    private Button bt_sms_au;

    @Override
    public String getPageCode() {
        return "01006";
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from an overridable hook and must be set before any findViewById below,
        // which would otherwise return null.
        initContentView();
        // Must run before onResume and onPause call CameraManager.get().
        CameraManager.init(getApplication());
        RelativeLayout titlebarll = findViewById(R.id.title_bar);
        TextView titleTv = titlebarll.findViewById(R.id.title_content_tv);
        titleTv.setText("访客验证");
        ImageView backBtn = titlebarll.findViewById(R.id.title_back_iv);
        bt_sms_au = findViewById(com.vallevel.oa.R.id.bt_sms_au);
        viewfinderView = (ViewfinderView) findViewById(com.vallevel.oa.R.id.viewfinder_view);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MipcaActivityCapture.this.finish();
            }
        });
        bt_sms_au.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MipcaActivityCapture.this, SmsAuActivity.class);
                startActivity(intent);
            }
        });
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    protected void initContentView() {
        setContentView(com.vallevel.oa.R.layout.zxing_activity_capture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(com.vallevel.oa.R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived a pause, the camera opens now. Otherwise this registers for
        // surface callbacks so surfaceCreated opens it later. PUSH_BUFFERS matters only on old
        // platforms that required it for camera preview.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Only the normal ringer mode allows the beep; silent and vibrate modes suppress it, while
        // vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the handler before closing the driver ends decoding first; nulling it makes the
        // next initCamera build a new handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The media player is released only here, so it survives pause and resume and is built at
        // most once per instance unless preparation fails.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Handler scan result
     *
     * @param result
     * @param barcode 显示扫描到的图片
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Reports the decode to the inactivity timer, then gives beep and vibration feedback
        // before checking the text.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        // An empty decoded string only shows a toast. Any non-empty text, including plain
        // whitespace, is sent to the server unchanged.
        if (resultString.equals("")) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            verifyCode(resultString);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // A failure to open the camera returns silently without creating the handler. The
            // screen then shows the viewfinder with no decoding and no message.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Keeps an existing handler if initCamera runs again within the same resume.
        if (handler == null) {
            handler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignored when the surface is already marked, so a repeated callback does not reopen the
        // camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Camera shutdown happens in onPause, so this only records that the next resume must wait
        // for a new surface.
        hasSurface = false;

    }

    /**
     * Public so code holding this activity can reach the viewfinder overlay and the current
     * handler, which is null while paused.
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    private void initBeepSound() {
        // Builds the player once, and only while the beep is allowed. A silent first resume leaves
        // it null until a later resume in normal ringer mode.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The raw resource is a slice of the APK file, so it is passed by offset and length,
            // and the descriptor can be closed once setDataSource holds it.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    com.vallevel.oa.R.raw.zxing_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so playBeepSoundAndVibrate skips the sound and
                // only vibrates.
                mediaPlayer = null;
            }
        }
    }

    protected void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, 200 milliseconds.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start() begins from the first sample.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 校验二维码
     */
    private void verifyCode(String code) {
        // The request body is {appuser: the session user name, current: the scanned text}. A
        // JSONException from put is only logged, so nothing is sent and no screen opens.
        JSONObject jsonObject = new JSONObject();
        Session session = Session.getInstance();
        try {
            jsonObject.put("appuser", session.getUserName());
            jsonObject.put("current", code);
            String sms = "/api/visitor/updateVisitorStatus";
            // The reply is handled in doExtra, which opens AuResultActivity for every status it
            // receives.
            NetworkUtils.httpPost(this, "https://visitor-api.example" + sms, jsonObject, new SimpleCallback() {

                @Override
                public void doExtra(JSONObject bodyJson) {
                    String status = bodyJson.optString("status");
                    Intent intent = new Intent(MipcaActivityCapture.this, AuResultActivity.class);
                    // Status "1" copies visitor details from data into extras. Any other status,
                    // including "0", adds no visitor fields and carries only the message and
                    // status.
                    if ("1".equals(status)) {
                        JSONObject dataObject = bodyJson.optJSONObject("data");
                        String projectName = dataObject.optString("projectName");
                        String resourceName = dataObject.optString("resourceName");
                        String customerName = dataObject.optString("customerName");
                        String customerPhone = dataObject.optString("customerPhone");
                        String visitorName = dataObject.optString("visitorName");
                        String visitorPhone = dataObject.optString("visitorPhone");
                        String sex = dataObject.optString("sex");
                        String effectiveStartTime = dataObject.optString("effectiveStartTime");
                        String effectiveEndTime = dataObject.optString("effectiveEndTime");
                        String peopleNum = dataObject.optString("peopleNum");
                        String current = dataObject.optString("current");
                        String id = dataObject.optString("id");
                        String state = dataObject.optString("state");
                        intent.putExtra("projectName", projectName);
                        intent.putExtra("resourceName", resourceName);
                        intent.putExtra("customerName", customerName);
                        intent.putExtra("customerPhone", customerPhone);
                        intent.putExtra("visitorName", visitorName);
                        intent.putExtra("sex", sex);
                        intent.putExtra("effectiveEndTime", effectiveEndTime);
                        intent.putExtra("peopleNum", peopleNum);
                        intent.putExtra("state", state);
                    } else if ("0".equals(status)) {
                    }
                    // Added for every status so the result screen always gets the server message
                    // and the raw status string.
                    intent.putExtra("message", bodyJson.optString("message"));
                    intent.putExtra("status", status);
                    startActivity(intent);
                }
            });
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }
    /**
     * Verifies against the community invite service instead of the visitor service. It installs
     * appKey and appSecret as common headers on the shared OkHttpUtils instance, so later requests
     * through that instance carry them too, then posts {inviteQrcode: code}.
     */
    private void verifyCode2(String code) {
        try {
            String url = "https://iot-api.example/communitycenter/api/app/community/invite/verifyQrcode";
            HttpHeaders headers = new HttpHeaders();
            headers.put("appKey", "YOUR_APP_KEY");
            headers.put("appSecret", "YOUR_APP_SECRET");
            OkHttpUtils.getInstance().addCommonHeaders(headers);

            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("inviteQrcode", code);

            // showDialog from BaseActivity is called before the request starts.
            showDialog();
            OkHttpUtils.post(url)
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new OkHttpJsonCallback() {
                        // On a request or parse failure the user sees a toast and the screen
                        // closes.
                        @Override
                        public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                            Toast.makeText(MipcaActivityCapture.this, "验证二维码失败!", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onJsonResponse(boolean isFromCache, JSONObject bodyJson, Request request, Response response) {
                            String desc = "";
                            boolean result = false;
                            // This local code shadows the scanned-code parameter. Status 200 means
                            // success; any other value is a failure.
                            int code = bodyJson.optInt("status");
                            if (code == 200) {
                                result = true;
                                try {
                                    desc = bodyJson.getJSONObject("data").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                desc = bodyJson.optString("message");
                            }

                            // The dialog shows the whole reply body as text, titled as success or
                            // failure. Its single button closes both the dialog and this activity.
                            new CommonDialog.noIconBuilder(MipcaActivityCapture.this)
                                    .setTitle(result ? "验证成功" : "验证失败")
                                    .setMessage(bodyJson.toString())
                                    .setMode(0)
                                    .setSingleButtonText(getResources().getString(com.vallevel.oa.R.string.common_ok))
                                    .setButtonClickListener(dialog -> {
                                        dialog.cancel();
                                        finish();
                                    }).create();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
