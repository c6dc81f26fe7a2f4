/*
 * Sign-in screen for one store, opened with a "storeId" extra and request code 1001. On creation
 * it asks for the store's sign-in records and its details in one CommandExecutor run. onSuccess
 * handles each result by its type: details fill the header and hide the loading animation, records
 * fill a list shown with at most 20 rows, and a sign-in result opens a dialog. Tapping the sign-in
 * button checks for a saved gid: without one it saves a return URL and opens the login page; with
 * one it submits the comment. The signingIn flag is cleared in onFinish and blocks a second
 * submission while one is running.
 */
package com.eltevan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetStoreDetail;
import com.eltevan.cmd.CmdGetStoreSignInData;
import com.eltevan.cmd.CmdSignInPrize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;

import unnamed.AnimationStartListener;
import unnamed.AppUtils;
import unnamed.CommandExecutor;
import unnamed.CountedSimpleAdapter;
import unnamed.ImageLoadTask;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.SignInDialogConfirmListener;
import unnamed.SignInDialogDismissListener;
import unnamed.SignInDismissListener;
import unnamed.SignInTab;
import unnamed.TitleBarHost;
import unnamed.UrlUtils;

/**
 * 用户界面：签到页面
 * 本页面为MyActivity子类
 * 使用时，调用静态方法start以商家id标识该商家开始实例
 * 本页面由sign_in.xml描述外观
 * 1.显示商家信息及签到记录
 * 2.签到“按钮”，获取评论发起签到命令
 *
 */
public class SignInActivity extends MyActivity implements ResultCallback {
	
	/**
	 * 运行时变量可分为两类
	 * 1.交互相关变量		commentInput 评论
	 * 					hasBeenCheckBox 是否去过CheckBox
   	 *  	              picView  图片显示
   	 *  	              signInButton 签到按钮
	 * 2.预览相关变量		addressView 预览地址
	 * 					telView 预览电话
	 * */
	private TextView	storeNameView;//店家名
	private ImageView picView;
	private EditText commentInput;
	private TextView addressView;//地址
	private TextView telView;//电话
	private CheckBox hasBeenCheckBox;//CheckBox
	private TextView signInButton;//签到"按钮"
	private ViewFlipper listFlipper;//签到列表显示
	private ListView signInListView;//签到列表显示
	/**
	 * The adapter is built on this same list in onCreate, so showSignInList changes it in place
	 * rather than replacing it.
	 */
	private ArrayList items;//签到记录，每条为字段名到字段值的映射
    private CountedSimpleAdapter adapter;//用于在列表中显示items的条目
    private ImageView loadingView;//用于显示动画，加载过程中
	private String storeId;//签到的商家Id
	/**
	 * Set when a submission starts and cleared in onFinish; while it is true, further taps only
	 * show the toast.
	 */
	private boolean signingIn; // 标示正在签到 
	/**
	 * Read again from PreferenceStore on every tap, so logging in elsewhere takes effect without
	 * restarting this screen.
	 */
	private String gid;//登录后保存的gid，签到时判断是否已登录
	/** 启动签到界面，请求码1001
	 * @param activity 启动此签到界面活动
	 * @param bundle 活动获取此商家Id作为启动因素依据
	 */
	public static void start(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, SignInActivity.class);
		
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		
		// The caller gets the result under request code 1001; MySignInActivity checks this code to
		// refresh its list.
		activity.startActivityForResult(intent, 1001);
	}
	/** 此方法用于获取商家信息，
	 * 调用 requestStoreInfo 获取商家详情和商家签到记录
	 * 由回调方法根据命令类型分发处理结果
	 */
	private void loadStoreInfo(String errInfo, int errTitle) {
		requestStoreInfo(errInfo, errTitle);
	}
	/**
	 * 功能：显示签到结果，可以执行的操作
	 * @param state 签到状态
	 * @param point 以获取的积分做显示
	 * @param linkUrl 兑奖操作
	 */
	private void showSignInResult(String state, String point, String linkUrl) {
		// A state of "1" adds the points to the message and adds a second button that opens
		// linkUrl; a null or any other state shows only the OK button.
		String showSignInfo = getString(R.string.sign_in_ok);
		
		if(state != null && state.equals("1")){
			showSignInfo += "\n" + point;
		}
		
		AlertDialog dialog = new AlertDialog.Builder(this)
		.create();
		dialog.setTitle(R.string.sign_in_result);
		dialog.setMessage(showSignInfo);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, 
			getString(R.string.button_ok), 
			new SignInDialogDismissListener(this));
		if(state != null && state.equals("1")){
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, 
				getString(R.string.button_win),
				new SignInDialogConfirmListener(this, linkUrl));
		}
		// Added on top of the button listeners, so it also runs when the dialog is closed some
		// other way.
		dialog.setOnDismissListener(new SignInDismissListener(this));
		dialog.show();
	}

	private void updateStoreInfo(String name, String address, String tel, String pic){
		// 商家名
		if(name != null) storeNameView.setText(name);
		// 商家地址
		if(address != null)  addressView.setText(address);
		// 商家电话
		if(tel != null) telView.setText(tel);
		// 商家图片
		if(pic != null) {
			// The picture path is turned into a thumbnail URL and loaded in the background, with
			// the loading drawable shown until the image arrives.
			pic = UrlUtils.getThumbnailUrl(pic, this);
			new ImageLoadTask(this).execute(pic, picView, R.drawable.loading);
		}
	}
	/** 功能：发起签到请求
	 * 1.参数打包为签到命令
	 * 2.存放到命令队列之中去 执行命令
	 */
	private void submitSignIn(
			String userId,
			String storeId,
			String hasBeen,
			String serviceCode,
			String comment,
			String title,
			int errorTitleId){
		Map<String, String> arguments = new HashMap<String, String>();
		arguments.put("userId", userId);
		arguments.put("storeId", storeId);
		// The checkbox value, "Y" or "N", is sent under the key "patronized".
		arguments.put("patronized", hasBeen);
		arguments.put("serviceCode", serviceCode);
		arguments.put("comment", comment);
		List requests = new ArrayList();
		requests.add(new CmdSignInPrize(arguments, this));
		
		// This activity is passed as the callback, so the sign-in result reaches onSuccess and the
		// end of the run reaches onFinish, which clears signingIn.
		CommandExecutor task = new CommandExecutor(requests, this, title, errorTitleId, this);
		try {
			task.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 功能：显示签到详情,将获取到的signInList处理为适配器adapter数据并填充
	 * 操作：配置listFlipper
	 */
	private void showSignInList(List signInList) {

		// Old rows are removed first because the adapter shares this list; without this, each
		// reload would add the records again.
		items.clear();
		int count = signInList.size();

		// 构造items数据
        for(int i=0; i<count; i++){
        	CmdGetStoreSignInData.Items sdi = (CmdGetStoreSignInData.Items)signInList.get(i);
			
			Map<String, String> data = new WeakHashMap<String, String>();
			data.put("username", sdi.getUsername());
			data.put("comment", sdi.getComment());
			data.put("signInDate", sdi.getSignInDate());

			items.add(data);
        }
        
        //超过20条只显示20条
        if (count > 20) {
        	adapter.setCount(20);
    	} else {
    		adapter.setCount(count);
    	}
        
        adapter.notifyDataSetChanged();
        
        // Child 0 of the flipper holds the list, and the other child is shown when there are no
        // records.
        if(!adapter.isEmpty()){
    		signInListView.setSelection(0);
    		listFlipper.setDisplayedChild(0);
    	} else {
    		listFlipper.setDisplayedChild(1);
    	}
    	
    	// Height is row height times the shown (capped) count. For example, 5 records at 60px give
    	// 300px.
    	int listHeight = (int) (getResources().getDimension(R.dimen.common_list_row_height) * adapter.getCount());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT, listHeight);
    	signInListView.setLayoutParams(param);
		// The adapter is set again after the height change so the list rebuilds its rows.
		signInListView.setAdapter(adapter);
	}
	
	/** 操作签到
	 * 1.获取评论框和Checkbox状态
	 * 2.提示正在签到 
	 * 3.签到,submitSignIn
	 */
	private void signIn(String userId) {
		
		String hasBeen = "N";
		
		if(hasBeenCheckBox.isChecked()){
			hasBeen = "Y";
		}
		String comment = commentInput.getText().toString();
		// A comment that is empty or only spaces gets a toast, and no request is sent.
		if (comment == null || comment.trim().equals("")) {
			Toast.makeText(this, 
					getString(R.string.sign_in_comment_not_type), 
					Toast.LENGTH_LONG).show();
		} else {

			// This toast shows on every valid tap, but only the tap made while signingIn is false
			// actually submits.
			Toast.makeText(this, getString(R.string.sign_in_going), Toast.LENGTH_LONG).show();
			
			if(!signingIn){
				signingIn = true;
				submitSignIn(
						userId,
						storeId, 
						hasBeen, 
						"0", 
						comment, 
						getString(R.string.sign_in_store),
						R.string.cmd_http_exception_title);
			}
		}
	}

	/**
	 * Both commands share one executor run; each result reaches onSuccess on its own and is told
	 * apart there by its class.
	 */
	private void requestStoreInfo(String errInfo, int errTitleId){
		Map<String, String> arguments = new HashMap<String, String>();
		arguments.put("storeId", storeId);
		
		Map<String, String> detailArguments = new HashMap<String, String>();
		detailArguments.put("storeId", storeId);
		
		List requests = new ArrayList();
		requests.add(new CmdGetStoreSignInData(arguments, this));
		requests.add(new CmdGetStoreDetail(detailArguments, this));
		CommandExecutor task = new CommandExecutor(requests, this, errInfo, errTitleId, this);
		
		try {
			task.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	private void readStoreId(){
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null){
			// Read with get and a cast, so an extra that is not a String throws
			// ClassCastException; no extras leaves storeId null.
			storeId = (String)bundle.get("storeId");
		}
	}
	private void hideLoading(){
		Drawable d = loadingView.getDrawable();
		
		// The animation is stopped only when the drawable is an AnimationDrawable, but the view is
		// hidden in either case.
		if(d instanceof AnimationDrawable){
			AnimationDrawable animation = (AnimationDrawable)d;
			
			if(animation != null && animation.isRunning()){
				animation.stop();
			}
		}
		loadingView.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onSuccess(Object data) {
		// Null results are ignored; any result of another type also falls through without action.
		if(data != null){
			if (data instanceof CmdGetStoreDetail.Results){
				CmdGetStoreDetail.Results storeDetailResults = (CmdGetStoreDetail.Results)data;				
				updateStoreInfo(storeDetailResults.getName(), storeDetailResults.getAddress(),
								storeDetailResults.getTel(), storeDetailResults.getPic());
				/**
				 * 功能：隐藏loading 
				 * 操作：停止loadingView图层动画 设置该loadingView不可见
				 */
				hideLoading();
			}else if (data instanceof CmdGetStoreSignInData.Results){
				CmdGetStoreSignInData.Results signInDataResults = (CmdGetStoreSignInData.Results)data;
				showSignInList(signInDataResults.getItems());				
			}else if(data instanceof CmdSignInPrize.Results){
				CmdSignInPrize.Results signInResult = (CmdSignInPrize.Results)data;
				
				String errorNo = signInResult.getErrorNo();
				String desc = signInResult.getDesc();// 签到状态
				String point = signInResult.getPoint();// 用户签到积分
				String linkUrl = signInResult.getLinkUrl();// 兑奖链接
				
				// A non-null errorNo other than "0" opens the result dialog; "0" or null shows the
				// server-error toast.
				if(errorNo != null && !errorNo.equals("0")){
					showSignInResult(desc, point, linkUrl);
				}else{
					Toast.makeText(this, getString(R.string.sys_server_error), 
							Toast.LENGTH_LONG).show();
				}
			}
			
		}
		
	}
	@Override
	public void onError(String errorInfo) {
		
	}
	/**
	 * 获取窗口特征：自定义标题栏
	 */
	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_CUSTOM_TITLE;
	}
	@Override
	public void onFinish() {
		// Runs at the end of every executor run, including the store-info load, and allows the
		// next submission.
		signingIn = false;
	}
	@Override
	protected TitleBarHost createPresenter() {
		return new SignInTab(this, this);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.sign_in;
	}
	@Override
	public void onClick(View v) {
        // The superclass handles the shared title-bar clicks before the button here is checked.
        super.onClick(v);
        
		switch (v.getId()) {
		/**
		 * 功能：签到
		 *   1.未登录则自动跳转登录
		 *   2.已登录，则操作签到功能
		 */
		case R.id.tv_sign_in:
			gid = PreferenceStore.getString(
					getApplicationContext(), 
					"gid", 
					null);
			if(gid == null){
				// The URL points back to this screen with the same storeId, so that after login
				// the app can reopen the sign-in page for this store.
				String nextUrl = UrlUtils.buildUrl(
						"ccap://" + SignInActivity.class.getName(),
						-1, 
						new String[] { "storeId" },
						new String[] { storeId });
				AppUtils.saveNextUrl(
						nextUrl, 
						1200, 
						this, this);
				AppUtils.openLoginPage(this);
			}else{
				signIn(gid);
			}
			break;
		}		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		picView = (ImageView) findViewById(R.id.iv_pic);
		loadingView = (ImageView) findViewById(R.id.iv_loading);
		signInButton = (TextView) findViewById(R.id.tv_sign_in);
		commentInput = (EditText) findViewById(R.id.et_comment);
		storeNameView = (TextView) findViewById(R.id.tv_store);
		addressView = (TextView) findViewById(R.id.tv_addr);
		telView = (TextView) findViewById(R.id.tv_tel);
		listFlipper = (ViewFlipper) findViewById(R.id.vf_listView);
		signInListView = (ListView) findViewById(R.id.lv_sign_in);
		hasBeenCheckBox = (CheckBox) findViewById(R.id.cb_has_been);

		// Must be created before the adapter, which binds to this exact list.
		items = new ArrayList();
		
		adapter = new CountedSimpleAdapter(
				this, items, R.layout.list_sign_in,
                new String[] {"username", "comment", "signInDate"},
                new int[] {R.id.tv_name, R.id.tv_comment, R.id.tv_sign_in_date});
		
		signInButton.setOnClickListener(this);
		
		// The loading image's drawable is cast to AnimationDrawable, and the pre-draw listener
		// starts it once the view is about to draw.
		AnimationDrawable animation = (AnimationDrawable)loadingView.getDrawable();
		loadingView.getViewTreeObserver().addOnPreDrawListener(
				   new AnimationStartListener(this, animation));

		// storeId must be read before loadStoreInfo, because both requests send it.
		readStoreId();
		loadStoreInfo(getString(R.string.sign_in_store), R.string.cmd_http_exception_title);
	}
}
