/*
 * Shows a push message passed in the intent and closes on any tap of the confirm button or the
 * background. Only a "push" extra of 1 fills the title and the HTML-rendered content from the
 * "title" and "content" extras. Any other value leaves the layout's own texts in place.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseActivity;

public class ShowPushInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleText, contentText;
    private Button confirmButton;
    private RelativeLayout rootLayout;
    /**
     * The initial 12 is replaced in initData by the "push" extra, which is 0 when the extra is
     * absent.
     */
    private int pushType = 12;
    @Override
    protected int setContentView() {
        return R.layout.activity_show_push_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pushType = getIntent().getIntExtra("push", 0);
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.show_push_title_text);
        contentText = (TextView) findViewById(R.id.show_push_content_text);
        confirmButton = (Button) findViewById(R.id.show_push_confirm_btn);
        rootLayout = (RelativeLayout) findViewById(R.id.show_push_root_layout);
        confirmButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        switch (pushType) {
            case 1:
                // pushType is reset to 0 once the message has been applied.
                pushType = 0;
                String title = getIntent().getStringExtra("title");
                String content = getIntent().getStringExtra("content");
                titleText.setText(title);
                // The content is parsed as HTML, then left-aligned and recolored, unlike the
                // layout's default content style.
                contentText.setText(Html.fromHtml(content));
                contentText.setGravity(Gravity.LEFT);
                contentText.setTextColor(getResources().getColor(R.color.color_3));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both registered views land here, and any click closes the screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
