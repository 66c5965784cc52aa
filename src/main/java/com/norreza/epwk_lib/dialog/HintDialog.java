/*
 * Shows a modal consent dialog whose body text is built from values stored in YSPUtils and
 * rendered as HTML with tappable policy links. onCreateView reads the stored text pieces, the
 * web_url choice and the is_force flag, builds the HTML, and puts a blue, non-underlined
 * ClickableSpan over each parsed link. Link taps (apart from an agreement.html URL) and taps on
 * the body go to onClick, which either calls the listener's web callback or navigates through
 * ARouter, and leaves the dialog open. The yes and no buttons notify the listener and then
 * dismiss. Callers set the listener and button texts before showing, because setUiBeforShow reads
 * them.
 */
package com.norreza.epwk_lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.YSPUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class HintDialog extends BaseDialog<HintDialog> implements View.OnClickListener {

    private TextView tv_title,tv_content,tv_no,tv_yes;
    private String title,content,noTxt,yesTxt,type;
    private OnClickListener clickListener;
    private Context context;
    /**
     * "0" means no web page is configured. onCreateView then builds the two-link template, and a
     * content tap opens the in-app rule route. Any other value is passed to the listener's web
     * callback.
     */
    String web_url = "0";
    /**
     * Kept as a field because onClick passes it as the page title to web(), while txt1 and txt3
     * are only needed while building the HTML.
     */
    String txt2 = "";


    public HintDialog(Context context) {
        super(context);
        // Back presses and outside touches cannot close the dialog, so only the yes or no button
        // ends it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    private void getData() {

    }

    @Override
    public View onCreateView() {

        View view = View.inflate(mContext, R.layout.dialog_hint, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        web_url = YSPUtils.getString("web_url","0");
        String  is_force= YSPUtils.getString("is_force","");
        // Stored text marks line breaks with "[换行]"; turning them into <br> makes Html.fromHtml
        // render real breaks. A missing key falls back to "" and leaves that part of the text
        // empty.
        String txt1 = YSPUtils.getString("txt1","").replace("[换行]","<br>");
        txt2 = YSPUtils.getString("txt2","").replace("[换行]","<br>");
        String txt3 = YSPUtils.getString("txt3","").replace("[换行]","<br>");
        String html;
        // With web_url "0", txt2 sits between two links whose text is the fixed policy title and
        // whose href is empty. Otherwise txt2 itself becomes the link text. Either way, each link
        // later gets the same click handling.
        if (web_url.equals("0")){
            html = "<font color=\"#222222\" style=\"white-space:pre\">    "+txt1 +
                    "<font color=\"#008bcb\"><a href= \"\" color=\"#008bcb\">《隐私政策》</a ></font>" +
                    txt2+"<font color=\"#008bcb\"><a href=\"\" color=\"#008bcb\">《隐私政策》</a ></font>"+txt3+
                    "</font>";
        }else{
            html ="<font color=\"#222222\" style=\"white-space:pre\">    "+txt1+
                    "<font color=\"#008bcb\"><a href= color=\"#008bcb\">"+txt2 +
                    "</a ></font>"+txt3+"</font>";

        }

        tv_content.setText(getClickableHtml(html));
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links are
        // drawn but do not respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setOnClickListener(this);
        tv_no = (TextView) view.findViewById(R.id.tv_no1);
        tv_no.setOnClickListener(this);
        // is_force "1" hides the no button, leaving yes as the only way out. Any other value,
        // including the "" default, keeps both buttons.
        if(is_force.equals("1")){
            tv_no.setVisibility(View.GONE);
        }
        tv_yes = (TextView) view.findViewById(R.id.tv_yes1);
        tv_yes.setOnClickListener(this);
        return view;
    }

    /**
     * Adds a ClickableSpan over the range of every link found in the parsed HTML. That span
     * acts the same whatever the href holds, unless it contains "agreement.html".
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);

        //url被获取到就是这里，不管你标签里的href是什么东西。
        for(final URLSpan span : urls){
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
    /**
     * Puts the new span on exactly the URLSpan's start and end, so the visible link text is what
     * reacts. EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
     * edge.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,final URLSpan span) {
        int start = clickableHtmlBuilder.getSpanStart(span);
        int end = clickableHtmlBuilder.getSpanEnd(span);
        int flags = clickableHtmlBuilder.getSpanEnd(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // A URL containing "agreement.html" reports onNoClick. Every other link, including
                // the empty hrefs built above, opens the policy page as a tap on the content does.
                if (span.getURL().contains("agreement.html")){
                    clickListener.onNoClick();
                }else{
                    HintDialog.this.onClick(view);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Paint is changed after super, so every link is drawn in #008bcb without an
                // underline, matching the font colour in the HTML.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#008bcb"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    @Override
    public void setUiBeforShow() {

        // Null or empty texts leave the button labels the layout defines.
        if (!TextUtils.isEmpty(noTxt))
            tv_no.setText(noTxt);
        if (!TextUtils.isEmpty(yesTxt))
            tv_yes.setText(yesTxt);

        if (TextUtils.isEmpty(content))
            getData();
    }

    @Override
    public void onClick(View view) {

        // Both buttons notify the listener and then fall through to dismiss(); with a null
        // listener they still dismiss. Any other view returns early and keeps the dialog up,
        // including the content TextView that a link span passes in.
        int id = view.getId();
        if (id == R.id.tv_no1) {
            if (clickListener != null)
                clickListener.onNoClick();
        } else if (id == R.id.tv_yes1) {
            if (clickListener != null)
                clickListener.onYesClick();
        } else {
            // the content text opens the policy page and keeps the dialog open
            if (id == R.id.tv_content && clickListener != null) {
                // Example: web_url "0" builds the /app/RuleActivity route with type "yinsixieyi".
                // Any other value calls listener.web(txt2, web_url).
                if(!web_url.equals("0")){
                    clickListener.web(txt2,web_url);
                }else{
                    ARouter.getInstance().build("/app/RuleActivity").withString("title", "隐私政策").withString("type", "yinsixieyi").navigation();
                }
            }
            return;
        }
        dismiss();

    }

    /**
     * Each setter returns this, so configuration can be chained before show().
     */
    public HintDialog setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public HintDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HintDialog setType(String type) {
        this.type = type;
        return this;
    }

    public HintDialog setNoTxt(String noTxt) {
        this.noTxt = noTxt;
        return this;
    }


    public HintDialog setYesTxt(String yesTxt) {
        this.yesTxt = yesTxt;
        return this;
    }



    /**
     * Shows the dialog with the background dim turned off; otherwise it behaves like show().
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }


    /**
     * onNoClick and onYesClick serve the buttons, onNoClick also a link to agreement.html. web()
     * opens the policy URL under the given title.
     */
    public interface OnClickListener {
        public void onNoClick();

        public void onYesClick();
        public void web(String title,String url);
    }
}
