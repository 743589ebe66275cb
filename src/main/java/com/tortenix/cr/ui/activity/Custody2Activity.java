/*
 * Runs an ECG monitoring screen on top of EcgBleBaseActivity and lets the user take fixed-length
 * captures by button or on a timer. Each capture sets isSave and bumps saveIndex. When caijiend
 * runs, the buffered samples are drawn into a bitmap and written as a PNG into a per-session
 * directory. tlhandler is shared by the touch listener and the timer: it hides the tab bar and
 * repeats automatic captures. Ending the session through the toolbar or a double back press plus
 * confirmation calls save. save cancels pending messages, stores an EcgRunData row, starts
 * UploadService with an UploadBean when the directory holds files, then finishes.
 */
package com.tortenix.cr.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.utils.DrawUitls;
import com.meldafen.ecglib.utils.EcgFile;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.dbhelper.UserDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.service.UploadService;
import com.tortenix.cr.ui.base.EcgBleBaseActivity;
import com.tortenix.cr.utils.ParamUtils;
import com.tortenix.uploadlibrary.bean.EcgFileHeader;
import com.tortenix.uploadlibrary.bean.UploadBean;
import com.tortenix.uploadlibrary.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

public class Custody2Activity extends EcgBleBaseActivity {

    @Bind(R.id.tx_wbp)
    TextView tx_wbp;

    @Bind(R.id.ll_tab)
    View ll_tab;

    @Bind(R.id.btn_cj)
    Button btn_cj;

    /**
     * Directory for this session's PNGs, set once in initViewsAndEvents. save checks it for files
     * and passes it as the upload path.
     */
    String basePath = "";

    /**
     * Session code taken when the screen opens. It is stored as the record's file code and feeds
     * the OSS key.
     */
    String ecgCollectTime;

    /**
     * Bumped at the start of each capture, so the PNGs of one session get suffixes _1, _2, _3 in
     * capture order.
     */
    int saveIndex = 0;

    boolean isOpenAutoCaiji = false;
    /**
     * Repeat interval for automatic captures, in minutes. It is read from preferences with a
     * default of 60.
     */
    int autoCaijitimes = 60;

    /**
     * Starts a capture: hides the button, shows the minute counter and raises isSave. Both the
     * button and handler message 2 land here; caijiend reverses the visibility changes.
     */
    @OnClick(R.id.btn_cj)
    void caijiEcg() {
        eCGDynamicView.setSave(isSave);

        btn_cj.setVisibility(View.GONE);
        tx_cj_mins.setVisibility(View.VISIBLE);

        isSave = true;
        ++saveIndex;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main2;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    // 1: hide the tab bar, 2: start an automatic collection and schedule the next one
    final Handler tlhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The delayed hide message can fire when the view field is null, so the
                        // bar is only touched when it is set.
                        if (ll_tab != null) {
                            ll_tab.setVisibility(View.GONE);
                            ll_tab.startAnimation(AnimationUtils.loadAnimation(Custody2Activity.this, R.anim.pop_exit_anim));
                        }
                    } catch (Exception e) {

                    }
                    break;

                case 2:
                    // The delay converts minutes to milliseconds: the default 60 gives 60 * 60 *
                    // 1000 = 3,600,000 ms. The chain continues only while isOpenAutoCaiji is set,
                    // and save removes pending message 2 to stop it.
                    caijiEcg();
                    if (isOpenAutoCaiji) {
                        tlhandler.sendEmptyMessageDelayed(2, autoCaijitimes * 60 * 1000);
                    }
                    break;
            }

        }
    };

    @Override
    protected void initViewsAndEvents() {
        // The menu and navigation handlers are wired only when the base layout supplies a toolbar.
        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_run);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    boolean handled = false;
                    switch (item.getItemId()) {
                        case R.id.item_devices:
                            openDevicesView();
                            handled = true;
                            break;
                    }

                    return handled;
                }
            });

            setActionBarTitle("");
            // The navigation icon asks the user to confirm ending the monitoring session. Only the
            // confirm button calls save, which also finishes the screen; cancel just closes the
            // dialog.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Custody2Activity.this);
                    builder.setMessage("确认结束本次监护吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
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
            });

        }

        ecgGirdView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Each tap on the grid toggles the tab bar with an enter or exit
                        // animation. Showing it also schedules message 1 to hide it again after
                        // 10,000 ms.
                        if (View.GONE == ll_tab.getVisibility()) {
                            ll_tab.setVisibility(View.VISIBLE);
                            ll_tab.startAnimation(AnimationUtils.loadAnimation(Custody2Activity.this, R.anim.pop_enter_anim));
                            tlhandler.sendEmptyMessageDelayed(1, 10000);

                        } else {
                            ll_tab.setVisibility(View.GONE);
                            ll_tab.startAnimation(AnimationUtils.loadAnimation(Custody2Activity.this, R.anim.pop_exit_anim));
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Move events are reported as consumed. Down and all other actions return
                        // false.
                        return true;
                    default:

                        break;

                }

                return false;
            }
        });

        isAutoRun = true;
        // tx_cj_mins is looked up by id here rather than bound. caijiEcg and caijiend switch its
        // visibility against btn_cj.
        tx_cj_mins = (TextView) findViewById(R.id.tx_cj_mins);

        ecgCollectTime = EcgFile.getEcgNubmerCode();
        // basePath comes from the same session code, so every PNG of this screen lands in one
        // directory.
        basePath = EcgFile.getSavePngPath(this, ecgCollectTime);

        isOpenAutoCaiji = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isOpenAutoCaiJi", false);
        autoCaijitimes = PreferenceHelper.readInt(this, "zrq_share.pref", "AutoCaijiTimes", 60);

        // The first automatic capture comes after 5 * 60 * 1000 = 300,000 ms. Later ones follow at
        // the autoCaijitimes interval through handler case 2.
        if (isOpenAutoCaiji) {
            tlhandler.sendEmptyMessageDelayed(2, 5 * 60 * 1000);
        }

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Broadcast action whose receiver toggles the tab bar the same way a tap on the grid does.
     */
    public static String ACTION_ONTOUCH = "com.tortenix.ecg.onTouchEvent";

    private static IntentFilter makeOnTouchIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ONTOUCH);
        return intentFilter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered in onResume and unregistered in onDestroy.
        this.registerReceiver(onTouchReceiver, makeOnTouchIntentFilter());
        eCGDynamicView.setSign(false);
    }

    private final BroadcastReceiver onTouchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_ONTOUCH.equals(action)) {
                if (View.GONE == ll_tab.getVisibility()) {
                    ll_tab.setVisibility(View.VISIBLE);
                    ll_tab.startAnimation(AnimationUtils.loadAnimation(Custody2Activity.this, R.anim.pop_enter_anim));
                    handler.sendEmptyMessageDelayed(1, 10000);
                } else {
                    ll_tab.setVisibility(View.GONE);
                    ll_tab.startAnimation(AnimationUtils.loadAnimation(Custody2Activity.this, R.anim.pop_exit_anim));
                }
            }
        }
    };

    @Override
    protected void changRunState() {
        // sumTimes is saved as the record's length and time length. It also feeds the OSS key and
        // the duration in the upload header.
        ++sumTimes;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onTouchReceiver);
    }

    /**
     * Time of the last back press that only showed the hint. Starting at 0 makes the first press
     * always show the toast.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: presses at t and t+1500 ms differ by less than 2000, so the second one
            // moves the task back and asks for confirmation. A press at t+2500 ms shows the toast
            // again and resets firstTime.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出本次监护", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;

            } else {
                moveTaskToBack(false);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认结束本次监护吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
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
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void showWbp() {
        // Shows the latest pressure pair as systolic over diastolic, for example "120/80".
        tx_wbp.setText(systolic + "/" + diastolic);
    }

    @Override
    protected void caijiend() {
        eCGDynamicView.setSave(false);
        tx_cj_mins.setVisibility(View.GONE);
        btn_cj.setVisibility(View.VISIBLE);
        progressDialog.setMessage("采集完成，请稍候。。。。");
        progressDialog.show();

        // A fresh fileCode per capture names the PNG together with saveIndex.
        fileCode = EcgFile.getEcgNubmerCode();
        progressDialog.dismiss();

        savePng();
    }

    public void savePng() {
        try {
            // Device types 3 and 5 write no PNG here.
            if (3 == UtilConstants.DEVICE_TYPE || 5 == UtilConstants.DEVICE_TYPE) {
            } else {
                // Copies the first 7500 samples of saveDatas_191 into 5 rows of 1500. Row i,
                // sample ii reads index i * 1500 + ii, so row 2, sample 10 reads index 3010.
                short[][] datas = new short[5][1500];
                for (int i = 0; i < 5; i++) {
                    for (int ii = 0; ii < 1500; ii++) {
                        datas[i][ii] = saveDatas_191[i * 1500 + ii];
                    }
                }

                Bitmap bm = DrawUitls.drawBitmap(datas, UtilConstants.DEVICE_TYPE);
                saveToFile(bm);
            }
        } catch (Exception e) {
            // A failure in copying, drawing or writing is logged, and the capture ends without a
            // file.
            Log.e("", "", e);
        }
    }

    public void saveToFile(Bitmap bm) throws Exception {

        // Example: with saveIndex 2 the file is basePath + fileCode + "_2.png".
        File tf = new File(basePath + fileCode + "_" + saveIndex + ".png");

        tf.deleteOnExit();
        tf.createNewFile();

        FileOutputStream fOut = new FileOutputStream(tf);
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.flush();
        fOut.close();
    }

    @Override
    protected void save() {
        // When isRun is false, nothing is stored or uploaded and the method goes straight to
        // finish.
        if (isRun) {
            super.save();
            // Drops the pending hide message and the next automatic capture so neither runs after
            // the screen closes.
            tlhandler.removeMessages(1);
            tlhandler.removeMessages(2);

            closeAll();

            File file = new File(basePath);
            // A record is stored and uploaded only when the session directory exists and lists at
            // least one file.
            if (file.exists() && file.listFiles().length > 0) {
                EcgRunData data = new EcgRunData();
                // Sets the channel count from the device type: 1 gives 1, 3 gives 4 and 5 gives 8.
                // Other types leave the record's default.
                if (UtilConstants.DEVICE_TYPE == 1) {
                    data.setChs(1);
                } else if (UtilConstants.DEVICE_TYPE == 3) {
                    data.setChs(4);
                } else if (UtilConstants.DEVICE_TYPE == 5) {
                    data.setChs(8);
                }

                data.setCollectTime(collectTime);
                data.setEvent(0);
                data.setFileName(basePath);
                data.setFileCode(ecgCollectTime);


                data.setProSport("");
                data.setSportLog("");
                data.setFeedback("");
                data.setLength(sumTimes);
                data.setTimeLength(sumTimes);
                data.setSportType(Constant.SPORT_TYPE_CUSTODY);

                // Takes the ids from the cached user when one is loaded, otherwise from
                // preferences. The setUserID and setPatientID calls further down overwrite both
                // with the preference values.
                if (Constant.users != null) {
                    data.setPatientID("" + Constant.users.getPatientId());
                    data.setUserID(Constant.users.getUserID());
                } else {
                    String userId = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0");
                    data.setPatientID(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId"));
                    data.setUserID(userId);
                }

                data.setSportLog("");
                data.setFeedback("");

                String userId = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0");
                // The OSS key is built from collect time, the preference user id, the session code
                // and sumTimes, so it must run after those fields are set.
                String osskey = ParamUtils.getPngOssKey(data.getCollectTime(), userId, data.getFileCode(), data.getLength());

                data.setFileLength(file.length());
                data.setOssKey(osskey);


                data.setStatus(0);
                data.setUserID(userId);
                data.setUploadStatus(0);

                data.setPatientID(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId"));
                //数据库保存采集对象
                CRDataDbHelper.getInstance(EcgCRApplication.context()).insert(data);

                //用户信息作为参数封装到uploadBean中
                final UploadBean uploadBean = getUploadBean(data);
                // Returning here skips the upload; the record is already inserted and finish is
                // not reached.
                if (uploadBean == null) {
                    return;
                }

                //上传数据文件
                final Intent intent = new Intent(this, UploadService.class);
                intent.setPackage("com.tortenix.cr.service");
                intent.setAction("com.tortenix.cr.ECG_UPLOAD_ACTION");
                intent.putExtra("key_upload_position", 1);
                intent.putExtra("key_upload_bean", uploadBean);
                startService(intent);//启动上传服务
            }

        }

        // Reached both when isRun is false and when the directory holds no files, so the screen
        // closes either way.
        finish();
    }

    private UploadBean getUploadBean(EcgRunData data) {
        // Loads the user by the record's patient id when none is cached. It stores the user in
        // Constant.users, so later calls reuse it; an unparsable id falls back to 0.
        if (Constant.users == null) {
            int patientId = StringUtils.toInt(data.getPatientID(), 0);
            Constant.users = UserDataDbHelper.getInstance(EcgCRApplication.context()).findUser(patientId);
        }
        String accout = Constant.users.getPatientAccount();
        int patientId = StringUtils.toInt(data.getPatientID(), 0);
        String userId = data.getUserID();
        String token = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", "");
        String userName = Constant.users.getPatientName();
        int userGender = Constant.users.getPatientSex();
        String userBirthday = Constant.users.getBirthday();
        // Weight and height are kept as text on the user and parsed here, with 0 when parsing
        // fails.
        int weight = StringUtils.toInt(Constant.users.getWeight(), 0);
        int height = StringUtils.toInt(Constant.users.getHeight(), 0);
        int age = DateUtils.getAge(userBirthday);
        UserInfo userInfo = new UserInfo(accout, patientId, patientId, userId, userName, userGender + "", age, weight, height);

        // The header carries the channel count, a 0 field, the formatted collect time and the
        // length formatted as a duration.
        EcgFileHeader header = new EcgFileHeader(data.getChs(), 0,
                DateUtils.convert2DateString(data.getCollectTime()),
                DateUtils.getDateFormat4((int) data.getLength()));
        return new UploadBean(data.getSportType(), basePath,
                token, data.getOssKey(), userInfo, header, data.getProSport(),
                data.getSportLog(), data.getFeedback());

    }

    @Override
    protected void startRun() {
        super.startRun();
        // Enables file writing once the base run has started.
        isWriteFile = true;
    }
}
