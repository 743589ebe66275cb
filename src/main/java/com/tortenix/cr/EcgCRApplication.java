/*
 * Sets up process-wide state when the app process starts, then plays short voice prompts for the
 * rest of the process's life. onCreate builds a one-stream SoundPool and preloads the named raw
 * clips into soundMap. It also stores the application context and resources in static fields,
 * starts crash reporting and the task manager, registers with the Otto bus, and copies saved
 * preferences into Constant fields. Later, each PlaySoundEvent posted on the bus reaches
 * onPlaySoundEvent, which plays clips by name through initPool using the shared pool and map.
 * Static helpers open the greenDAO database and copy files, and onTerminate releases the pool and
 * leaves the bus.
 */
package com.tortenix.cr;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.meldafen.core.bus.BusProvider;
import com.meldafen.core.exception.CrashHandler;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.squareup.otto.Subscribe;
import com.tencent.bugly.crashreport.CrashReport;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.bean.PlaySoundEvent;
import com.tortenix.cr.model.gbean.DaoMaster;
import com.tortenix.cr.model.gbean.DaoSession;
import com.tortenix.cr.task.TasksManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class EcgCRApplication extends Application {
    /**
     * Set once in onCreate, so context() and resources() return null before then.
     */
    private static Context ctx;

    private static Resources res;
    /**
     * Created in onCreate with a maximum of one stream, so starting a new clip stops the clip that
     * is sounding.
     */
    SoundPool soundPool;
    /**
     * Maps a raw resource field name to the sample ID returned by SoundPool.load. It is filled in
     * onCreate and extended on demand by initPool.
     */
    HashMap<String, Integer> soundMap = new HashMap<String, Integer>();
    /**
     * Stream ID of the latest one-shot clip started from a preloaded sample, which a stopAll event
     * stops. It is zero until something plays.
     */
    int streamID = 0;
    /**
     * Stream ID of the looping heart clip, kept apart so stopAll can end the loop as well.
     */
    int heartID = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        //android5.0之前需要使用MultiDex注册类加载器
        MultiDex.install(this);
        // API 21 and later use the builder with legacy music stream attributes, while older
        // releases use the constructor on the system stream. Only the newer branch reads IS_SPEEK
        // from preferences, so on older releases it keeps its value from Constant.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
            Constant.IS_SPEEK= PreferenceHelper.readBoolean(EcgCRApplication.this, "zrq_share.pref", "IS_SPEEK",true);
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        try {
            // Each clip is found by reflection on R.raw using its field name, loaded at priority
            // 1, and stored in soundMap under that same name, which is the name PlaySoundEvent
            // carries. A missing field throws and ends the block at that point. Later names are
            // then left out of soundMap and are loaded on first use by initPool instead.
            int soundid = R.raw.class.getField("baoji").getInt(R.raw.class);
            int id = soundPool.load(this, soundid, 1);
            soundMap.put("baoji", id);
            soundid = R.raw.class.getField("heart").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("heart", id);
            soundid = R.raw.class.getField("startnext").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("startnext", id);
            soundid = R.raw.class.getField("maxheart").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("maxheart", id);
            soundid = R.raw.class.getField("preheat10").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("preheat10", id);
            soundid = R.raw.class.getField("preheatend").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("preheatend", id);
            soundid = R.raw.class.getField("prepare").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("prepare", id);
            soundid = R.raw.class.getField("prepare30").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("prepare30", id);
            soundid = R.raw.class.getField("relax5").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("relax5", id);
            soundid = R.raw.class.getField("walk1").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walk1", id);
            soundid = R.raw.class.getField("walk2").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walk2", id);
            soundid = R.raw.class.getField("walk3").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walk3", id);
            soundid = R.raw.class.getField("walk4").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walk4", id);
            soundid = R.raw.class.getField("walk5").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walk5", id);
            soundid = R.raw.class.getField("walk30").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walk30", id);
            soundid = R.raw.class.getField("walkend").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walkend", id);
            soundid = R.raw.class.getField("conn_pod_success").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("conn_pod_success", id);
            soundid = R.raw.class.getField("conn_wbp_success").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("conn_wbp_success", id);
            soundid = R.raw.class.getField("over_start_wbp").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("over_start_wbp", id);
            soundid = R.raw.class.getField("start_wbp_hit").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("start_wbp_hit", id);
            soundid = R.raw.class.getField("wbp_measure").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("wbp_measure", id);
            soundid = R.raw.class.getField("wbp_disconn").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("wbp_disconn", id);

            soundid = R.raw.class.getField("dltl").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("dltl", id);

            soundid = R.raw.class.getField("wbp_connhead_sucess").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("wbp_connhead_sucess", id);

            soundid = R.raw.class.getField("pod_disconn").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("pod_disconn", id);
            soundid = R.raw.class.getField("pod_connhead_success").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("pod_connhead_success", id);

            soundid = R.raw.class.getField("walkopen").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walkopen", id);

            soundid = R.raw.class.getField("walkstart").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walkstart", id);


            soundid = R.raw.class.getField("walkstart2").getInt(R.raw.class);
            id = soundPool.load(this, soundid, 1);
            soundMap.put("walkstart2", id);
        } catch (Exception e) {

        }


        // The application context is kept rather than this, so static callers of context() get a
        // context tied to the process.
        ctx = getApplicationContext();
        res = ctx.getResources();
        // The two literals differ, so ISPAD always ends up false.
        if ("90011".equals("90016")) {
            UtilConstants.ISPAD = true;
        } else {
            UtilConstants.ISPAD = false;
        }

        CrashHandler crashHandler = CrashHandler.getInstance();
// 注册crashHandler
        crashHandler.init(this);
        TasksManager.onStart();


        //bugly 注册
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


        //Otto 注册
        BusProvider.getInstance().register(this);
        // Values read from zrq_share.pref overwrite the Constant defaults at start. The warmup and
        // relax values are multiplied by 60 after reading, so the default 10 becomes 600.
        Constant.resting_times=PreferenceHelper.readInt(this, "zrq_share.pref", "resting_times",60);
        Constant.warmup_times=PreferenceHelper.readInt(this, "zrq_share.pref", "warmup_times",10) * 60;
        Constant.relax_times=PreferenceHelper.readInt(this, "zrq_share.pref", "relax_times",10) * 60;
        Constant.switch_times=PreferenceHelper.readInt(this, "zrq_share.pref", "switch_times",300);
        Constant.speek_space=PreferenceHelper.readInt(this, "zrq_share.pref", "speek_space",10);
        Constant.walk_range=PreferenceHelper.readInt(this, "zrq_share.pref", "walk_range",30);

        Constant.IS_OPENWRING_SOUND=PreferenceHelper.readBoolean(this, "zrq_share.pref", "iswaring_sound",true);
        Constant.IS_OPENWRING_SHOCK=PreferenceHelper.readBoolean(this, "zrq_share.pref", "iswaring_shock",false);
        Constant.WARING_SYSTOLIC=PreferenceHelper.readInt(this, "zrq_share.pref", "waring_systolic",0);
        Constant.WARING_SP=PreferenceHelper.readInt(this, "zrq_share.pref", "waring_sp",0);
        Constant.WARING_DIASTOLIC=PreferenceHelper.readInt(this, "zrq_share.pref", "waring_diastolic",0);
        Constant.WARING_MIN_HR=PreferenceHelper.readInt(this, "zrq_share.pref", "waring_min_hearrate",0);
        Constant.WARING_MAX_HR=PreferenceHelper.readInt(this, "zrq_share.pref", "waring_max_hearrate",0);
        Constant.IS_OPENWRING_HR=PreferenceHelper.readBoolean(this, "zrq_share.pref", "isopen_waring_hr",false);
        Constant.IS_OPENWRING_XY=PreferenceHelper.readBoolean(this, "zrq_share.pref", "isopen_waring_xy",false);
        Constant.IS_OPENWRING_SP=PreferenceHelper.readBoolean(this, "zrq_share.pref", "isopen_waring_sp",false);
        // Address and port default to the current Constant values, so without a saved entry the
        // built-in server settings stay.
        Constant.REMOTE_SERVER_SOCKET_ADDRESS=PreferenceHelper.readString(this, "zrq_share.pref", Constant.KEY_REMOTE_ADDRESS, Constant.REMOTE_SERVER_SOCKET_ADDRESS);
        Constant.REMOTE_SERVER_SOCKET_PORT=PreferenceHelper.readInt(this, "zrq_share.pref", Constant.KEY_REMOTE_PORT, Constant.REMOTE_SERVER_SOCKET_PORT);
    }

    public static Context context() {
        return ctx;
    }

    public static Resources resources() {
        return res;
    }

    /**
     * 获取greeDao数据库操作对象
     */
    public static DaoSession getDaoSession(Context context) {
        // Each call builds a new open helper, opens the database for writing and returns a fresh
        // session. DevOpenHelper is greenDAO's development helper, which drops and recreates
        // tables when the schema version changes.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "EcgCustody.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    @Subscribe
    public void onPlaySoundEvent(PlaySoundEvent event) {
        // The literal name stopAll stops the last one-shot stream and the heart loop. SoundPool
        // ignores a stop on an ID of zero or on a stream that has already finished.
        if ("stopAll".equals(event.getFileName())) {
            soundPool.stop(streamID);
            soundPool.stop(heartID);
        } else {
            // Any other name plays only while voice prompts are enabled through IS_SPEEK.
            if(Constant.IS_SPEEK){
                initPool(event.getFileName());
            }
        }

    }

    private void initPool(String s) {

        // The heart clip plays with loop -1, so it repeats until stopped, and its stream ID goes
        // to heartID. Every other preloaded clip plays once with its ID stored in streamID. Both
        // use full volume, priority 0 and normal rate.
        if (soundMap.containsKey(s)) {
            if ("heart".equals(s)) {
                heartID = soundPool.play(soundMap.get(s), 1, 1, 0, -1, 1);
            } else {
                streamID = soundPool.play(soundMap.get(s), 1, 1, 0, 0, 1);
            }
        } else {
            // A name not yet in soundMap is resolved through R.raw, loaded, cached for the next
            // call, and played once. An unknown name throws NoSuchFieldException, which is printed
            // and ignored.
            try {
                int soundid = R.raw.class.getField(s).getInt(R.raw.class);
                int id = soundPool.load(this, soundid, 1);
                soundMap.put(s, id);
                soundPool.play(id, 1, 1, 0, 0, 1);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void copyDBToSDcrad() {
        // Builds the path of the app's private database and a same-named target under a
        // com.tortenix.cr folder on external storage, then hands both to copyFile.
        String DATABASE_NAME = "EcgCR.db";
        String oldPath = "/data/data/com.tortenix.cr/databases/" + DATABASE_NAME;
        String newPath = Environment.getExternalStorageDirectory() + File.separator + "com.tortenix.cr" + File.separator + DATABASE_NAME;
        copyFile(oldPath, newPath);
    }


    /**
     * Copies oldPath to newPath byte for byte, overwriting the target. The target file is created
     * first even when the source is absent, so a missing source leaves an empty file. Any IO
     * error, such as a missing target folder, is printed and swallowed, so callers get no signal
     * of failure.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);

            if (!newfile.exists()) {
                newfile.createNewFile();
            }
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // read returns the number of bytes filled, up to the buffer length, or -1 at the
                // end, so only the filled part of each read is written.
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    @Override
    public void onTerminate() {//内存不足时仍需提示音，进程结束时才释放
        super.onTerminate();
        try {
            soundPool.release();
        }catch (Exception e){}
        try {
            BusProvider.getInstance().unregister(this);
        }catch (Exception e){}

    }
}
