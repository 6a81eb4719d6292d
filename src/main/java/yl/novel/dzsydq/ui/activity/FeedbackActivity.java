/*
 * Posts the trimmed feedback text, the trimmed contact and a fixed type id to the feedback URL.
 * Code 200 thanks the user and closes the screen; any other code shows the server's message and
 * keeps the input for another try.
 */
package yl.novel.dzsydq.ui.activity;

import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.base.BaseActivity;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * Feedback: a text (required) and an optional contact, sent to the server.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        contentEdit = findViewById(R.id.feedback_content);
        contactEdit = findViewById(R.id.feedback_contact);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.feedback_back).setOnClickListener(v -> finish());
        findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            String content = contentEdit.getText().toString().trim();
            // The text is trimmed first, so input of only spaces counts as empty and nothing is
            // sent.
            if (content.isEmpty()) {
                ToastUtil.show("请输入反馈内容");
                return;
            }
            Map<String, String> values = new HashMap<>();
            values.put("content", content);
            // The contact is optional and is sent as an empty value when left blank.
            values.put("contact", contactEdit.getText().toString().trim());
            values.put("acid", ApiUrls.feedbackTypeId);
            UserPost.post(ApiUrls.feedbackUrl, values, json -> {
                // optInt returns 0 when there is no code, so such a reply takes the else branch,
                // where optString gives an empty message if none is present.
                if (json.optInt("code") == 200) {
                    ToastUtil.show("感谢您的反馈");
                    finish();
                } else {
                    ToastUtil.show(json.optString("message"));
                }
            });
        });
    }
}
