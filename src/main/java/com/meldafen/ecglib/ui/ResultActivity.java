/*
 * Shows the analysis of one patient's stored ECG recording and saves it as a report image that is
 * handed back to the caller. onCreate reads the patient record, device type and file code from the
 * launching intent. It then either starts the analysis task at once, when the record has an
 * institution number, or first opens a login screen whose result starts it. The analysis task
 * uploads the .ecg file and keeps the parsed reply in ecgAnalyzeResponse. The save task draws that
 * reply with the signal into a PNG and returns both through setResult, while institBean is shared
 * by every step and can be replaced by the member chooser or login results.
 */
package com.meldafen.ecglib.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meldafen.ecglib.R;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.model.EcgAnalyzeResponse;
import com.meldafen.ecglib.model.EcgData;
import com.meldafen.ecglib.model.InstitBean;
import com.meldafen.ecglib.utils.DrawUitls;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.ecglib.utils.FileLog;
import com.meldafen.ecglib.utils.PreferenceHelper;
import com.meldafen.ecglib.utils.UpLoadFile;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ResultActivity extends Activity implements OnClickListener {

	Button btn_save;
	View rl_right;
	TextView tv_name, tv_sex, tv_age, tv_zhibiao, tv_result;
	EcgAnalyzeResponse ecgAnalyzeResponse;
	ProgressDialog progressDialog;
	EcgData ecgData;
	String fileCode;
	String collectTime;

	/**
	 * Preference file holding the login flag and the account name sent with each analysis upload.
	 */
	public static final String SHARE_PREF = "zrq_share.pref";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_USER_ID = "userId";

	InstitBean institBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		collectTime = getIntent().getStringExtra("collectTime");

		Toolbar mToolbar = (Toolbar) findViewById(R.id.common_toolbar);
		if (mToolbar != null) {
			mToolbar.setTitle("");
			mToolbar.setNavigationIcon(R.mipmap.icon_white_arrow);
			mToolbar.setNavigationOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		rl_right = findViewById(R.id.rl_right);
		btn_save = (Button) findViewById(R.id.btn_save);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_zhibiao = (TextView) findViewById(R.id.tv_zhibiao);
		tv_result = (TextView) findViewById(R.id.tv_result);

		// 0 is the intent default, so a missing extra falls back to UtilConstants.DEVICE_TYPE;
		// this replaces the field's initializer before any task reads it.
		DEVICE_TYPE = getIntent().getIntExtra("DEVICE_TYPE",0);
		if(DEVICE_TYPE == 0){
			DEVICE_TYPE = UtilConstants.DEVICE_TYPE;
		}
		
		// A record passed by the caller wins; otherwise the shared UtilConstants record is used,
		// and the calls below assume one of the two is non-null.
		institBean = (InstitBean) getIntent().getSerializableExtra("InstitBean");
		if(institBean == null){
			institBean = UtilConstants.institBean;
		}
		// A non-empty institution number means the patient is already fixed, so the member chooser
		// control is hidden.
		if (institBean.getMechanismNumber() != null && !"".equals(institBean.getMechanismNumber())) {
			rl_right.setVisibility(View.GONE);
		}

		ecgData = (EcgData) getIntent().getSerializableExtra("ecgData");

		tv_name.setText(institBean.getUserName());
		tv_sex.setText(institBean.getSex() == 1 ? "男" : "女");
		tv_age.setText("" + institBean.getAge());
		
		fileCode = getIntent().getStringExtra("fileCode");
		// One dialog serves both tasks; the save task rewrites its message before showing it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("");
		progressDialog.setMessage("分析中...");

		btn_save.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		
		// The same institution check picks the flow: with a number, analysis starts now; without
		// one, a login is needed first, and the result for request 103 in onActivityResult starts
		// the analysis instead.
		if (institBean.getMechanismNumber() != null && !"".equals(institBean.getMechanismNumber())) {
			new ProgressBarAnalysisTask().execute();
		} else {

			if (!PreferenceHelper.readBoolean(this, SHARE_PREF, "has_login", false)) {
				Intent intent = new Intent();
				intent.setClassName("com.meldafen", "com.meldafen.ui.activity.LoginActivity");
				startActivityForResult(intent, 103);
			} else {
				new ProgressBarAnalysisTask().execute();
			}
		}

	}

	class ProgressBarAnalysisTask extends AsyncTask<Integer, Integer, Boolean> {
		EcgAnalyzeResponse response;

		@Override
		protected Boolean doInBackground(Integer... params) {
			// Runs the upload off the UI thread; the outcome travels in the response field rather
			// than the return value, which onPostExecute does not use.
			response = analysisEcg();
			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// A null response covers a missing .ecg file as well as any upload or parse failure,
			// and all of these get the same network-error toast.
			if (response != null) {
				String zhibiao = "心率：" + response.getHeartRate() + "\n" + "P/QRS波时限：" + response.getPwaveT() + "/" + response.getQRSwaveT() + "ms" + " \n" + "PR/QT/QTc间期："
						+ response.getPR() + "/" + response.getQT() + "/" + response.getQTc() + "ms" + "\n" + "P/QRS/T电轴：" + response.getPwaveAxis() + "/" + response.getRwaveAxis() + "/" + response.getTwaveAxis();
				tv_zhibiao.setText(zhibiao);
				tv_result.setText(response.getDGSResult());
				// Kept for the save task, which draws these values into the report; if analysis
				// failed, that task falls back to an empty response.
				ecgAnalyzeResponse = response;

				tv_name.setText(institBean.getUserName());
				tv_sex.setText(institBean.getSex() == 1 ? "男" : "女");
				tv_age.setText("" + institBean.getAge());
			} else {
				Toast.makeText(ResultActivity.this, "网络异常，请检查您的网络是否正常", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

	/**
	 * Builds the upload form fields from the stored account and the current institBean, posts them
	 * with the .ecg file for fileCode, and parses the JSON reply with Gson. Returns null when the
	 * file does not exist or when anything in the try throws.
	 */
	public EcgAnalyzeResponse analysisEcg() {
		File file = new File(EcgFile.ECG_FILEPATH + fileCode + ".ecg");
		if (!file.exists()) {
			return null;
		}
		try {
			Map<String, String> mparams = new HashMap<String, String>();
			String account = PreferenceHelper.readString(this, SHARE_PREF, KEY_ACCOUNT);

			mparams.put("callType","1");
			mparams.put("loginName", account);
			// A null or empty user ID on the record falls back to the logged-in account name.
			if(institBean.getUserID() != null && !"".equals(institBean.getUserID())){
				mparams.put("UserID", institBean.getUserID());
			}else{
				mparams.put("UserID", account);
			}
			mparams.put("patientName", institBean.getUserName());
			mparams.put("UserAge", "" + institBean.getAge());
			mparams.put("patientSex", "" + institBean.getSex());
			mparams.put("InstitID", institBean.getMechanismNumber());
			mparams.put("InstitKey", institBean.getMechanismPassword());
			mparams.put("Platform", "42");
			mparams.put("uPlatform", "42");
			
			String rs = UpLoadFile.upload(mparams, EcgFile.ECG_FILEPATH + fileCode + ".ecg");
			Gson gson = new Gson();
			// Gson returns null for a null or empty body; the getHeartRate call then throws and
			// the catch below returns null.
			EcgAnalyzeResponse response = gson.fromJson(rs, EcgAnalyzeResponse.class);
			// A heart rate of exactly "0" causes the raw reply to be written to the file log.
			if ("0".equals(response.getHeartRate())) {
				FileLog.i("响应报文==" + rs);
			}
			return response;
		} catch (Exception e) {
			FileLog.i("分析出现异常：" + e.getMessage());
			Log.e("", "", e);
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			new ProgressBarSaveTask().execute();
		} else if (v.getId() == R.id.rl_right) {
			Bundle bd = new Bundle();
			bd.putBoolean("chose", true);
			Intent intent = new Intent();
			intent.putExtras(bd);
			intent.setClassName("com.meldafen", "com.meldafen.ui.activity.MemberManageActivity");
			startActivityForResult(intent, 102);
		}
	}

	class ProgressBarSaveTask extends AsyncTask<Integer, Integer, Boolean> {
		EcgAnalyzeResponse response;

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {
				// Saving is allowed without a successful analysis; the drawing then receives an
				// empty response.
				if (ecgAnalyzeResponse == null) {
					ecgAnalyzeResponse = new EcgAnalyzeResponse();
				}
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("fileCode", fileCode);
				maps.put("collictTime", collectTime);
				maps.put("name", institBean.getUserName());
				maps.put("age", "" + institBean.getAge());
				maps.put("sex", institBean.getSex() == 1 ? "男" : "女");
				// Types 3 and 5 pass getDatas() straight to the drawing; every other type goes
				// through getSignData(), which must hold at least 7500 samples.
				if(DEVICE_TYPE == 3 || DEVICE_TYPE == 5){
					Bitmap bm = DrawUitls.drawBitmap(ecgData.getDatas(), maps, ecgAnalyzeResponse,DEVICE_TYPE);
					saveToFile(bm);
				}else{
					// split the flat signal data into three rows of 2500 samples
					short[][] datas = new short[3][2500];
					for (int i = 0; i < 3; i++) {
						for (int ii = 0; ii < 2500; ii++) {
							// Row i, column ii reads flat index i*2500+ii, so row 2 starts at
							// index 5000; a shorter array throws, the catch returns false and the
							// user sees the save-failed toast.
							datas[i][ii] = ecgData.getSignData()[i * 2500 + ii];
						}
					}
					Bitmap bm = DrawUitls.drawBitmap(datas, maps, ecgAnalyzeResponse,DEVICE_TYPE);
					saveToFile(bm);
				}
			} catch (Exception e) {
				Log.e("", "", e);
				return false;
			}

			return true;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在保存...");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				// Maps the device type to chs: 1 gives "1", 3 gives "4", 5 gives "8"; any other
				// type leaves chs as it was.
				if (DEVICE_TYPE == 1) {
					ecgAnalyzeResponse.setChs("1");
				} else if (DEVICE_TYPE == 3) {
					ecgAnalyzeResponse.setChs("4");
				} else if (DEVICE_TYPE == 5) {
					ecgAnalyzeResponse.setChs("8");
				}
				ecgAnalyzeResponse.setCollectTime(collectTime);
				ecgAnalyzeResponse.setReportPath(EcgFile.ECG_FILEPATH+fileCode+".png");
				ecgAnalyzeResponse.setDevSn(UtilConstants.DEVICE_SN);
				
				Intent intent = new Intent();
				// Institution-linked callers get the reply as a JSON string; others get the
				// possibly updated patient record back instead.
				if (institBean.getMechanismNumber() != null && !"".equals(institBean.getMechanismNumber())) {
					Gson gson = new Gson();
					intent.putExtra("resultJson", gson.toJson(ecgAnalyzeResponse));
				}else{
					intent.putExtra("institBean", institBean);
				}
				// The response is also put in directly; an exception there is swallowed so the
				// remaining extras are still returned.
				try {
					intent.putExtra("result", ecgAnalyzeResponse);
				} catch (Exception e) {
				}

				intent.putExtra("fileCode", fileCode);
				intent.putExtra("ecgData", ecgData);
				intent.putExtra("collectTime", collectTime);
				intent.putExtra("ReportPath", EcgFile.ECG_FILEPATH + fileCode + ".png");
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(ResultActivity.this, "保存失败", Toast.LENGTH_SHORT).show();

				// On failure the caller still gets RESULT_OK, but only with the ecgData extra and
				// no report path.
				Intent intent = new Intent();
				intent.putExtra("ecgData", ecgData);
				setResult(RESULT_OK, intent);
				finish();

			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

	/**
	 * Writes the bitmap as a PNG to fileCode.png in the ECG folder, the same path the save task
	 * returns as ReportPath; any IO error propagates to the caller's catch.
	 */
	public void saveToFile(Bitmap bm) throws Exception {
		File f = new File(EcgFile.ECG_FILEPATH + fileCode + ".png");
		f.deleteOnExit();
		f.createNewFile();
		FileOutputStream fOut = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		fOut.flush();
		fOut.close();
	}

	public void updateUserInfo() {
		tv_name.setText(institBean.getUserName());
		tv_sex.setText(institBean.getSex() == 1 ? "男" : "女");
		tv_age.setText("" + institBean.getAge());
	}

	int DEVICE_TYPE = 0xC2;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 102 is the member chooser; missing extras default to fid 0, sex 1 (shown as 男)
		// and age 0.
		if (requestCode == 102 && resultCode == RESULT_OK) {
			int fid = data.getIntExtra("fid", 0);
			String name = data.getStringExtra("name");
			int sex = data.getIntExtra("sex", 1);
			int age = data.getIntExtra("age", 0);

			institBean.setFid("" + fid);
			institBean.setUserName(name);
			institBean.setSex(sex);
			institBean.setAge(age);
			updateUserInfo();
		} else if (requestCode == 103 && resultCode == RESULT_OK) {
			try {
				institBean = (InstitBean) data.getSerializableExtra("institBean");
				tv_name.setText(institBean.getUserName());
				tv_sex.setText(institBean.getSex() == 1 ? "男" : "女");
				tv_age.setText("" + institBean.getAge());
				new ProgressBarAnalysisTask().execute();
			} catch (Exception e) {
			}
		}
	}
}
