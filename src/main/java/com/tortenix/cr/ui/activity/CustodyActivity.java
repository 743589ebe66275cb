/*
 * Runs one monitoring session: it periodically triggers ECG collection and blood-pressure
 * measurement, saves each collected strip as a PNG, and on exit records and uploads the session.
 * initViewsAndEvents creates the session folder (basePath) and starts two repeating timers on
 * tlhandler; message 2 drives caijiEcg and message 3 drives startWBP. When a collection ends,
 * caijiend renders the buffered samples to a numbered PNG through savePng and saveToFile. save()
 * stops the timers, builds an EcgRunData row from the folder, inserts it, starts UploadService
 * with an UploadBean, and then opens the local report screen. A settings result can restart the
 * timers or log the user out, and double-back or the stop button reaches save() through a
 * confirmation dialog.
 */
package com.tortenix.cr.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.base.BaseAppManager;
import com.meldafen.core.bus.BusProvider;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.SystemTool;
import com.meldafen.core.view.MorePopupWindow;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.model.InstitBean;
import com.meldafen.ecglib.services.BP60SendHelper;
import com.meldafen.ecglib.services.BleConnectInfo;
import com.meldafen.ecglib.services.BluetoothConstant;
import com.meldafen.ecglib.services.DevSendHelper;
import com.meldafen.ecglib.services.RBPSendHelper;
import com.meldafen.ecglib.utils.DrawUitls;
import com.meldafen.ecglib.utils.EcgFile;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.dbhelper.UserDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.service.UpdateService;
import com.tortenix.cr.service.UploadService;
import com.tortenix.cr.ui.base.EcgBleBaseActivity;
import com.tortenix.cr.utils.ParamUtils;
import com.tortenix.uploadlibrary.bean.EcgFileHeader;
import com.tortenix.uploadlibrary.bean.UploadBean;
import com.tortenix.uploadlibrary.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本次监护界面：定时自动采集心电、自动测量血压，结束时保存并上传
 */
public class CustodyActivity extends EcgBleBaseActivity {
    @Bind(R.id.btn_stop)
    Button btn_stop;
    @Bind(R.id.iv_song)
    ImageView iv_song;

    @Bind(R.id.rl_setting)
    View rl_setting;

    /**
     * Opens the popup menu anchored to the settings area; the menu and its item handling are built
     * in initViewsAndEvents, so this click works only after that has run.
     */
    @OnClick(R.id.rl_setting)
    void opensettingView() {
        morePopupWindow.show(rl_setting);
    }

    @OnClick(R.id.s)
    void gotoReportData() {
        readyGo(LocalReportActivity.class);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    /**
     * Starts as true but is overwritten from Constant.IS_SPEEK in initViewsAndEvents, so the
     * shared flag decides the initial icon.
     */
    boolean isSong = true;
    MorePopupWindow morePopupWindow;

    /**
     * Flips both this flag and the shared Constant.IS_SPEEK, then posts the inherited
     * playSoundEvent on the event bus with "heart" to resume sound or "stopAll" to silence it.
     */
    @OnClick(R.id.iv_song)
    void changSong() {
        isSong = !isSong;
        Constant.IS_SPEEK = isSong;
        if (isSong) {
            iv_song.setBackgroundResource(R.mipmap.icon_song);
            playSoundEvent.setFileName("heart");
            BusProvider.getInstance().post(playSoundEvent);
        } else {
            iv_song.setBackgroundResource(R.mipmap.icon_song_dis);
            playSoundEvent.setFileName("stopAll");
            BusProvider.getInstance().post(playSoundEvent);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main2;
    }

    /**
     * Setup order matters here: basePath must exist before the timers start, because each later
     * collection writes its PNG under it.
     */
    @Override
    protected void initViewsAndEvents() {

        // The stored latest version defaults to 7 and the force flag defaults to 1, so a missing
        // preference still forces an exit once the user dismisses the dialog.
        int systemVersion = PreferenceHelper.readInt(this, "zrq_share.pref", "key_apk_version", 7);
        final int isForceUpdate = PreferenceHelper.readInt(this, "zrq_share.pref", "key_isForceUpdate", 1);
        // 现版本小于最新版本时提示更新
        if (systemVersion > SystemTool.getAppVersionCode(this)) {
            // With forcing on, either button ends the process after its action; "yes" first calls
            // update() to start the download, and "no" just closes the dialog.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("好朋友心电监护有新版本，是否更新 。")
                                         .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                                 dialog.dismiss();
                                                 if (isForceUpdate == 1) {
                                                     System.exit(1);
                                                 }
                                             }
                                         }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    update();
                    if (isForceUpdate == 1) {
                        System.exit(1);
                    }
                }
            }).show();
        }
        // Menu positions map to actions: 0 opens the device list, and 1 to 3 open settings screens
        // with request codes 201, 202 and 203, which onActivityResult reacts to.
        morePopupWindow = new MorePopupWindow(CustodyActivity.this, R.layout.pop_more,
                new MorePopupWindow.OnSortPopupWindowItemSelectedListener() {
                    @Override
                    public void onSortPopupWindowItemSelected(int position) {
                        if (position == 0) {
                            openDevicesView();
                        } else if (position == 1) {
                            readyGoForResult(SetWaringParamActivity.class, 201);
                        } else if (position == 2) {
                            readyGoForResult(AutoReportParamActivity.class, 202);
                        } else if (position == 3) {
                            readyGoForResult(SettingsActivity.class, 203);
                        }
                    }
                });
        tx_cj_mins = (TextView) findViewById(R.id.tx_cj_mins);
        // One number code names the session: basePath is the PNG folder built from it, and save()
        // later stores this code as the record's file code.
        ecgCollectTime = EcgFile.getEcgNubmerCode();
        basePath = EcgFile.getSavePngPath(this, ecgCollectTime);
        // Both timers are armed before the sound icon and user are restored; each first fires only
        // after a full interval, not right away.
        startAutoCaiji();
        startAutoXy();
        isAutoRun = true;
        isSong = Constant.IS_SPEEK;
        if (isSong) {
            iv_song.setBackgroundResource(R.mipmap.icon_song);
        } else {
            iv_song.setBackgroundResource(R.mipmap.icon_song_dis);
        }
        // Reloads the current user from the database by the stored patient id when the shared copy
        // is missing, for example after a process restart; a missing id parses from "0".
        if (Constant.users == null) {
            int patientId =
                    StringUtils.toInt(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId", "0"));
            Constant.users = UserDataDbHelper.getInstance(EcgCRApplication.context()).findUser(patientId);
        }
    }

    /**
     * Called when a timed collection finishes: it turns off saving on the live view, hides the
     * minutes label, takes a fresh file code and writes the PNG.
     */
    @Override
    protected void caijiend() {
        eCGDynamicView.setSave(false);
        tx_cj_mins.setVisibility(View.GONE);
        progressDialog.setMessage("采集完成，请稍候。。。。");
        progressDialog.show();
        // The progress dialog is shown and dismissed around this call, so it closes before savePng
        // runs.
        fileCode = EcgFile.getEcgNubmerCode();
        progressDialog.dismiss();
        savePng();
    }

    /**
     * Four-lead and eight-lead devices (types 3 and 5) draw straight from saveDatas; other types
     * first reshape the flat saveDatas_191 buffer into 5 rows of 1500 samples.
     */
    public void savePng() {
        try {
            Bitmap bm;
            if (3 == UtilConstants.DEVICE_TYPE || 5 == UtilConstants.DEVICE_TYPE) {
                bm = DrawUitls.drawBitmap(saveDatas, UtilConstants.DEVICE_TYPE);
                saveToFile(bm);
            } else {
                // Row i takes flat elements i*1500 to i*1500+1499; for example datas[2][10] comes
                // from saveDatas_191[3010].
                short[][] datas = new short[5][1500];
                for (int i = 0; i < 5; i++) {
                    for (int j = 0; j < 1500; j++) {
                        datas[i][j] = saveDatas_191[i * 1500 + j];
                    }
                }
                bm = DrawUitls.drawBitmap(datas, UtilConstants.DEVICE_TYPE);
                saveToFile(bm);
            }
        } catch (Exception e) {
            // Any failure while drawing or writing is only logged, so a collection can end without
            // its PNG and the caller never hears of it.
            Log.e("", "", e);
        }
    }

    public void saveToFile(Bitmap bm) throws Exception {
        // The name joins the folder, the file code set in caijiend and saveIndex, for example
        // basePath + code + "_3.png" for the third collection; saveIndex keeps names apart when
        // codes repeat.
        File f = new File(basePath + fileCode + "_" + saveIndex + ".png");
        f.deleteOnExit();
        f.createNewFile();
        FileOutputStream fOut = new FileOutputStream(f);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.flush();
        fOut.close();
    }

    /**
     * Starts one automatic collection from the timer; the live view gets the value isSave had
     * before this call, and isSave is then set to true for every later collection.
     */
    void caijiEcg() {
        eCGDynamicView.setSave(isSave);
        tx_cj_mins.setVisibility(View.VISIBLE);
        isSave = true;

        // Counts collections so each one's PNG gets its own index suffix in saveToFile.
        saveIndex++;

        btn_stop.setVisibility(View.VISIBLE);
    }

    /**
     * 定时自动采集心电和自动测量血压
     */
    final Handler tlhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case re-posts its own message with the current interval, so the timer keeps
            // repeating until closeAll or save removes it.
            switch (msg.what) {
                case 2:
                    if (isRun) {
                        showToast("正在执行自动采集心电中...");
                        caijiEcg();
                    } else {
                        showToast("未连接心电，无法执行自动采集...");
                        log.info("未连接心电，无法执行自动采集...");
                    }
                    // ECG collection is rescheduled even when no ECG device is running, so a later
                    // tick can still collect once the device connects.
                    tlhandler.sendEmptyMessageDelayed(2, autoReportTimes);
                    break;
                case 3:
                    showToast("正在执行自动测量血压...");
                    startWBP();
                    // The blood-pressure tick calls startWBP with no connection check here;
                    // startWBP itself shows a toast and returns when no cuff is known.
                    tlhandler.sendEmptyMessageDelayed(3, autoXj);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Index of the last collection started; it appears in PNG names and only grows during the
     * session.
     */
    int saveIndex = 0;
    String ecgCollectTime;
    String basePath = "";

    /**
     * Interval in milliseconds between automatic ECG collections, set by startAutoCaiji.
     */
    private int autoReportTimes;

    /**
     * Clears any pending collection message before reading the settings, so calling it again, as
     * onActivityResult does, never leaves two timers running.
     */
    void startAutoCaiji() {
        tlhandler.removeMessages(2);
        int unit = PreferenceHelper.readInt(this, "zrq_share.pref", "auto_reports_times_unit", 0);
        int autoReports = StringUtils.toInt(PreferenceHelper.readString(this, "zrq_share.pref", "auto_reports_times", "60"), 0);
        // A value of 0 or one that does not parse disables automatic collection, because nothing
        // is posted.
        if (autoReports > 0) {
            switch (unit) {
                case 0:
                    // The default setting of 60 with unit 0 (minutes) gives 60*60*1000 = 3,600,000
                    // ms, one hour.
                    autoReportTimes = autoReports * 60 * 1000;
                    break;
                case 1:
                    // Unit 1 counts hours, so a setting of 2 gives 2*60*1000*60 = 7,200,000 ms.
                    autoReportTimes = autoReports * 60 * 1000 * 60;
                    break;
                case 2:
                    autoReportTimes = autoReports * 60 * 1000 * 60 * 24;
                    break;

                // For an unknown unit the interval keeps its previous value, which is 0 before any
                // valid setting.
                default:
                    break;
            }
            tlhandler.sendEmptyMessageDelayed(2, autoReportTimes);
        }
    }

    /**
     * Interval in milliseconds between automatic blood-pressure measurements, set by startAutoXy.
     */
    private int autoXj;

    void startAutoXy() {
        tlhandler.removeMessages(3);
        int unit = PreferenceHelper.readInt(this, "zrq_share.pref", "auto_xl_times_unit", 0);
        // The setting defaults to "0", so blood-pressure timing stays off until an interval is
        // saved.
        int autoXl = StringUtils.toInt(PreferenceHelper.readString(this, "zrq_share.pref", "auto_xl_times", "0"), 0);
        if (autoXl > 0) {
            switch (unit) {
                case 0:
                    autoXj = autoXl * 60 * 1000;
                    break;
                case 1:
                    autoXj = autoXl * 60 * 1000 * 60;
                    break;
                case 2:
                    autoXj = autoXl * 60 * 1000 * 60 * 24;
                    break;

                default:
                    break;
            }
            tlhandler.sendEmptyMessageDelayed(3, autoXj);
        }
    }

    /**
     * One action serves both the button and the timer: it handshakes with the cuff if needed,
     * otherwise toggles between starting and stopping a measurement.
     */
    @OnClick(R.id.btn_start_wbp)
    void startWBP() {

        // Returns early only when no cuff is flagged as ready and no WBP, RBP or BP60 device is
        // known.
        if (!isCanWBP && wbpDevice == null && rbpDevice == null && bp60Device == null) {
            showToast("请先连接血压计");
            return;
        }

        // When the link is down, the WBP and RBP devices are closed and reconnected, and the
        // method still goes on to look up connection info and send.
        if (!isConnWBP) {

            if (wbpDevice != null) {
                newBluetoothLeService.closeDevice(wbpDevice);
                newBluetoothLeService.connect(wbpDevice.getAddress());

                progressDialog.setMessage("正在重新连接血压计...");
                progressDialog.show();
            }
            if (rbpDevice != null) {
                newBluetoothLeService.closeDevice(rbpDevice);
                newBluetoothLeService.connect(rbpDevice.getAddress());

                progressDialog.setMessage("正在重新连接血压计...");
                progressDialog.show();
            }

        }

        byte[] cmd;
        // The connection info is picked in priority WBP, then RBP, then BP60, looked up by device
        // address in the shared device map; it stays null if the address is not in the map.
        BleConnectInfo bpConnectInfo = null;
        if (wbpDevice != null) {
            bpConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(wbpDevice.getAddress());
        } else if (rbpDevice != null) {
            bpConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(rbpDevice.getAddress());
        } else if (bp60Device != null) {
            bpConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(bp60Device.getAddress());
        }
        // Before the cuff is ready only a handshake is sent: WBP devices get their own connect
        // frame, and every other type, BP60 included, gets the RBP connect command.
        if (!isCanWBP) {
            if (bpConnectInfo != null) {
                if (bpConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_WBP) {
                    cmd = DevSendHelper.getConnectInfo();
                } else {
                    cmd = RBPSendHelper.getSendComm(RBPSendHelper.CONN_COMMD);
                }

                if (newBluetoothLeService.writeCmd(cmd, bpConnectInfo)) {
                    showToast("握手指令发送成功！");
                    // After a successful handshake, message 116 is posted to the inherited handler
                    // five seconds later.
                    handler.sendEmptyMessageDelayed(116, 5000);
                } else {
                    showToast("握手指令发送失败！");

                    // A failed write closes and reconnects the device so a later call can try the
                    // handshake again.
                    BluetoothDevice bluetoothDevice = bpConnectInfo.getBleDevice();
                    newBluetoothLeService.closeDevice(bluetoothDevice);
                    newBluetoothLeService.connect(bluetoothDevice.getAddress());
                }

            }
        } else if (bpConnectInfo != null) {
            // isWBP marks a measurement in progress, so true sends the stop command for the device
            // type and false sends the start command.
            if (isWBP) {

                if (bpConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_WBP) {
                    cmd = DevSendHelper.getStopInfo();
                } else {
                    if (bpConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_BP60) {
                        cmd = BP60SendHelper.getSendComm(BP60SendHelper.STOP_MEASURE_COMMD);
                    } else {
                        cmd = RBPSendHelper.getSendComm(RBPSendHelper.STOP_MEASURE_COMMD);
                    }
                }
            } else {
                if (bpConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_WBP) {
                    cmd = DevSendHelper.getStartInfo();
                } else {
                    if (bpConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_BP60) {
                        cmd = BP60SendHelper.getSendComm(BP60SendHelper.START_MEASURE_COMMD);
                    } else {
                        cmd = RBPSendHelper.getSendComm(RBPSendHelper.START_MEASURE_COMMD);
                    }

                }
            }

            // 调用发送命令的方法
            if (bpConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_BP60) {
                // BP60 commands go through postDataWrite, whose result is not checked, so the
                // success toast always shows for that type.
                newBluetoothLeService.postDataWrite(cmd);
                showToast("测量指令发送成功！");
            } else {
                if (newBluetoothLeService.writeCmd(cmd, bpConnectInfo)) {
                    showToast("测量指令发送成功！");
                    // Other types post message 9 to the inherited handler two seconds after a
                    // successful write.
                    handler.sendEmptyMessageDelayed(9, 2000);
                } else {
                    showToast("测量指令发送失败！");
                }
            }

            // The start/stop state flips after every send attempt, even when writeCmd returned
            // false.
            isWBP = !isWBP;
        }
    }

    /**
     * The stop button does not end the session directly; it asks for confirmation through
     * showSaveDialog.
     */
    @OnClick(R.id.btn_stop)
    void stopRun() {
        showSaveDialog();
    }

    @OnClick(R.id.layout_spo2)
    void stopStickSpo() {
        // Tapping the SpO2 panel clears an active SpO2 alarm: it stops the flashing, cancels
        // timeHandler message 1 and resets the alarm count; with no alarm it does nothing.
        if (spo2w == 1) {
            spo2w = 0;
            stopFlick(tx_spo);
            timeHandler.removeMessages(1);
            spo2wcount = 0;
        }
    }

    @OnClick(R.id.layout_bp)
    void stopStickbp() {
        // Flashing stops on both pressure values every time, but the alarm state, timer message 2
        // and count reset only when bpw is 1.
        stopFlick(tx_diastolic);
        stopFlick(tx_systolic);
        if (bpw == 1) {
            bpw = 0;
            timeHandler.removeMessages(2);
            bpwcount = 0;
        }
    }

    /**
     * Besides the parent cleanup, cancels both repeating timers; any exception here is ignored so
     * shutdown continues.
     */
    @Override
    protected void closeAll() {
        super.closeAll();
        try {
            tlhandler.removeMessages(2);
            tlhandler.removeMessages(3);
        } catch (Exception e) {
        }
    }

    /**
     * Results are told apart first by result code and then by request code, so the same request
     * code can mean different things.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the auto-report settings screen (202) restarts the timers, picking up the new
        // intervals from preferences.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 202:
                    startAutoXy();
                    startAutoCaiji();
                    break;

                default:
                    break;
            }
        } else if (102 == resultCode) {
            // Settings (203) returning 102 means a logout request; the prompt warns that the
            // session will end when a device is running.
            if (requestCode == 203) {
                String msg = "确认退出登录吗？";
                if (isRun) {
                    msg = "退出将本次结束监护，确认退出登录吗？";
                }
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage(msg);
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The recording file is closed first, and a failure only logs, so logout
                        // still clears the data and goes to the login screen.
                        try {
                            randomAccessFile.close();
                        } catch (Exception e) {
                            log.info("写入ecg文件发生错误" + e.getMessage());
                        }
                        clearUserData();
                        readyGo(LoginActivity.class);
                        finish();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    // 清除用户数据
    protected void clearUserData() {
        // Logs the user out by resetting the login flag, user, device address and stored profile
        // keys, then clearing shared institution and sport data and the activity stack.
        PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "has_login", false);
        Constant.users = null;
        UtilConstants.deviceMac = "";
        PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "deviceMac", UtilConstants.deviceMac);
        PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "patientId", "");
        PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "token", "");
        PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "userId", "");
        PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_name", "");
        PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_gender", "1");
        PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_birthday", "");
        // A fresh InstitBean replaces the old one instead of setting the field to null.
        UtilConstants.institBean = new InstitBean();
        Constant.sportDataArrayList.clear();
        Constant.IS_GET_SPORTDATA = false;
        BaseAppManager.getInstance().clear();
    }

    /**
     * After the parent updates the readings, an active alarm (bpw 1) shows both values in red,
     * flashing every 1000 ms; otherwise they turn white and stop flashing.
     */
    @Override
    protected void showWbp() {
        super.showWbp();
        if (bpw == 1) {
            tx_systolic.setTextColor(Color.RED);
            tx_diastolic.setTextColor(Color.RED);
            startFlick(tx_systolic, 1000);
            startFlick(tx_diastolic, 1000);
        } else {
            tx_systolic.setTextColor(Color.WHITE);
            tx_diastolic.setTextColor(Color.WHITE);
            stopFlick(tx_systolic);
            stopFlick(tx_diastolic);
        }
        tx_systolic.setText(systolic + "");
        tx_diastolic.setText(diastolic + "");
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0, the first press always
     * shows the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isReturnNormal = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key needs two presses within 2000 ms to act: the first shows a hint and
                // stores the time, and a second one in time moves the task to the background and
                // asks to save.
                long secondTime = System.currentTimeMillis();

                if (secondTime - firstTime > 2000) { //如果两次按键时间间隔大于2秒，则提示再按一次退出
                    Toast.makeText(this, "再按一次退出本次监护", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;//更新firstTime
                } else {
                    //两次按键小于2秒时，退出
                    moveTaskToBack(false);
                    showSaveDialog();
                }
                // Back is always consumed; the case falls through into default, where this flag
                // stops the parent handler from also running.
                isReturnNormal = true;
            // Every key other than back goes to the parent handler.
            default:
                if (!isReturnNormal) {
                    isReturnNormal = super.onKeyDown(keyCode, event);
                }
        }
        return isReturnNormal;
    }

    /**
     * Shared confirmation step for the stop button and double-back; only the confirm button
     * reaches save().
     */
    void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CustodyActivity.this);
        builder.setMessage("确认结束本次监护吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // save() finishes this activity, so confirming both stores the session and leaves
                // the screen.
                save();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void save() {
        // The session is stored only when a device is running; otherwise the method goes straight
        // to the report screen.
        if (isRun) {
            super.save();
            // Together with closeAll this removes messages 1, 2 and 3, so no timer fires after the
            // session ends.
            tlhandler.removeMessages(1);
            tlhandler.removeMessages(2);
            closeAll();
            // 本次监护
            File file = new File(basePath);
            // A record is made only when the session folder exists and holds at least one file,
            // that is, at least one PNG was written.
            if (file.exists() && file.listFiles().length > 0) {
                EcgRunData data = new EcgRunData();
                // The lead count follows device type: 1 gives 1 channel, 3 gives 4 and 5 gives 8;
                // any other type leaves the channel count unset.
                if (UtilConstants.DEVICE_TYPE == 1)// 单导
                {
                    data.setChs(1);
                } else if (UtilConstants.DEVICE_TYPE == 3)// 四导
                {
                    data.setChs(4);
                } else if (UtilConstants.DEVICE_TYPE == 5)
                {
                    data.setChs(8);
                }
                data.setCollectTime(collectTime);
                data.setEvent(0);
                data.setFileName(basePath);
                data.setFileCode(ecgCollectTime);
                data.setProSport("");
                data.setSportLog("");
                data.setFeedback("");
                // The stored length is total_duration divided by 250 with integer division, for
                // example 75000 becomes 300.
                data.setLength(total_duration / 250);
                data.setTimeLength(sumTimes);
                data.setSportType(Constant.SPORT_TYPE_CUSTODY);// 本次监护

                // Patient and user ids set here are overwritten a few lines below from
                // preferences, so the stored row always carries the preference values.
                if (Constant.users != null) {
                    data.setPatientID(Constant.users.getPatientId() + "");
                    data.setUserID(Constant.users.getUserID());
                } else {
                    String userId =
                            PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0");
                    data.setPatientID(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId"));
                    data.setUserID(userId);
                }
                data.setSportLog("");
                data.setFeedback("");
                String userId = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0");
                // The storage key is built from the collect time, the stored user id (default
                // "0"), the session file code and the length computed above.
                String osskey =
                        ParamUtils.getPngOssKey(data.getCollectTime(), userId, data.getFileCode(), data.getLength());
                data.setFileLength(file.length());
                data.setOssKey(osskey);
                data.setStatus(0);
                data.setUserID(userId); // userId 取当前登录用户ID
                data.setUploadStatus(0);
                data.setPatientID(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId"));
                // The row is inserted before the upload starts, so the session stays recorded
                // locally even if building the upload request stops the method.
                CRDataDbHelper.getInstance(EcgCRApplication.context()).insert(data);
                // 保存到数据库后上传
                UploadBean uploadBean = getUploadBean(data);
                // Returning here also skips opening the report screen and finishing, leaving this
                // activity open.
                if (null == uploadBean) {
                    // 异常
                    return;
                }

                // The upload service receives position 1 and the serialized bean as extras under
                // the action this intent sets.
                Intent intent = new Intent(this, UploadService.class);
                intent.setPackage("com.tortenix.cr.service");
                intent.setAction("com.tortenix.cr.ECG_UPLOAD_ACTION");
                intent.putExtra("key_upload_position", 1);
                intent.putExtra("key_upload_bean", uploadBean);
                startService(intent);
            }
        }
        // The report screen opens with flag 1 whether or not anything was saved, and this screen
        // then closes.
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 1);
        readyGo(LocalReportActivity.class, bundle);
        finish();
    }

    /**
     * Turns a stored session row into an upload request, taking profile data from the current user
     * and the token from preferences.
     */
    public static UploadBean getUploadBean(EcgRunData data) {
        // Same lazy user load as in initViewsAndEvents, needed because this static method can run
        // when no user is cached.
        if (Constant.users == null) {
            int patientId =
                    StringUtils.toInt(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId", "0"));
            Constant.users = UserDataDbHelper.getInstance(EcgCRApplication.context()).findUser(patientId);
        }
        String accout = Constant.users.getPatientAccount();
        // A non-numeric patient id becomes 0, and the one value fills both patient id slots of
        // UserInfo.
        int patientId = StringUtils.toInt(data.getPatientID(), 0);
        String userId = data.getUserID();
        String token = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", "");
        String userName = Constant.users.getPatientName();
        int userGender = Constant.users.getPatientSex();
        String userBirthday = Constant.users.getBirthday();
        int weight = StringUtils.toInt(Constant.users.getWeight(), 0);
        int height = StringUtils.toInt(Constant.users.getHeight(), 0);
        int age = DateUtils.getAge(userBirthday);
        // Gender is passed as text, and age is computed from the stored birthday; weight and
        // height that do not parse become 0.
        UserInfo userInfo =
                new UserInfo(accout, patientId, patientId, userId, userName, "" + userGender, age, weight, height);
        // The header holds the channel count, a 0 field, the collect time as a date string and the
        // stored length formatted by getDateFormat4.
        EcgFileHeader header = new EcgFileHeader(data.getChs(), 0, DateUtils.convert2DateString(data.getCollectTime()),
                DateUtils.getDateFormat4((int) data.getLength()));
        return new UploadBean(data.getSportType(), data.getFileName(), token, data.getOssKey(), userInfo, header,
                data.getProSport(), data.getSportLog(), data.getFeedback());
    }

    private void update() {
        String apkPath = PreferenceHelper.readString(this, "zrq_share.pref", "key_apk_path", "");
        // The download path comes from preferences; when it is empty, only a failure toast is
        // shown and nothing starts.
        if (!StringUtils.isEmpty(apkPath)) {
            UpdateService.startActionUpdate(this, apkPath);
        } else {
            Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show();
        }
    }
}
