/*
 * Lets the user edit their avatar, nickname, gender and birthday, starting from the UserInfo
 * passed in the launching intent. Edits change only the views and local fields; nothing is sent
 * until the toolbar's back arrow is pressed. At that point the fields are copied into userInfo,
 * and SettingPresenter uploads any new avatar and saves the profile. The presenter then calls
 * onResult, which broadcasts userInfo over RxBus and closes the screen. A picked avatar is first
 * compressed with Luban, and the compressed file's path is kept in coverPath for that upload.
 */
package com.talmevia.cloud.yoga_x.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.mvp_base.util.luban.Luban;
import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.mvp_base.widget.RichText;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.dialog.BirthDialog;
import com.talmevia.cloud.yoga_x.dialog.LoadingDialog;
import com.talmevia.cloud.yoga_x.entity.UserInfo;
import com.talmevia.cloud.yoga_x.event.RxBus;
import com.talmevia.cloud.yoga_x.utils.PermissionCheckUtil;
import com.talmevia.cloud.yoga_x.utils.SPManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//设置页面
@RequiresPresenter(SettingPresenter.class)
public class SettingActivity extends BaseActivity<SettingPresenter> implements BirthDialog.BirthSelectListener {

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.iv_avatar)
	MySimpleDraweeView ivAvatar;

	@BindView(R.id.tv_name)
	RichText tvName;//昵称

	@BindView(R.id.tv_gender)
	RichText tvGender;//性别

	@BindView(R.id.tv_birth)
	RichText tvBirth;//生日

	/**
	 * Applied to the birthday text after a date is picked, and in initUI when the stored birthday
	 * lacks "请".
	 */
	@BindColor(R.color.grey_66)
	int textColor;

	//生日选择器
	private BirthDialog dialog;

	/**
	 * Shown when saving starts from the back arrow and dismissed in onResult.
	 */
	private LoadingDialog loadingDialog;


	//更改后的性别
	private int gender;

	/**
	 * Path of the compressed avatar file. It stays null until a picked image finishes compressing,
	 * and null tells the presenter to keep the current head image URL.
	 */
	private String coverPath;

	/**
	 * Checked once in onCreate; the result is only logged.
	 */
	String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};

	private ActionBar actionBar;

	//!!!注意此对象需要在请求过后修改 信息（头像需要在请求后修改）
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		initUI();
		boolean isHavePermisson = PermissionCheckUtil.checkPermissions(this, permissions);
		Log.d("SettingActivity", "PermissionCheckUtil.checkPermissions(this, permissions):" + isHavePermisson);
	}


	private void initUI() {
		loadingDialog = new LoadingDialog(this);

		// Requires a UserInfo extra under "userInfo"; the lines below dereference it and its
		// birthday with no null check.
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

		dialog = new BirthDialog(this);
		dialog.setBirthSelectListener(this);


		//设置
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new MyImageLoader());  //设置图片加载器
		imagePicker.setShowCamera(true);  //显示拍照按钮
		imagePicker.setMultiMode(false);  //单选
		imagePicker.setCrop(true);        //允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true); //是否按矩形区域保存
		imagePicker.setSelectLimit(1);    //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		// Crop frame and output are both square: each frame side uses the screen width, and the
		// saved file is 750 by 750 pixels.
		imagePicker.setFocusWidth(CommonUtils.getScreenWidth());   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(CommonUtils.getScreenWidth());  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(750);//保存文件的宽度。单位像素
		imagePicker.setOutPutY(750);//保存文件的高度。单位像素


		// The birthday keeps the layout's default color while its text contains "请", and gets
		// textColor otherwise.
		if (!userInfo.getBirthDay().contains("请")) {
			tvBirth.setTextColor(textColor);
		}
		tvBirth.setText(userInfo.getBirthDay());
		tvName.setText(userInfo.getNickName());

		ivAvatar.setRoundDraweeViewUrl(CommonUtils.getImg(userInfo.getHeadImgUrl(), 60));

		// Gender 1 shows "男" and any other value shows "女". The stored int is kept in gender, so
		// it is sent back unchanged unless the gender dialog picks again.
		tvGender.setText(userInfo.getGender() == 1 ? "男" : "女");
		gender = userInfo.getGender();

		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.mipmap.ic_back);
		// Back navigation doubles as save: the edited texts and gender are written into userInfo
		// before the presenter call. The screen closes later, in onResult.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userInfo.setBirthDay(tvBirth.getText().toString());
				userInfo.setNickName(tvName.getText().toString());
				userInfo.setGender(gender);
				//在Presenter中进行返回前更新数据
				getPresenter().updateUserInfo(SettingActivity.this, userInfo, coverPath);
				loadingDialog.show();
			}
		});

	}

	@OnClick({R.id.rl_avatar, R.id.rl_name, R.id.rl_gender, R.id.rl_birth, R.id.btn_log_out})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_avatar://头像
				Intent intent = new Intent(this, ImageGridActivity.class);
				// Request code 33 must match the check in onActivityResult, or the picked image is
				// ignored.
				startActivityForResult(intent, 33);
				break;
			case R.id.rl_name: //昵称
				// The dialog is prefilled with the trimmed current name. The false argument
				// disallows empty input, so a blank nickname cannot be confirmed.
				new MaterialDialog.Builder(this)
						.title(R.string.setting_name)
						.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
								| InputType.TYPE_TEXT_FLAG_CAP_WORDS)
						.positiveText(R.string.done)
						.input(
								"", tvName.getText().toString().trim(), false, new MaterialDialog.InputCallback() {
									@Override
									public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
										tvName.setText(input);
									}
								})
						.show();

				break;
			case R.id.rl_gender: //性别
				// The preselected item is 0 when the label reads "男", else 1. A selection maps
				// index 0 to gender 1 and any other index to 2; for example, picking the second
				// item sets gender 2 and shows that item's text.
				new MaterialDialog.Builder(this)
						.items(R.array.gender)
						.itemsCallbackSingleChoice(
								tvGender.getText().equals("男") ? 0 : 1,
								new MaterialDialog.ListCallbackSingleChoice() {
									@Override
									public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
										tvGender.setText(text);
										//更新性别
										gender = which == 0 ? 1 : 2;
										return false;
									}
								})
						.show();

				break;
			case R.id.rl_birth:
				// The chosen date comes back through birthSelect.
				dialog.show();
				break;
			case R.id.btn_log_out:
				// Logging out overwrites the stored token, returns result code 5 to the caller and
				// finishes without saving any edits.
				new MaterialDialog.Builder(this)
						.content("是否退出当前帐号")
						.positiveText(R.string.confirm)
						.negativeText(R.string.cancle)
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								//修改token
								SPManager.getInstance().setToken("empty");

								//set返回结果修改
								setResult(5, null);
								finish();
							}
						})
						.show();

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request 33 returning ImagePicker's item result with data. Since
		// multi-select is off and the limit is 1, the first item is the picked image.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 33) {
			ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
			Log.d("VoiceEntryActivity", ": " + " " + images.get(0).path);


			//使用鲁班进行压缩
			Luban.get(this)
					.load(new File(images.get(0).path))
					.putGear(Luban.THIRD_GEAR)
					.launch()
					.asObservable()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<File>() {
						@Override
						public void call(File file) {
							// Runs on the main thread once compression emits. It records the
							// compressed file for upload and shows it locally before any upload
							// happens.
							coverPath = file.getPath();
							ivAvatar.setRoundDraweeViewUri(Uri.fromFile(file));
						}
					});

		}
	}

	@Override
	public void birthSelect(String birth) {
		tvBirth.setText(birth);
		tvBirth.setTextColor(textColor);
	}

	/**
	 * The event is sent on success and failure alike. userInfo already holds the edits and, when
	 * an upload succeeded, the head image URL the presenter set on this same object.
	 */
	public void onResult(int code) {

		RxBus.getInstance().send(14, userInfo);

		loadingDialog.dismiss();

		// The presenter also passes 404 for any thrown error, so upload and network failures show
		// the toast. Any other code, including a server error code, closes the screen silently.
		if (code == 404) {
			Toast.makeText(this, "网络不佳,保存失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			finish();
		}
	}
}
