/*
 * Shows and edits the user's profile: text rows are filled from SPUtil preferences in initView and
 * refreshed on every onResume, and each row opens its own editing screen. Tapping the avatar opens
 * a bottom chooser dialog whose actions start either the camera or the gallery, and both results
 * go through startPhotoZoom to a crop activity. onActivityResult takes the cropped bitmap, shows
 * it, saves it to external storage and uploads it as Base64. The returned path is stored in
 * imgurl, and the handler then sends it to the profile-update endpoint. Once that succeeds, the
 * path is cached under "imgurl" so OnActCreate can show the avatar next time.
 */
package com.belretra.xiaofeiduan.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.ImageBean;
import com.belretra.xiaofeiduan.utils.BitmapBase64;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.belretra.xiaofeiduan.utils.SharePreferencesManager;
import com.belretra.xiaofeiduan.view.CircleImageViewB;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人资料Activity
 * 
 */
@SuppressWarnings("deprecation")
@SuppressLint("SdCardPath")
public class GerenziliaoActivity extends BaseActivity {

	private TextView wodetouxiangTV;
	private TextView nichengTV;
	private RelativeLayout rl_nichengTV;
	private RelativeLayout rl_lianxidianhuaTV;
	private TextView suozaiweizhiTV;
	private RelativeLayout rl_suozaiweizhiTV;
	private TextView shouhuodizhiTV;
	private RelativeLayout rl_shouhuodizhiTV;
	private RelativeLayout rl_youxiangTV;
	private RelativeLayout rl_weixinhaoTV;
	private CircleImageViewB gerenxinxi_vip;
	private TextView lianxidianhuaTV;
	private TextView youxiangTV;
	private TextView weixinhaoTV;
	private SharePreferencesManager manager;
	private Dialog dialog;
	/**
	 * Request codes for startActivityForResult. NONE also matches the cancelled result code (0)
	 * that onActivityResult checks, and it is the message sent to the handler.
	 */
	private static final int PHOTOHRAPH = 1;// 拍照
	private static final int NONE = 0;
	private static final int PHOTOZOOM = 2; // 缩放
	private static final int PHOTORESOULT = 3;// 结果
	private static final String IMAGE_UNSPECIFIED = "image/*";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gerenxinxi_vip:

			// The dialog is shown before its content view is set because AlertDialog installs its
			// own layout when first shown, which would overwrite a view set earlier;
			// setDialogAnimBottom then styles that same window.
			dialog = new AlertDialog.Builder(this).create();
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_choose_pic, null);

			dialog.show();
			dialog.getWindow().setContentView(view);
			setDialogAnimBottom(this, dialog);

			break;
		case R.id.rl_nichengTV:
			Intent intent = new Intent(mContext, XiugainichengActivity.class);
			startActivity(intent);

			break;
		case R.id.rl_lianxidianhuaTV:
			Intent intent1 = new Intent(mContext, LianxidianhuaActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_suozaiweizhiTV:
			Intent intent2 = new Intent(mContext,
					XuanzesuozaishengActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_shouhuodizhiTV:
			Intent intent3 = new Intent(mContext, ShouHuoDiZhiList.class);
			intent3.putExtra("tag", 2);
			startActivity(intent3);
			break;
		case R.id.rl_youxiangTV:
			Intent intent4 = new Intent(mContext, EmailActivity.class);
			startActivity(intent4);
			break;
		case R.id.rl_weixinhaoTV:
			Intent intent5 = new Intent(mContext, WeiXinActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_gerenziliao;
	}

	/**
	 * Reloads the text rows from the preferences each time this screen returns to the front.
	 * Values written to those preferences while a screen opened from onClick was in front
	 * therefore appear without recreating the activity.
	 */
	protected void onResume() {
		super.onResume();
		nichengTV.setText((CharSequence) SPUtil.get(mContext, "user_name", ""));
		lianxidianhuaTV.setText((CharSequence) SPUtil.get(mContext,
				"user_phone", ""));
		suozaiweizhiTV.setText((CharSequence) SPUtil.get(this, "dizhiss", ""));
		youxiangTV.setText((CharSequence) SPUtil.get(mContext, "user_email", ""));
		weixinhaoTV.setText((String) SPUtil.get(mContext,
				"user_weixin", ""));
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("个人资料");
		setLeftBack();
		// The avatar path lives in its own preference store, which the handler's success callback
		// writes. An empty value means no avatar has been saved, so the view keeps its layout
		// default. gerenxinxi_vip must already have been found by initView for the image to have a
		// target.
		manager = new SharePreferencesManager(mContext, "imgurl");
		String cacheImgurl = manager.getString("imgurl", "");
		if (!TextUtils.isEmpty(cacheImgurl)) {
			ImageLoader.getInstance().displayImage("http://server.example/"
							+ cacheImgurl, gerenxinxi_vip);
		}
	}

	@Override
	public void initView() {
		wodetouxiangTV = (TextView) findViewById(R.id.wodetouxiangTV);
		nichengTV = (TextView) findViewById(R.id.nichengTV);
		rl_nichengTV = (RelativeLayout) findViewById(R.id.rl_nichengTV);
		nichengTV.setText((CharSequence) SPUtil.get(mContext, "user_name", ""));
		lianxidianhuaTV = (TextView) findViewById(R.id.lianxidianhuaTV);
		rl_lianxidianhuaTV = (RelativeLayout) findViewById(R.id.rl_lianxidianhuaTV);
		lianxidianhuaTV.setText((CharSequence) SPUtil.get(mContext,
				"user_phone", ""));
		suozaiweizhiTV = (TextView) findViewById(R.id.suozaiweizhiTV);
		rl_suozaiweizhiTV = (RelativeLayout) findViewById(R.id.rl_suozaiweizhiTV);
		suozaiweizhiTV.setText((CharSequence) SPUtil.get(this, "dizhiss", ""));
		shouhuodizhiTV = (TextView) findViewById(R.id.shouhuodizhiTV);
		rl_shouhuodizhiTV = (RelativeLayout) findViewById(R.id.rl_shouhuodizhiTV);
		youxiangTV = (TextView) findViewById(R.id.youxiangTV);
		rl_youxiangTV = (RelativeLayout) findViewById(R.id.rl_youxiangTV);
		youxiangTV.setText((CharSequence) SPUtil.get(mContext, "user_email",
				""));
		weixinhaoTV = (TextView) findViewById(R.id.weixinhaoTV);
		rl_weixinhaoTV = (RelativeLayout) findViewById(R.id.rl_weixinhaoTV);
		weixinhaoTV.setText((String) SPUtil.get(mContext,
				"user_weixin", ""));

		gerenxinxi_vip = (CircleImageViewB) findViewById(R.id.gerenxinxi_vip);

	}

	@Override
	public void setListener() {
		wodetouxiangTV.setOnClickListener(this);
		rl_nichengTV.setOnClickListener(this);
		rl_lianxidianhuaTV.setOnClickListener(this);
		rl_suozaiweizhiTV.setOnClickListener(this);
		rl_shouhuodizhiTV.setOnClickListener(this);
		rl_youxiangTV.setOnClickListener(this);
		rl_weixinhaoTV.setOnClickListener(this);
		gerenxinxi_vip.setOnClickListener(this);

	}

	@Override
	public void initData() {
	}

	@Override
	public void onResponsed(Request req) {

	}

	/**
	 * Routes three request codes in turn: a camera shot (PHOTOHRAPH) or a gallery pick (PHOTOZOOM)
	 * is sent to the crop activity, and the crop result (PHOTORESOULT) is saved, shown and
	 * uploaded. A cancelled result stops here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == NONE)
			return;
		if (PHOTOHRAPH == requestCode) {
			// The camera may return a null Intent when EXTRA_OUTPUT was given, so the image is
			// read from the same path takePic passed. That is why this branch comes before the
			// null-data return below.
			File picture = new File(getPhotoPath());
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null)
			return;
		if (PHOTOZOOM == requestCode) {
			// For a gallery pick, the chosen image's content Uri comes in the result Intent.
			startPhotoZoom(data.getData());
		}

		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();// 利用下面的路径在bundle中取出图片

			if (extras != null) {
				// The crop was started with return-data true, so the cropped bitmap, requested at
				// 200 by 200, arrives as the "data" parcelable.
				Bitmap photo = extras.getParcelable("data");// 获取到图片的资源，显示在view上
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				String filename = Environment.getExternalStorageDirectory()
						+ "/shengyilian/vip.jpg";

				FileOutputStream out;
				try {
					// Writes the bitmap as JPEG at full quality. A failed write is only printed,
					// and the preview and upload still go ahead.
					out = new FileOutputStream(filename);

					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}// 打开该文件将数据添加
				handResult(photo);

				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The whole cropped bitmap is sent as a Base64 string in the "img" body field
				// rather than as a multipart file.
				String bitmapToBase64 = BitmapBase64.bitmapToBase64(photo);
				params.addBodyParameter("img", bitmapToBase64);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://server.example/index.php/Api/Uplode/Uplodeimg", params,
						new RequestCallBack<String>() {

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								ShowToast("失败");
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								ImageBean imageBean = GsonUtil.gsonjs(result,
										ImageBean.class);
								Log.d("", "------------------" + result);
								// imgurl must be assigned before the message is sent, because
								// handleMessage reads the field and not the message.
								imgurl = imageBean.getPath();
								handler.sendEmptyMessage(NONE);

							}

						});

			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Server-relative avatar path from the last upload; it is prefixed with the server root for
	 * display.
	 */
	private String imgurl = "";

	/**
	 * Ignores msg.what and always posts the current imgurl with the stored user_id, which links
	 * the uploaded image to the user's profile.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", (String) SPUtil.get(mContext,
					"user_id", ""));
			params.addBodyParameter("pics", imgurl);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://server.example/index.php/Api/User/modifyUserInfo", params,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							ShowToast("失败");
						}

						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							ImageLoader.getInstance().displayImage(
									"http://server.example/" + imgurl, gerenxinxi_vip);
							// The path is cached only after the profile update succeeds, so the
							// next OnActCreate shows the image the server also holds.
							manager.setString("imgurl", imgurl);

						}
					});
		}
	};

	private void handResult(Bitmap photo) {
		gerenxinxi_vip.setImageBitmap(photo);// 把图片显示在ImageView控件上

	}

	/**
	 * Its result comes back under PHOTORESOULT, where the returned "data" bitmap is read.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Creates the imgs directory on external storage if it is missing, then builds the photo path
	 * from it. takePic and the PHOTOHRAPH branch both call this, so they refer to the same file.
	 */
	public String getPhotoPath() {
		File file = new File(Environment.getExternalStorageDirectory(), "/imgs");
		if (!file.exists()) {
			file.mkdirs();
		}
		String path = file.getPath() + "photo.jpg";
		return path;
	}

	public void takePic(View v) {// 照相
		// Each chooser action closes the dialog before starting the next activity.
		dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 下面这句指定调用相机拍照后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getPhotoPath())));
		startActivityForResult(intent, PHOTOHRAPH);
	}

	public void choosePic(View v) {// 本地照片
		dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTOZOOM);
	}

	public void cancle(View v) {// 取消
		dismiss();
	}

	private void dismiss() {
		// Skips the dismiss when the dialog was never created or the activity is already
		// finishing.
		if (dialog != null && !this.isFinishing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Gives the chooser dialog the DialogAnimSty animations and makes it as wide as the display.
	 * Clearing FLAG_ALT_FOCUSABLE_IM lets views inside the dialog bring up the soft keyboard.
	 */
	public static void setDialogAnimBottom(Activity activity, Dialog dialog) {
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimSty);

		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		p.width = d.getWidth();
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setAttributes(p);
	}

}
