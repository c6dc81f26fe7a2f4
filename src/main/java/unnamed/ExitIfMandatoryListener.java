/*
 * Handles the No button of the update dialog. When the prompt's mandatory flag is exactly "Y"
 * (case-sensitive), declining ends the app through AppUtils.exitApp; any other value, including
 * null, just lets the dialog close.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 如果是强制升级，则退出程序
 * 处理对话框的否定按钮侦听器
 * */
class ExitIfMandatoryListener implements DialogInterface.OnClickListener {
	/**
	 * 一个更新提示框任务的引用
	 * */
	final UpdatePromptTask prompt;

	/**
	 * 如果是强制升级，则退出程序
	 * @see UpdatePromptTask
	 * @param prompt 发起的更新提示框任务的引用
	 * */
	ExitIfMandatoryListener(UpdatePromptTask prompt) {
		this.prompt = prompt;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(DialogInterface,
	 * int)
	 * */
	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (prompt.mandatory != null && prompt.mandatory.equals("Y")) {
			AppUtils.exitApp(prompt.owner.activity);
		}
	}
	
}
