/*
 * Lets the user edit a prefilled share text and post it to Sina or Tencent Weibo, or both, using
 * two check boxes whose checked state follows the authorization flags in WTSettings. Tapping a box
 * for a network that is not yet authorized unchecks it and starts that network's authorization.
 * Results return through the WeiboDelegate callbacks or onActivityResult, and each of these
 * rebuilds the box state. Sending fires the sync calls and shows a progress dialog, then a
 * background thread waits three seconds and posts to mHandler, which closes the dialog and the
 * screen on the UI thread.
 */
package com.welsafen.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welsafen.ititv.R;
import com.welsafen.uikit.WTProgressDialog;
import com.welsafen.uikit.WTSettings;
import com.welsafen.views.WTImageButton;
import com.welsafen.weibo.QQAuthorizeActivity;
import com.welsafen.weibo.WeiboManager;

public class WeiboSynchActivity extends WTBaseActivity implements WeiboManager.WeiboDelegate  {
	protected EditText inputView;
	protected WTImageButton imageButton;
	int spotId;
	
	Bitmap bitmap = null;	
	String uploadPicPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weibo_edit);

		this.showRightNaviButton(null, false);
		this.showLeftNaviButton(getIntent().getStringExtra("title"), true);
		this.setTitle("微博分享");
		
		TextView title = (TextView) findViewById(R.id.sectionHeader).findViewById(R.id.text);
		title.setTextColor(-7667456);
		title.setText("同步到");
		
		this.initInfoEditView();
		initWeiboSettingView();
	}
	
	protected void initInfoEditView() {
		View infoEditCell = findViewById(R.id.textImageEdit);
		inputView = (EditText) infoEditCell.findViewById(R.id.editText);
		inputView.setHint("写下您要分享的内容吧...");
		
		 // If the videoTitle or videoUrl extra is missing, String.format writes it into the text
		 // as the word null.
		 String videoTitle = getIntent().getStringExtra("videoTitle");
		String videoUrl = getIntent().getStringExtra("videoUrl");
		inputView = (EditText) infoEditCell.findViewById(R.id.editText);
		inputView.setText(String.format("%s  旅游视讯网 travelvideo.example %s", videoTitle, videoUrl));

		// In the shown code, the submit button inside the edit cell is the only path to
		// onSendWeiboInfo.
		infoEditCell.findViewById(R.id.submitButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onSendWeiboInfo();
					}
					
				});
	}

	/**
	 * Reads the checked state of both boxes again from WTSettings each time, so it can run again
	 * after each authorization attempt; the listener is simply set again.
	 */
	private void initWeiboSettingView() {
		View weiboSynchCell =findViewById(R.id.weiboSynch);
		CheckBox sinaCheckBox = (CheckBox) weiboSynchCell.findViewById(R.id.sinaWeibo);
		CheckBox qqCheckBox = (CheckBox) weiboSynchCell.findViewById(R.id.qqWeibo);
		
		sinaCheckBox.setOnClickListener(mNaviButtonOnClickListener);
		sinaCheckBox.setChecked( WTSettings.instance().isSinaAuthorized());
		qqCheckBox.setOnClickListener(mNaviButtonOnClickListener);
		qqCheckBox.setChecked(WTSettings.instance().isTencentAuthorized());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The boxes are refreshed for every result, whatever the request code, before the
		// Tencent-only toast below.
		initWeiboSettingView();

		// REQUEST_CODE is passed when QQAuthorizeActivity is started below. A result code of
		// RESULT_CODE counts as success, and any other code, including a cancel, as failure.
		if (QQAuthorizeActivity.REQUEST_CODE == requestCode) 
		{
			if (QQAuthorizeActivity.RESULT_CODE == resultCode)
				Toast.makeText(this, "腾讯微博认证成功！", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, "腾讯微博认证失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and can dismiss the dialog and finish the activity; the message's
	 * what value is never read.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			 onFinishCursor();
		}
	};
	
	protected void onStartCursor(){
		WTProgressDialog.show(WeiboSynchActivity.this);
	}
	
	/**
	 * Runs only from mHandler after the fixed delay, and does not check whether the sync calls
	 * finished or succeeded before reporting.
	 */
	@Override
	protected void onFinishCursor(){
		WTProgressDialog.dismiss();
		this.finish();
		Toast.makeText(this, "微博已同步！", Toast.LENGTH_SHORT).show();
	}
	
	protected void onSendWeiboInfo() {
	
		// An empty text box stops the send before either check box is read.
		if (inputView == null || inputView.getText().length() <= 0) {
			Toast.makeText(this, "亲，至少要有一个微博认证后才可发送哦。", Toast.LENGTH_SHORT).show();
			return ;
		}
		View weiboSynchCell =findViewById(R.id.weiboSynch);
		CheckBox sinaCheckBox = (CheckBox) weiboSynchCell.findViewById(R.id.sinaWeibo);
		CheckBox qqCheckBox = (CheckBox) weiboSynchCell.findViewById(R.id.qqWeibo);
		// Each checked network gets the same text with no picture. With neither box checked,
		// nothing is sent and the screen stays open.
		if (!sinaCheckBox.isChecked() && !qqCheckBox.isChecked()) {
			Toast.makeText(this, "亲，至少要有一个微博认证后才可发送哦。", Toast.LENGTH_SHORT).show();
			return ;
		}
		// When both boxes are checked, both calls run with the same text, Sina first.
		if (sinaCheckBox.isChecked())
			WeiboManager.synchSinaWeibo(inputView.getText().toString(), null,
					null);
		if (qqCheckBox.isChecked()) 
			WeiboManager.synchQQWeibo(inputView.getText().toString(), null, null);
		this.onStartCursor();
		// Close the progress dialog and the screen after a fixed delay
		new Thread(){
			public void run() {
				try{
					// If the sleep is interrupted, the exception is printed and no message is
					// sent, so the dialog stays open.
					Thread.sleep(3000);
					mHandler.sendEmptyMessage(0);
				}catch(Exception e){
					e.printStackTrace();
				}
			};
			
		}.start();
	}
	
	@Override
	public void onWeiboAuthorizedSuccess(WeiboManager.AuthorizedWeiboType type) {
		// The type argument is not read, so the same refresh and message follow success for either
		// network.
		initWeiboSettingView();
		Toast.makeText(this, "新浪微博认证成功！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWeiboAuthorizedError(WeiboManager.AuthorizedWeiboType authorizedType, String message) {
		// Neither the type nor the error message is read; the boxes are refreshed and a fixed
		// toast is shown.
		initWeiboSettingView();
		Toast.makeText(this, "新浪微博认证失败！", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onOtherNaviButtonEvent(View view) {
		// The view must be a CheckBox, or the cast throws. An authorized box toggles with no
		// further work, while an unauthorized one is unchecked and its authorization starts: Sina
		// through WeiboManager with this activity, and Tencent through QQAuthorizeActivity, whose
		// result reaches onActivityResult.
		CheckBox checkBox = (CheckBox)view;
		if (!WTSettings.instance().isSinaAuthorized() && view.getId() == R.id.sinaWeibo) {
			checkBox.setChecked(false);
			WeiboManager.AuthorizeWeibo(this, WeiboManager.AuthorizedWeiboType.AuthorizedWeibo_SinaType);
		} else if (!WTSettings.instance().isTencentAuthorized() && view.getId() == R.id.qqWeibo) {
			checkBox.setChecked(false);
			startActivityForResult(new Intent(this, QQAuthorizeActivity.class), QQAuthorizeActivity.REQUEST_CODE);
		}
	}
}
