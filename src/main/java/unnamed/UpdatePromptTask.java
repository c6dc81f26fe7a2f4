/*
 * Runnable that shows the update dialog for an UpdateChecker. The title is version_find_new plus
 * the version and the body is the prompt text. Yes goes to OpenUrlClickListener and No to
 * ExitIfMandatoryListener, and both are given this task. setCancelable(false) keeps the back key
 * from closing the dialog, so the user must choose.
 */
package unnamed;

import android.app.AlertDialog;

import com.eltevan.R;

/**
 * 此时已经侦查到了升级版本信息，有针对性地提示用户升级
 * */
class UpdatePromptTask implements Runnable {

	/**
	 * 提供显示对话框所需Activity的升级器
	 * */
	final UpdateChecker owner;

	private String version;
	
	/**
	 * 版本升级说明对应的提示内容
	 * */
	private String updatePromptString;
	
	/**
	 * 版本升级的地址
	 * */
	String url;
	
	/**
	 * 是否强制升级
	 * */
	String mandatory;

	public UpdatePromptTask(UpdateChecker owner, String version,
			String updatePromptString, String url, String mandatory) {
		
		this.owner = owner;
		
		this.version = version;
		this.updatePromptString = updatePromptString;
		this.url = url;
		this.mandatory = mandatory;
	}

	/**
	 * @see java.lang.Runnable#run()
	 * */
	public void run() {

		// This builds and shows a dialog, so run must be called on the UI thread.
		new AlertDialog.Builder(owner.activity).setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle(owner.activity.getString(R.string.version_find_new) + version)
				.setMessage(updatePromptString)
				.setPositiveButton(R.string.sys_yes, new OpenUrlClickListener(this))
				.setNegativeButton(R.string.sys_no, new ExitIfMandatoryListener(this))
				.show();
	}
}
