/*
 * Collects a review for a business, made of three star ratings and a text, and sends it to the
 * server as one appraise command. Tapping the title bar's right button runs validateAndSubmit. It
 * rejects a missing score or a text outside 10 to 200 characters, then sends the request unless
 * one is already in flight. The submitting flag is set before sending and cleared in onFinish, so
 * repeated taps send one request at a time. On a result other than "0" the page is popped from the
 * history stack and the screen closes.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.cmd.CmdAppraise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import unnamed.CommandExecutor;
import unnamed.CommentTitleBarItem;
import unnamed.PageHistoryStack;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.TitleBarHost;

public class CommentActivity extends MyActivity implements ResultCallback {

    private RatingBar overallBar;
    private RatingBar environmentBar;
    private RatingBar serviceBar;
    private EditText contentInput;
    /**
     * True while an appraise request is in flight; set in validateAndSubmit and cleared in
     * onFinish.
     */
    private boolean submitting;

    public static void launch(Context context, Bundle data) {
        Intent intent = new Intent(context, CommentActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getWindowFeature() {
        return Window.FEATURE_CUSTOM_TITLE;
    }

    @Override
    public void onFinish() {
        submitting = false;
    }

    @Override
    protected TitleBarHost createPresenter() {
        return new CommentTitleBarItem(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        overallBar = (RatingBar) findViewById(R.id.rb_comment_overall);
        environmentBar = (RatingBar) findViewById(R.id.rb_comment_environment);
        serviceBar = (RatingBar) findViewById(R.id.rb_comment_service);
        contentInput = (EditText) findViewById(R.id.et_comment);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
        case R.id.tv_navigation_right:
            validateAndSubmit();
            break;
        }
    }

    @Override
    public void onError(String errorMsg) {

    }

    /**
     * 判断用户是否打分，及评论内容的长度是否符合要求的长度，是否可以提交
     */
    private void validateAndSubmit() {
        float overallScore = overallBar.getRating();
        float environmentScore = environmentBar.getRating();
        float serviceScore = serviceBar.getRating();
        String content = contentInput.getText().toString().trim();
        int len = content.length();
        int min = 10;
        int max = 200;

        // A rating of 0 counts as not given, so all three bars must be set.
        if (overallScore == 0 || environmentScore == 0 || serviceScore == 0) {
            Toast.makeText(getApplicationContext(),
                    R.string.comment_give_score, Toast.LENGTH_LONG).show();
            return;
        } else if (len < min || len > max) {
            Toast.makeText(getApplicationContext(),
                    R.string.comment_content_length_error, Toast.LENGTH_LONG)
                    .show();
            return;
        }

        String mess = getString(R.string.cmd_http_progress_mess2);
        // This progress toast shows even when a request is already in flight and nothing new is
        // sent.
        Toast.makeText(this, mess, Toast.LENGTH_LONG).show();

        if (!submitting) {
            submitting = true;
            // Only the overall score, in half stars, is doubled before truncation: 3.5 stars gives
            // 7. The other two scores are only truncated, so 3.5 becomes 3.
            submitAppraise((int) (overallScore * 2), (int) environmentScore,
                    (int) serviceScore, content);
        }
    }

    /**
     * 提交评论
     */
    private void submitAppraise(int overallScore, int environmentScore,
            int serviceScore, String content) {
        // gid is null when the preference is missing and is put into the request as it is.
        String gid = PreferenceStore.getString(getApplicationContext(),
                "gid", null);
        // The business id comes from the launching intent's bid extra, or null when there are no
        // extras.
        String businessId = getBusinessId();

        HashMap request = new HashMap();
        request.put("gid", gid);
        request.put("bid", businessId);
        request.put("score", String.valueOf(overallScore));
        request.put("env_score", String.valueOf(environmentScore));
        request.put("service_score", String.valueOf(serviceScore));
        request.put("comment", content);
        request.put("os", "Android");

        List tasks = new ArrayList();
        tasks.add(new CmdAppraise(request, this));
        CommandExecutor task = new CommandExecutor(tasks, this, null,
                R.string.cmd_http_exception_title, this);

        try {
            task.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getBusinessId() {
        String businessId = null;
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            businessId = data.getString("bid");
        }

        return businessId;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            if (data instanceof CmdAppraise.Results) {
                CmdAppraise.Results results = (CmdAppraise.Results) data;
                String success = results.getResult();

                // Any non-null result other than "0" counts as success; "0" or a missing result
                // shows the failure toast and keeps the screen open.
                if (success != null && !success.equals("0")) {
                    // The history entry is removed before finishing. The toast uses the
                    // application context, so it can still be shown after finish().
                    PageHistoryStack.removeLastPage(getApplicationContext());
                    finish();
                    Toast.makeText(getApplicationContext(), R.string.comment_ok,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.comment_failure, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
